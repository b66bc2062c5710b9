/*
 * Maps byte codes to two charge kinds: 1 for first-charge items and 2 for all others. getType
 * scans values() and returns the first constant whose code matches, or null. valid runs the same
 * scan and reports a boolean, so getType((byte) 3) is null and valid((byte) 3) is false.
 */
package com.velsato.cat26.model.enums;

/**
 * @description: 货币交易
 */
public enum ChargeFirstType {
    FIRST_CHARGE((byte) 1, "首次充值商品"),
    NO_FIRST_CHARGE((byte) 2, "非首次充值商品"),
    ;

    private byte type;
    private String desc;

    ChargeFirstType(byte type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public static ChargeFirstType getType(byte type) {
        for (ChargeFirstType p : ChargeFirstType.values()) {
            if (type == p.getType()) {
                return p;
            }
        }
        return null;
    }

    public  static  boolean valid(byte type) {
        boolean result = false;
        for (ChargeFirstType p : ChargeFirstType.values()) {
            if (type == p.getType()) {
                result = true;
                break;
            }
        }
        return result;
    }

    public byte getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
