/*
 * Shows a single-button notice in the tx_dialog style with a title, message and button label fixed
 * at construction. builder() creates the Dialog, fills the texts and wires the button; show() only
 * displays the dialog, so builder() must run first or show() finds no dialog.
 */
package com.velsato.cat26.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velsato.cat26.R;

/**
 * A notice with one button; the button closes it and runs the callback.
 */
public class ToastDialog {
    private final Context context;
    private final String title;
    private final String msg;
    private final String btn;
    private final CallBack callBack;
    /**
     * Null until builder() runs; each builder() call replaces it with a new Dialog.
     */
    private Dialog dialog;

    public interface CallBack {
        void click();
    }

    public ToastDialog(Context context, String title, String msg, String btn, CallBack callBack) {
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.btn = btn;
        this.callBack = callBack;
    }

    /**
     * Returns this so the usual form is new ToastDialog(...).builder().show().
     */
    public ToastDialog builder() {
        dialog = new Dialog(context, R.style.tx_dialog);
        dialog.setContentView(R.layout.dialog_toast);
        ((TextView) dialog.findViewById(R.id.txt_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.txt_msg)).setText(msg);
        Button pos = (Button) dialog.findViewById(R.id.btn_pos);
        pos.setText(btn);
        pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With a null callBack the button only closes the notice.
                if (callBack != null) callBack.click();
            }
        });
        return this;
    }

    /**
     * Relies on builder() having created dialog.
     */
    public void show() {
        dialog.show();
    }
}
