package com.velsato.cat26.IM.presenter;

import com.velsato.cat26.IM.listener.MCTIMMessageListener;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * 描述：单聊管理类. Shows each new message of its conversation on the view and marks the conversation
 * read while the view is open.
 */
public class ChatPresenter implements Observer {

    private ChatView view;

    private TIMConversation conversation;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    public void start() {
        MCTIMMessageListener.getInstance().addObserver(this);
    }

    public void stop() {
        MCTIMMessageListener.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // null only asks for a refresh; the view shows messages of this conversation alone
        TIMMessage message = (TIMMessage) data;
        if (message != null && message.getConversation().getPeer().equals(conversation.getPeer())
                && message.getConversation().getType() == conversation.getType()) {
            view.showMessage(message);
            readMessages();
        }
    }

    /**
     * 设置消息为已读
     */
    public void readMessages() {
        conversation.setReadMessage();
    }
}
