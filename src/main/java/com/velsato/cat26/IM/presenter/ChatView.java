package com.velsato.cat26.IM.presenter;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

/**
 * 好友单聊/群聊页面View
 */

public interface ChatView extends MvpView {

    /**
     * 展示消息
     *
     * @param messages 消息
     */
    void showMessage(TIMMessage messages);

    /**
     * 批量展示消息
     *
     * @param messages 消息
     */
    void showMessage(List<TIMMessage> messages);

    /**
     * 使用草稿
     */
    void showDraft(TIMMessageDraft draft);

    /**
     * 清除所有消息
     */
    void clearAllMessage();

    /**
     * 发送消息失败
     *
     * @param code 返回码
     * @param desc 返回描述
     */
    void onSendMessageFail(int code, String desc, TIMMessage message);
    /**
     * 发送消息成功
     *
     */
    void onSendMessageSuccess(TIMMessage message);
}
