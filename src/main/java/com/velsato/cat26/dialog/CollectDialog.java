/*
 * Builds a dialog that offers VIP, with a title, a button that opens RechargeVipActivity and a
 * close icon. If setContent is used, it must come before builder. builder must come before show,
 * since show uses the dialog that builder creates.
 */
package com.velsato.cat26.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.RechargeVipActivity;
import com.velsato.cat26.util.StringUtil;
import com.velsato.frame.base.BaseActivity;

/**
 * 收藏
 */
public class CollectDialog {
    private BaseActivity context;
    private Display display;

    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private ImageView btn_neg;
    private Button btn_pos;
    private String content;

    private Dialog dialog;
    private boolean showTitle = false;
    private boolean showMsg = false;

    public CollectDialog(BaseActivity context) {
        this.context = context;
        // The display is kept only to set the dialog's width in builder.
        WindowManager windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public CollectDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CollectDialog builder(final int type) {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_collect, null);
        ButterKnife.bind(this, view);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_neg = (ImageView) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        // type 2 selects the video wording and any other value selects the album wording; a
        // non-blank content set earlier replaces either one.
        if (type == 2) {
            txt_title.setText("您还不是VIP\n无法收藏私密视频噢");
        } else {
            txt_title.setText("您还不是VIP\n无法收藏私密专辑噢");
        }
        if (StringUtil.isNotBlank(content)) {
            txt_title.setText(content);
        }

        btn_pos.setText("我要成为VIP");
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RechargeVipActivity.class);
                // Starts the recharge screen with request code 0, so the result comes back to the
                // activity's onActivityResult, and then closes this dialog.
                context.startActivityForResult(intent, 0);
                dialog.dismiss();
            }
        });
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The click listeners read dialog only when clicked, so creating it after they are set
        // still works.
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public void show() {
        dialog.show();
    }
}
