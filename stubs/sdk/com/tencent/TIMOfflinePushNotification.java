// Stand-in for the Tencent IM SDK's TIMOfflinePushNotification: posts a message's offline notification.
package com.tencent;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class TIMOfflinePushNotification {
    private final TIMMessage message;

    TIMOfflinePushNotification(TIMMessage message) {
        this.message = message;
    }

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return message.getRecvFlag();
    }

    public void doNotify(Context context, int icon) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String text = message.push != null && message.push.descr != null ? message.push.descr : "";
        Notification n = new Notification.Builder(context).setSmallIcon(icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE)).build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) message.seq, n);
    }
}
