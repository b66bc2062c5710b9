/*
 * Singleton whose construction installs it as TIMManager's refresh listener, with both refresh
 * callbacks left empty. Its lock is the MCTIMMessageListener class object, shared with the other
 * listener singletons.
 */
package com.velsato.cat26.IM.listener;

import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMRefreshListener;

import java.util.List;

/**
 * 描述：刷新消息监听
 */

public class MCTIMRefreshListener implements TIMRefreshListener{

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile MCTIMRefreshListener instance;

    private MCTIMRefreshListener(){
        TIMManager.getInstance().setRefreshListener(this);
    }

    public static MCTIMRefreshListener getInstance() {
        if (instance == null) {
            synchronized (MCTIMMessageListener.class) {
                if (instance == null) {
                    instance = new MCTIMRefreshListener();
                }
            }
        }
        return instance;
    }
    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefreshConversation(List<TIMConversation> list) {

    }
}
