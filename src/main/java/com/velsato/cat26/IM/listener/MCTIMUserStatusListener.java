/*
 * Singleton that installs itself as TIMManager's user status listener and turns forced-offline and
 * expired-signature events into app-wide Android broadcasts sent through MCApplication. Nothing is
 * registered until getInstance is first called, since registration happens in the constructor.
 */
package com.velsato.cat26.IM.listener;

import android.content.Intent;

import com.velsato.cat26.MCApplication;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;

/**
 * 描述：用户在线状态的监听器
 */

public class MCTIMUserStatusListener implements TIMUserStatusListener{

    private static volatile MCTIMUserStatusListener instance;

    private MCTIMUserStatusListener(){
        TIMManager.getInstance().setUserStatusListener(this);
    }

    public static MCTIMUserStatusListener getInstance() {
        if (instance == null) {
            synchronized (MCTIMMessageListener.class) {
                if (instance == null) {
                    instance = new MCTIMUserStatusListener();
                }
            }
        }
        return instance;
    }

    /**
     * 被踢下线时广播通知
     */
    @Override
    public void onForceOffline() {
        // Receivers tell these events apart by action string alone, because no extras are
        // attached.
        MCApplication.getInstance().sendBroadcast(new Intent("com.velsato.xgm.FORCEOFFLINE"));

    }

    /**
     * 当用户userSig失效的时候调用这个方法通知用户
     */
    @Override
    public void onUserSigExpired() {
        MCApplication.getInstance().sendBroadcast(new Intent("com.velsato.xgm.USERSIGEXPIRED"));
    }
}
