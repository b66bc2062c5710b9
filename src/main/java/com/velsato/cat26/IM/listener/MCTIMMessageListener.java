/*
 * Singleton that registers itself with TIMManager as a message listener when first created, and
 * passes incoming IM messages on two ways: Android broadcasts for receivers anywhere in the app,
 * and java.util.Observable notifications for in-process observers such as chat presenters.
 * One-to-one messages also raise a push notification. Group messages only broadcast and notify.
 * System messages are scanned for group kick-offs. Presenters call onNewMessage to send a local
 * message, or null as a bare refresh, through the same observer path, and clear unregisters the
 * listener and drops the instance.
 */
package com.velsato.cat26.IM.listener;

import android.content.Intent;

import com.velsato.cat26.IM.PushUtil;
import com.velsato.frame.base.BaseApplication;
import com.velsato.frame.util.LogUtil;
import com.velsato.frame.util.StringUtil;
import com.tencent.TIMElem;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * 描述：消息监听，将消息通过Observer通知订阅
 */

public class MCTIMMessageListener extends Observable implements TIMMessageListener{

    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed, already
     * registered instance.
     */
    private static volatile MCTIMMessageListener instance;

    private MCTIMMessageListener(){
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * Double-checked locking: the second null check stops two threads that both passed the first
     * check from each creating and registering a listener.
     */
    public static MCTIMMessageListener getInstance() {
        if (instance == null) {
            synchronized (MCTIMMessageListener.class) {
                if (instance == null) {
                    instance = new MCTIMMessageListener();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage msg : list) {
            switch (msg.getConversation().getType()) {
                case C2C:
                    PushUtil.getInstance().PushNotify(msg);
                    BaseApplication.getInstance().sendBroadcast(new Intent("com.velsato.xgm.RECEIVE_PRIVATE_MESSAGE"));
                    // Observable.notifyObservers does nothing unless setChanged was called first,
                    // so every notify here is preceded by it.
                    setChanged();
                    notifyObservers(msg);
                    break;
                case Group:
                    BaseApplication.getInstance().sendBroadcast(new Intent("com.velsato.xgm.RECEIVE_GROUP_MESSAGE"));
                    setChanged();
                    notifyObservers(msg);
                    break;
                case System:
                    LogUtil.d("系统消息");
                    // System messages reach no observers. Only group-system elements of the
                    // kick-off subtype produce a broadcast, and every other element is ignored.
                    for (int i = 0; i < msg.getElementCount(); i++) {
                        TIMElem elem = msg.getElement(i);
                        switch (elem.getType()) {
                            case GroupSystem:
                                TIMGroupSystemElem groupSystemElem = (TIMGroupSystemElem) elem;
                                switch (groupSystemElem.getSubtype()) {
                                    case TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE:
                                        if(!StringUtil.isBlank(groupSystemElem.getGroupId())){
                                            // The group id travels as a long extra, so it must be
                                            // decimal digits, since Long.parseLong throws on
                                            // anything else.
                                            BaseApplication.getInstance().sendBroadcast(new Intent("com.velsato.xgm.RECEIVE_GROUP_MESSAGE_KICK").putExtra("groupId",Long.parseLong(groupSystemElem.getGroupId())));
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * 主动通知订阅者
     */
    public void onNewMessage(TIMMessage message){
        setChanged();
        notifyObservers(message);
    }

    public void clear(){
        // Takes this listener off TIMManager; the next getInstance builds and registers a new one.
        TIMManager.getInstance().removeMessageListener(this);
        instance=null;
    }
}
