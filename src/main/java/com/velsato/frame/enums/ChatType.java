package com.velsato.frame.enums;

/**
 * 聊天消息类型: the type code of ChatDo.
 */
public enum ChatType {
    IMAGE(1), TEXT(2), SUPERTEXT(3), IMAGE_ALBUM(4), VIDEO_ALBUM(5), IMAGE_DYNAMIC(6), VIDEO_DYNAMIC(7);

    private int type;

    ChatType(int type) {
        this.type = type;
    }

    /** null for an unknown code. */
    public static ChatType getType(int type) {
        for (ChatType t : values()) {
            if (t.getType() == type) return t;
        }
        return null;
    }

    public int getType() {
        return type;
    }
}
