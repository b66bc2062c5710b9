/*
 * Shows a "not enough coins" prompt on the dialog_vip layout that VipDialog also uses, with the
 * price line hidden. Confirming closes it and opens RechargeCoinActivity; cancelling only closes
 * it. The message comes from whichever of setType or setTitle ran last, and the button text stays
 * at its default unless setTitle changes it.
 */
package com.velsato.cat26.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.RechargeCoinActivity;
import com.velsato.frame.base.BaseActivity;

/**
 * 猫币不足：去充值（RechargeCoinActivity）
 */
public class RechargeDialog {
    private BaseActivity activity;
    private String msg;
    /**
     * Default button label; only setTitle replaces it.
     */
    private String btnText = "我要充值";

    public RechargeDialog(BaseActivity activity) {
        this.activity = activity;
        // Calling setType(1) here means msg is never null, and an unconfigured dialog shows the
        // picture-set wording.
        setType(1);
    }

    /** 1 图片专辑 2 视频 */
    public RechargeDialog setType(int type) {
        // Any type other than 2, such as 1 or 0, gets the 套图 wording.
        msg = "猫币不足\n充值后即可解锁完整" + (type == 2 ? "视频" : "套图");
        return this;
    }

    /**
     * Replaces both message and button text; a later setType overwrites the message again but
     * keeps this button text.
     */
    public RechargeDialog setTitle(String msg, String btnText) {
        this.msg = msg;
        this.btnText = btnText;
        return this;
    }

    /**
     * Builds a new Dialog on every call, so one RechargeDialog can be shown repeatedly.
     */
    public void showDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_vip, null);
        final Dialog dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(msg);
        // The shared layout has a price line; a recharge prompt has no price, so it is hidden.
        view.findViewById(R.id.tv_price).setVisibility(View.GONE);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        btn_ok.setText(btnText);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RechargeCoinActivity.startActivity(activity);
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
}
