package com.velsato.cat26.activity.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The 7-day sign-in bar: one cell a day of the cycle, the signed ones marked; while today is still
 * to sign, its cell says so.
 */
public class SignBarViewUtil {
    private final ViewGroup bar;

    public SignBarViewUtil(Activity activity, View barRoot) {
        this.bar = (ViewGroup) barRoot;
    }

    public void setSignIndex(int count, boolean signedToday) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView day = (TextView) bar.getChildAt(i);
            day.setSelected(i < count);
            day.setText(i < count ? "已签" : (i == count && !signedToday ? "今天" : "第" + (i + 1) + "天"));
        }
    }
}
