// Stand-in for the XG push SDK: a notification that was shown.
package com.tencent.android.tpush;

public class XGPushShowedResult extends XGPushTextMessage {

    public XGPushShowedResult(String title, String content, String customContent) {
        super(title, content, customContent);
    }

    public int getNotificationActionType() { return 0; }
    public int getNotifactionId() { return 0; }
    public long getMsgId() { return 0; }
}
