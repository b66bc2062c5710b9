package com.velsato.frame.model.chat;

import com.velsato.frame.model.UserModel;

/**
 * 聊天消息: the JSON carried by a message's custom element. body is parsed by the JSON helper into an
 * object that prints as JSON, and is parsed again by type (ChatType code).
 */
public class ChatDo {
    private int type;
    private Object body;
    private long timestamp;
    private UserModel user;
    private UserModel toUser;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public UserModel getToUser() {
        return toUser;
    }

    public void setToUser(UserModel toUser) {
        this.toUser = toUser;
    }
}
