package com.velsato.frame.enums;

/**
 * How an order is paid; the tag is the backend's code.
 */
public enum PayWay {
    ALI_PAY(1), WX_PAY(2);

    private final int tag;

    PayWay(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
