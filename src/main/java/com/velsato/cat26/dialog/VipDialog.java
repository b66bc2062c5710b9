/*
 * Shows a paid-content prompt on the dialog_vip layout: a message, a price in 猫币 and a confirm
 * button whose label the caller chooses. showDialog builds a new Dialog each call. Confirming
 * closes it and then calls OkCallBack.ok(); cancelling only closes it.
 */
package com.velsato.cat26.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velsato.cat26.R;
import com.velsato.frame.base.BaseActivity;

/**
 * 付费提示：显示说明和价格（猫币），确定后回调 ok()
 */
public class VipDialog {
    private BaseActivity activity;
    private String msg;
    private String btnText;
    /**
     * A whole number of coins; MainSetDialog passes its computed price cast to int.
     */
    private int price;
    private OkCallBack callBack;

    /**
     * callBack may be null, in which case confirming only closes the dialog.
     */
    public VipDialog(BaseActivity activity, String msg, String btnText, int price, OkCallBack callBack) {
        this.activity = activity;
        this.msg = msg;
        this.btnText = btnText;
        this.price = price;
        this.callBack = callBack;
    }

    public void showDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_vip, null);
        final Dialog dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(msg);
        ((TextView) view.findViewById(R.id.tv_price)).setText(price + "猫币");
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        btn_ok.setText(btnText);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before ok() runs, so a dialog that ok() opens, such as RechargeDialog,
                // is not left underneath this one.
                dialog.dismiss();
                if (callBack != null) callBack.ok();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public interface OkCallBack {
        void ok();
    }
}
