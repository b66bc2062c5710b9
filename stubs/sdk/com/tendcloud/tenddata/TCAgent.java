// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata): events are only logged.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onEvent(Context context, String id, String label) {
        Log.d("TCAgent", id + ": " + label);
    }
}
