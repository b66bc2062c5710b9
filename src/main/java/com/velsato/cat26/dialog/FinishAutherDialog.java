/*
 * Shows a fixed notice through the project's AlertDialog wrapper; builder() must run before
 * show().
 */
package com.velsato.cat26.dialog;

import android.view.View;

import com.velsato.frame.base.BaseActivity;

/**
 * 认证资料已提交，等待审核的提示
 */
public class FinishAutherDialog {
    private BaseActivity activity;
    private AlertDialog dialog;

    public FinishAutherDialog(BaseActivity activity) {
        this.activity = activity;
    }

    public FinishAutherDialog builder() {
        dialog = new AlertDialog(activity).builder().setMsg("您的认证资料已提交，请耐心等待审核")
                .setPositiveButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
