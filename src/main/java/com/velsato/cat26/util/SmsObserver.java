package com.velsato.cat26.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox: a new message holding a code of codeLength digits hands the code to the
 * handler (what 1, obj the code).
 */
public class SmsObserver extends ContentObserver {
    private final Context context;
    private final Handler handler;
    private final Pattern pattern;

    public SmsObserver(Context context, Handler handler, int codeLength) {
        super(handler);
        this.context = context;
        this.handler = handler;
        this.pattern = Pattern.compile("(?<!\\d)\\d{" + codeLength + "}(?!\\d)");
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"body"},
                    null, null, "date desc");
            if (c != null && c.moveToFirst()) {
                Matcher m = pattern.matcher(c.getString(0));
                if (m.find()) handler.obtainMessage(1, m.group()).sendToTarget();
            }
        } catch (RuntimeException e) {
            // no SMS permission or provider: the code is typed by hand
        } finally {
            if (c != null) c.close();
        }
    }
}
