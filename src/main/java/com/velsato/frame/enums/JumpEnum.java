package com.velsato.frame.enums;

/**
 * Where an in-app banner leads: the coin recharge or the VIP purchase.
 */
public enum JumpEnum {
    COLD_BUG(1), VIP_BUY(2);

    private final int index;

    JumpEnum(int index) {
        this.index = index;
    }

    public static JumpEnum getType(int index) {
        for (JumpEnum e : values()) {
            if (e.index == index) return e;
        }
        return null;
    }
}
