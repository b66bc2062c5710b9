/*
 * Presenter for one room conversation that observes MCTIMMessageListener and shows matching custom
 * messages on a GroupChatView. start subscribes and requests a history page, and stop
 * unsubscribes; the two must be paired, or the singleton keeps a reference to this presenter.
 * Sending pushes the outgoing message to all observers at once, so it appears through update
 * before the server answers, while failures go to the view. In update, each custom element is
 * parsed from JSON into a GroupChatDo, given the message's sender flag, status and time, shown,
 * and the conversation is marked read.
 */
package com.velsato.cat26.IM.presenter;

import android.support.annotation.Nullable;
import android.util.Log;

import com.velsato.cat26.IM.listener.MCTIMMessageListener;
import com.velsato.frame.model.room.group.GroupChatDo;
import com.velsato.frame.util.JsonUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 描述：房间聊天管理类
 */

public class GroupChatPresenter implements Observer {

    private static final String TAG = "ChatPresenter";

    /**
     * Page size passed to conversation.getMessage for each history request.
     */
    private final int LAST_MESSAGE_NUM = 20;

    /**
     * Guards against overlapping history requests. It is cleared in either callback, after which
     * the next getMessage may start a request.
     */
    private boolean isGetingMessage = false;

    private GroupChatView view;

    private TIMConversation conversation;

    public GroupChatPresenter(GroupChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    public void start() {
        MCTIMMessageListener.getInstance().addObserver(this);
        getMessage(null);
    }

    public void stop() {
        MCTIMMessageListener.getInstance().deleteObserver(this);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * 发送消息
     *
     * @param message 消息
     */
    public void sendMessage(TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                MCTIMMessageListener.getInstance().onNewMessage(null);
            }
        });
        // Runs before the send completes, so the local message shows at once; the success callback
        // only sends null, which update ignores.
        MCTIMMessageListener.getInstance().onNewMessage(message);
    }


    @Override
    public void update(Observable observable, Object data) {
        // null only asks for a refresh and has nothing to show; a message must be this
        // conversation's.
        if (observable instanceof MCTIMMessageListener) {
            //收到新消息
            TIMMessage message = (TIMMessage) data;
            //可能是这个 Conversation 的消息，也可能是其它 Conversation 的消息
            if (message != null && message.getConversation().getPeer().equals(conversation.getPeer()) && message.getConversation().getType() == conversation.getType()) {
                // observeOn comes before flatMap, so the element parsing below and the subscriber
                // both run on the main thread.
                rx.Observable.just(message).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<TIMMessage, rx.Observable<GroupChatDo>>() {
                    @Override
                    public rx.Observable<GroupChatDo> call(TIMMessage timMessage) {
                        // One slot per element, where non-custom elements and unparseable JSON
                        // leave null slots. For example, three elements custom, text, custom give
                        // [do0, null, do2], and onNext skips the null.
                        GroupChatDo[] array = new GroupChatDo[(int) timMessage.getElementCount()];
                        for (int i = 0; i < array.length; i++) {
                            TIMElem elem = timMessage.getElement(i);
                            if (elem == null) {
                                return null;
                            }
                            switch (elem.getType()) {
                                case Custom:
                                    TIMCustomElem timCustomElem = (TIMCustomElem) elem;
                                    String json = getMessageContent(timCustomElem);
                                    GroupChatDo chatDo = JsonUtil.Json2T(json, GroupChatDo.class);
                                    if (chatDo != null) {
                                        chatDo.setSelf(timMessage.isSelf());
                                        chatDo.setStatus(timMessage.status());
                                        chatDo.setTimestamp(timMessage.timestamp());
                                    }
                                    array[i] = chatDo;
                                    break;
                                default:
                                    break;
                            }
                        }
                        return rx.Observable.from(array);
                    }
                }).subscribe(new Subscriber<GroupChatDo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GroupChatDo groupChatDo) {
                        if (groupChatDo != null) {
                            view.showMessage(groupChatDo);
                            // Marks the whole conversation read after each displayed item, so a
                            // message with two custom elements marks it twice.
                            readMessages();
                        }
                    }
                });
            }
        }
    }

    public static String getMessageContent(TIMCustomElem customElem) {
        // Decodes the raw bytes with the platform default charset, and a null element gives the
        // empty string.
        return customElem == null ? "" : new String(customElem.getData());
    }

    /**
     * 获取消息
     *
     * @param message 消息
     */
    public void getMessage(@Nullable TIMMessage message) {
        // A call made while a fetch is in flight is dropped, not queued.
        if (!isGetingMessage) {
            isGetingMessage = true;
            // start passes null as the anchor message, and the onSuccess below does not pass the
            // fetched list to the view.
            conversation.getMessage(LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {

                @Override
                public void onError(int code, String desc) {
                    isGetingMessage = false;
                    Log.e(TAG, "get message error" + desc);
                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    isGetingMessage = false;
                }
            });
        }
    }

    /**
     * 设置消息为已读
     */
    public void readMessages() {
        conversation.setReadMessage();
    }
}
