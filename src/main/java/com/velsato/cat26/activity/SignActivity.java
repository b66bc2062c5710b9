/*
 * Daily check-in screen. onCreate binds views, locks the sign button and fires SignInfoTask;
 * signData then takes the loaded SignModel, unlocks the button and keeps the day count. The button
 * carries two tags: R.id.lock, which is true until the info arrives, and the plain tag, which
 * records whether today is already signed. A tap either shows a short inline message or fires
 * SignTask. signAfter takes the sign result, raises the count and shows the lottery dialog at
 * exactly 7 or a success dialog that opens the doll page after 1.5 s.
 */
package com.velsato.cat26.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.view.SignBarViewUtil;
import com.velsato.cat26.dialog.ToastDialog;
import com.velsato.cat26.model.SignModel;
import com.velsato.cat26.task.SignInfoTask;
import com.velsato.cat26.task.SignTask;
import com.velsato.cat26.util.StatusBarCompat;
import com.velsato.cat26.util.StringUtil;
import com.velsato.frame.base.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

/**
 * 签到管理页面
 */
public class SignActivity extends BaseActivity {
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.view_sign_bar)
    View view_sign_bar;
    @Bind(R.id.btn_sign)
    TextView btn_sign;
    @Bind(R.id.layout_toast)
    TextView layout_toast;

    // 签到使用的类
    private SignBarViewUtil signBarViewUtil = null;
    // 当前签到总数
    private int signCount = 0;

    @OnClick({R.id.back, R.id.btn_sign})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_sign:
                // tag false 不加锁，tag true 是加锁
                if (!(boolean) v.getTag(R.id.lock)) {
                    if ((boolean) v.getTag()) {
                        showLayoutToast("今日已签到");
                    } else {
                        new SignTask(this).request();
                    }
                }
                break;
        }
    }

    /**
     * Opens this screen only when F.user() is non-null. Otherwise it starts LoginActivity for a
     * result with request code 0.
     */
    public static void startActivity(BaseActivity baseActivity) {
        if (F.user() == null) {
            Intent intent = new Intent(baseActivity, LoginActivity.class);
            baseActivity.startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(baseActivity, SignActivity.class);
            baseActivity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#F4A100"));
        StatusBarCompat.translucentStatusBar(this);
        setContentView(R.layout.activity_sign);
        // bind must come before initView and initData, which both use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        title_name.setText("每日签到");
    }

    private void initData() {
        //签到按钮默认是加锁的，签到信息加载后解锁
        btn_sign.setTag(R.id.lock, true);
        signBarViewUtil = new SignBarViewUtil(this, view_sign_bar);
        layout_toast.setVisibility(View.GONE);
        // The button stays locked, so taps do nothing, until signData delivers this request's
        // result.
        new SignInfoTask(this).request();

        TCAgent.onEvent(this, "签到", "用户进入签到页面");
    }

    /**
     * Unlocks the button, keeps the count for signAfter, and sets the label and the plain tag from
     * isSign. A later tap therefore shows a message when isSign is true and signs in when it is
     * false.
     */
    public void signData(SignModel signModel){
        // 签到信息已加载，解锁按钮
        btn_sign.setTag(R.id.lock, false);
        this.signCount = signModel.getCount();
        btn_sign.setText(signModel.isSign() ? "今日已签到" : "今日签到");
        btn_sign.setTag(signModel.isSign());
        signBarViewUtil.setSignIndex(signModel.getCount(), signModel.isSign());
    }

    /**
     * 提示信息
     *
     * @param msg
     */
    public void showLayoutToast(String msg) {
        // Blank messages are ignored. Any other message shows the banner, and a posted runnable
        // hides it 1500 ms later.
        if (!StringUtil.isBlank(msg)) {
            layout_toast.setVisibility(View.VISIBLE);
            layout_toast.setText(msg);
            layout_toast.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout_toast.setVisibility(View.GONE);
                }
            }, 1500);
        }
    }

    /**
     * 签到后调用
     *
     * @param success
     */
    public void signAfter(boolean success) {
        // The label and tag are set before the early return, so after a failure the button reads
        // as not signed and the next tap fires SignTask again.
        btn_sign.setText(success ? "今日已签到" : "今日签到");
        btn_sign.setTag(success);
        // A failed sign-in leaves the count, the bar and the dialogs alone.
        if (!success) {
            return;
        }
        // The count goes up on every successful call. For example, a count of 6 loaded by signData
        // becomes 7 here, which opens the lottery dialog below instead of the success dialog.
        ++this.signCount;

        if (success) {
            TCAgent.onEvent(this, "签到", "签到成功");
        }

        // Marks the bar with the raised count as signed.
        signBarViewUtil.setSignIndex(this.signCount, true);
        // 满7天可以参加活动
        if (this.signCount == 7) {
            // 提示用户可以参加活动
            new ToastDialog(this, "提示", "太棒了，获得一次抽奖机会啦。\n现在就试试手气夹娃娃吧！", "马上去试试手气", new ToastDialog.CallBack() {
                // The dialog button opens WebviewActivity with H5_UU_DOLL, passed through
                // UrlAddUserUTF8, under the title 抓娃娃.
                @Override
                public void click() {
                    Intent go_Intent = new Intent(SignActivity.this, WebviewActivity.class);
                    go_Intent.putExtra("url", WebviewActivity.UrlAddUserUTF8(WebviewActivity.H5_UU_DOLL));
                    go_Intent.putExtra("title", "抓娃娃");
                    startActivity(go_Intent);
                }
            }).builder().show();
        } else {
            // Every count other than exactly 7 takes this path, including 8 or more.
            showSignSuccessDialog();
        }
    }

    /**
     * 签到成功的框
     */
    private void showSignSuccessDialog() {
        // The dialog is shown first and its window is sized and filled afterwards.
        // setCancelable(false) stops back presses and outside touches from closing it, so only the
        // timed runnable below dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.mycustom_dialog)).create();
        dialog.show();
        dialog.setCancelable(false);

        Window win = dialog.getWindow();
        // A bottom padding of 150 px on the decor view lifts the centred content upward.
        win.getDecorView().setPadding(0, 0, 0, 150);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.CENTER);
        win.setAttributes(lp);
        win.setContentView(R.layout.dialog_sign_success);

        // 1.5秒后关闭弹框并跳转抓娃娃页面
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Cancels the dialog, then opens the same doll page the day-7 dialog offers.
                dialog.cancel();
                Intent go_Intent = new Intent(SignActivity.this, WebviewActivity.class);
                go_Intent.putExtra("url", WebviewActivity.UrlAddUserUTF8(WebviewActivity.H5_UU_DOLL));
                go_Intent.putExtra("title", "抓娃娃");
                startActivity(go_Intent);

            }
        }, 1500);

    }
}
