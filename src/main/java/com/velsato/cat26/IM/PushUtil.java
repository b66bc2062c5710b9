/*
 * Posts a single system notification for incoming IM messages while the app is in the background,
 * and can clear it again. The instance is created eagerly in a static block. One fixed
 * notification id is reused, so a newer notification replaces the previous one instead of
 * stacking.
 */
package com.velsato.cat26.IM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.velsato.cat26.MCApplication;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.MainActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;

public class PushUtil {
    private static int pushNum = 0;
    private static PushUtil instance;
    private final int pushId = 1000;


    static {
        instance = new PushUtil();
    }
    private PushUtil(){

    }

    public static PushUtil getInstance(){
        return instance;
    }

    public void PushNotify(TIMMessage msg){
        // Nothing is shown for a null message or while Foreground reports the app in front.
        if (msg==null||Foreground.get().isForeground()){
            return;
        }
        // Only group and one-to-one messages qualify, and only when someone else sent them and
        // their receive flag is not ReceiveNotNotify.
        if ((msg.getConversation().getType() == TIMConversationType.Group
                ||msg.getConversation().getType() == TIMConversationType.C2C)
                &&!msg.isSelf()
                && msg.getRecvFlag() != TIMGroupReceiveMessageOpt.ReceiveNotNotify){
            String senderStr = MCApplication.getInstance().getResources().getString(R.string.app_name);
            String contentStr = "你收到了一条新消息";
            NotificationManager mNotificationManager = (NotificationManager) MCApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MCApplication.getInstance());
            Intent notificationIntent = new Intent(MCApplication.getInstance(), MainActivity.class);
            // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward rather
            // than stacking a new copy on top of it.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(MCApplication.getInstance(), 0, notificationIntent, 0);
            mBuilder.setContentTitle(senderStr)
                    .setContentText(contentStr)
                    .setContentIntent(pendingIntent)
                    .setTicker(senderStr + ":" + contentStr)
                    .setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.logo);

            Notification notify = mBuilder.build();
            // Auto cancel removes the notification once the user taps it.
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify(pushId, notify);
        }
    }
    public static void resetPushNum(){
        pushNum = 0;
    }
    public void reset(){
        NotificationManager mNotificationManager = (NotificationManager) MCApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by the same pushId that PushNotify posts under.
        mNotificationManager.cancel(pushId);
    }
}
