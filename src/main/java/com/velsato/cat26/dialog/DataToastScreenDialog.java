/*
 * Shows a custom dialog with no window title: a title, a message, a confirm button and an optional
 * cancel button. Both buttons close it; only confirm calls the callback, after closing.
 */
package com.velsato.cat26.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velsato.cat26.R;
import com.velsato.frame.base.BaseActivity;

/**
 * 播放页上的提示框：标题、内容、一个按钮，showCancel 时多一个取消按钮
 */
public class DataToastScreenDialog {
    private BaseActivity activity;

    public DataToastScreenDialog(BaseActivity activity) {
        this.activity = activity;
    }

    public void showTips(String title, String msg, boolean showCancel, boolean cancelable, String btnText, final CallBack callBack) {
        final Dialog dialog = new Dialog(activity);
        // Must come before setContentView, or the platform throws on the feature request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_data_toast_screen);
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(R.id.txt_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.txt_msg)).setText(msg);
        TextView ok = (TextView) dialog.findViewById(R.id.btn_pos);
        ok.setText(btnText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callBack != null) callBack.click(v);
            }
        });
        View cancel = dialog.findViewById(R.id.btn_neg);
        // The cancel listener is set either way, but a hidden button cannot be tapped.
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // On a finishing activity the dialog is built but never shown.
        if (!activity.isFinishing()) dialog.show();
    }

    public interface CallBack {
        void click(View v);
    }
}
