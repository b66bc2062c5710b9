/*
 * Maps byte codes 0, 1 and 2 to home-page kinds through the same scan over values() as getType and
 * valid. Because 0 has its own constant, getType((byte) 0) returns NOT_FOUND rather than null;
 * null comes back only for codes outside 0 to 2, where valid is false.
 */
package com.velsato.cat26.model.enums;

/**
 * @description: home page
 */
public enum HomeTypeEnum {
    NOT_FOUND((byte) 0, "其它操作系统"),
    PICTURE((byte) 1, "图片标签"),
    VIDEO((byte) 2, "视频标签"),
    ;

    private byte type;
    private String desc;

    HomeTypeEnum(byte type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public static HomeTypeEnum getType(byte type) {
        for (HomeTypeEnum p : HomeTypeEnum.values()) {
            if (type == p.getType()) {
                return p;
            }
        }
        return null;
    }

    public  static  boolean valid(byte type) {
        boolean result = false;
        for (HomeTypeEnum p : HomeTypeEnum.values()) {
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
