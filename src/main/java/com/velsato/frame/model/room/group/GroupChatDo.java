/*
 * Holds what a room chat message itself tells: whether the local user sent it, its IM message
 * status and its timestamp.
 */
package com.velsato.frame.model.room.group;

import com.tencent.TIMMessageStatus;

/**
 * 房间聊天消息: the JSON of a room message, plus what the message itself tells.
 */
public class GroupChatDo {
    /**
     * Not derived here; whoever builds the object sets it.
     */
    private boolean self;
    private TIMMessageStatus status;
    private long timestamp;

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public TIMMessageStatus getStatus() {
        return status;
    }

    public void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
