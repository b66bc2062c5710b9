package com.velsato.frame.enums;

/**
 * 系统账号: the system senders of chat messages.
 */
public enum SystemUid {
    SYSTEM(1), DYNAMIC(2);

    private long uid;

    SystemUid(long uid) {
        this.uid = uid;
    }

    /** null for a uid that is no system account. */
    public static SystemUid getSystem(long uid) {
        for (SystemUid s : values()) {
            if (s.getUid() == uid) return s;
        }
        return null;
    }

    public long getUid() {
        return uid;
    }
}
