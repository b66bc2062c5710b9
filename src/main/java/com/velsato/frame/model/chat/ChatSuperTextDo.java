package com.velsato.frame.model.chat;

/**
 * 富文本消息: text is markup that ContentParse renders.
 */
public class ChatSuperTextDo {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
