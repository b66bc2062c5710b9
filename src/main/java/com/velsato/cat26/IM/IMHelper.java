/*
 * Wraps the Tencent IM SDK behind a lazily created singleton. initTencentIM sets up TIMManager,
 * offline push handling and listeners, and login signs the user in with ids read from app
 * meta-data. The remaining methods build and send custom, image and face messages or read local
 * history. TIMManager must be initialised before login or any send, since every step goes through
 * its shared instance. Send results are only logged, while a login failure reaches the rest of the
 * app as a broadcast.
 */
package com.velsato.cat26.IM;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.velsato.cat26.IM.listener.MCTIMMessageListener;
import com.velsato.cat26.IM.listener.MCTIMRefreshListener;
import com.velsato.cat26.IM.listener.MCTIMUserStatusListener;
import com.velsato.cat26.MCApplication;
import com.velsato.cat26.R;
import com.velsato.frame.util.LogUtil;
import com.velsato.frame.util.SystemUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversation;
import com.tencent.TIMCustomElem;
import com.tencent.TIMFaceElem;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.tencent.qalsdk.sdk.MsfSdkUtils;

import java.util.List;

public class IMHelper {
    private static IMHelper imHelper=null;
    /**
     * Filled by login from the TC_SDKAPPID and TC_ACCOUNT_TYPE meta-data; both stay zero until
     * login runs.
     */
    int sdkAppId ;
    int accountType;
    public static IMHelper getInstance(){
        if (imHelper == null){
            imHelper = new IMHelper();
        }
        return imHelper;
    }
    public void initTencentIM(){
        TIMManager.getInstance().init(MCApplication.getInstance());
        //关闭SDK自动上报
        TIMManager.getInstance().disableAutoReport();
        // The offline push listener is set only in the main process, and its callback posts a
        // notification with the logo only when the group receive option is ReceiveAndNotify.
        if (MsfSdkUtils.isMainProcess(MCApplication.getInstance())) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    if (notification.getGroupReceiveMsgOpt() ==
                            TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        // 腾讯云通信IM收到离线消息时的回调
                        notification.doNotify(MCApplication.getInstance(), R.drawable.logo);
                    }
                }
            });
        }
        // 初始化消息监听
        initMessageListener();
    }
    /**
     * Calls getInstance on the three listener singletons so each one exists, then installs a
     * connection listener that only logs connects and disconnects.
     */
    private void initMessageListener(){
        //设置用户状态监听器
        MCTIMUserStatusListener.getInstance();
        //设置消息监听器，收到新消息时，通过此监听器回调
        MCTIMMessageListener.getInstance();
        //设置刷新监听
        MCTIMRefreshListener.getInstance();
        // 网络连接状态
        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                LogUtil.d("connected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                LogUtil.d("disconnected");
            }

            @Override
            public void onWifiNeedAuth(String name) {
            }
        });
    }
    public void login(final String id, final String userSig){
        sdkAppId = SystemUtil.getMetaDataInteger("TC_SDKAPPID");
        accountType= SystemUtil.getMetaDataInteger("TC_ACCOUNT_TYPE");
        TIMUser user = new TIMUser();
        // TIMUser takes the account type and app id as strings, so the meta-data ints are
        // converted by string concatenation.
        user.setAccountType(""+accountType);
        user.setAppIdAt3rd(""+sdkAppId);
        user.setIdentifier(id);
        TIMManager.getInstance().disableRecentContact();
        TIMManager.getInstance().enableGroupInfoStorage(true);
        TIMManager.getInstance().login(
                sdkAppId,  user, userSig, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        LogUtil.d("登录失败："+code+" msg "+desc);
                        // The error code and description are only logged; the rest of the app
                        // learns of the failure through the LOGIN_FAIL broadcast sent via the
                        // application context.
                        sendBroadcast(new Intent("com.velsato.xgm.LOGIN_FAIL"));
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.d("IM登录成功,开始启动AVSDK");
                        // On success the PushUtil singleton is fetched, which forces its class and
                        // instance to load.
                        PushUtil.getInstance();
                    }
                });
    }
    public void logout(TIMCallBack callBack){
        TIMManager.getInstance().logout(callBack);
    }
    /**
     * Builds a message with one custom element holding the text bytes in the platform default
     * charset, plus offline push settings carrying the same bytes as extra data; returns null if
     * the element cannot be added, so callers must check for null.
     */
    public TIMMessage getMessage(String text){ //消息
        TIMMessage msg = new TIMMessage();
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(true);
        settings.setDescr("您收到一条新消息");
        settings.setExt(text.getBytes());
        msg.setOfflinePushSettings(settings);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(text.getBytes());
        if(msg.addElement(elem) != 0) {
            LogUtil.d("addElement failed");
            return null;
        }
        return msg;
    }
    public void sendImageMessage(TIMConversation _conversation,String imageUrl){
        TIMMessage msg = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(imageUrl);
        //将elem添加到消息
        if(msg.addElement(elem) != 0) {
            LogUtil.d("addElement failed");
            return ;
        }
        sendMessage(_conversation,msg);
    }
    public void sendFaceMessage(TIMConversation _conversation,byte[] data){
        TIMMessage msg = new TIMMessage();
        TIMFaceElem elem = new TIMFaceElem();
        elem.setData(data);
        // The fixed face index 10 marks this as the interactive face type.
        elem.setIndex(10);//出入互动表情类型
        //将elem添加到消息
        if(msg.addElement(elem) != 0) {
            LogUtil.d("addElement failed");
            return ;
        }
        sendMessage(_conversation,msg);
    }
    /**
     * Runs asynchronously and only logs the outcome, so callers get no signal when sending fails.
     */
    public void sendMessage(TIMConversation _conversation,TIMMessage message){
        //发送消息
        _conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc){
                //错误码code和错误描述desc，可用于定位请求失败原因
                LogUtil.d("send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                LogUtil.d("SendMsg ok");
            }
        });
    }
    public void getMessageList(TIMConversation _conversation,   @Nullable TIMMessage message,TIMValueCallBack<List<TIMMessage>> callBack){
        // Asks the conversation for at most 20 locally stored messages, with message passed
        // through as the anchor; the results arrive on callBack.
        _conversation.getLocalMessage(20, message, callBack);
    }
    private void sendBroadcast(Intent broadcast){
        MCApplication.getInstance().sendBroadcast(broadcast);
    }
}
