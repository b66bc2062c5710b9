package com.velsato.cat26.IM.presenter;

import com.velsato.frame.model.room.group.GroupChatDo;
import com.tencent.TIMMessage;

/**
 * 描述：房间聊天
 */

public interface GroupChatView extends MvpView {

    /**
     * 展示消息
     *
     * @param chatDo 消息
     */
    void showMessage(GroupChatDo chatDo);

    /**
     * 发送消息失败
     *
     * @param code 返回码
     * @param desc 返回描述
     */
    void onSendMessageFail(int code, String desc, TIMMessage message);

}
