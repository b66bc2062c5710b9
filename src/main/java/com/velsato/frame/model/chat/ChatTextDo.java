/*
 * Plain text chat message body holding one text string, without markup.
 */
package com.velsato.frame.model.chat;

/**
 * 文本消息
 */
public class ChatTextDo {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
