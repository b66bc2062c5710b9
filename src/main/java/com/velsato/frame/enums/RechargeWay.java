package com.velsato.frame.enums;

/**
 * What is bought: coins or VIP days; the tag is the backend's code.
 */
public enum RechargeWay {
    RECHARGE_COIN(1), RECHARGE_VIP(2);

    private final int tag;

    RechargeWay(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
