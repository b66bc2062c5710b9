/*
 * Wraps the platform alert builder in a fluent API that takes View click listeners. builder() must
 * be called first, because the setters and show() use the builder it makes. The dialog cannot be
 * cancelled by back or an outside tap, so a button is the only way out.
 */
package com.velsato.cat26.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A message with a cancel and a confirm button.
 */
public class AlertDialog {
    private final Context context;
    private android.app.AlertDialog.Builder builder;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        builder = new android.app.AlertDialog.Builder(context).setCancelable(false);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        builder.setNegativeButton(text, click(listener));
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        builder.setPositiveButton(text, click(listener));
        return this;
    }

    /**
     * Adapts a view listener to a dialog listener by passing the pressed button as the view; the
     * platform closes the alert after either button.
     */
    private DialogInterface.OnClickListener click(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onClick(((android.app.AlertDialog) dialog).getButton(which));
            }
        };
    }

    /**
     * Each call builds and shows a new dialog from the same builder.
     */
    public void show() {
        builder.show();
    }
}
