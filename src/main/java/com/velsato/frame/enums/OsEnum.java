/*
 * Maps each platform to its integer code: ANDROID 1, IOS 2.
 */
package com.velsato.frame.enums;

public enum OsEnum {
    ANDROID(1), IOS(2);

    private final int type;

    OsEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
