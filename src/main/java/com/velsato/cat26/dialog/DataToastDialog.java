/*
 * Shows a titled platform alert with a single button, unless the activity is finishing. The button
 * passes itself as the view to the caller's listener. The two flags control back-key and
 * outside-touch cancelling separately.
 */
package com.velsato.cat26.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.velsato.frame.base.BaseActivity;

/**
 * A notice with one button, which runs the caller's action.
 */
public class DataToastDialog {
    private final BaseActivity activity;

    public DataToastDialog(BaseActivity activity) {
        this.activity = activity;
    }

    public void showTips(String title, String msg, boolean cancelable, boolean cancelOnTouchOutside,
                         String btnText, final View.OnClickListener listener) {
        // Returns without showing anything, since a dialog cannot be attached to a finishing
        // activity's window.
        if (activity.isFinishing()) return;
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity)
                .setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onClick(((android.app.AlertDialog) d).getButton(which));
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }
}
