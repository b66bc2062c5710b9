/*
 * A Dialog whose window size is set when the caller's view is attached: setDialogSize stores width
 * and height (defaults WRAP_CONTENT), and setMyContentView installs the view and applies them.
 */
package com.velsato.cat26.dialog.password;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.velsato.frame.base.BaseActivity;

/**
 * A dialog of a given size holding the caller's view.
 */
public class TxDialog extends Dialog {
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;

    public TxDialog(BaseActivity activity, int theme) {
        super(activity, theme);
    }

    /**
     * Call before setMyContentView; the size is applied only there. Values are pixels or the
     * LayoutParams MATCH_PARENT / WRAP_CONTENT constants.
     */
    public void setDialogSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setMyContentView(View view) {
        setContentView(view);
        // Applied after setContentView so the window already holds its content when sized.
        getWindow().setLayout(width, height);
    }
}
