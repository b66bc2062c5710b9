/*
 * Lets the user pick a share target from a bottom dialog and sends a text-only share through
 * ShareSDK. showDialog wires four platform buttons and a cancel button to onClick. onClick maps
 * the tapped button to a ShareSDK platform name and starts the share with this object as listener.
 * The three listener callbacks report the outcome as a toast via tip, which moves the work to the
 * UI thread.
 */
package com.velsato.cat26.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velsato.cat26.R;
import com.velsato.frame.base.BaseActivity;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享游戏：选择平台后经 ShareSDK 分享标题和文字，结果以 toast 提示
 */
public class ShareGameDialog implements View.OnClickListener, PlatformActionListener {
    private BaseActivity activity;
    private String title;
    private String text;
    private Dialog dialog;

    public ShareGameDialog(BaseActivity activity, String title, String text) {
        this.activity = activity;
        this.title = title;
        this.text = text;
    }

    public void showDialog() {
        // No style is given, unlike the other dialogs here, so the title bar is removed explicitly
        // on the next line.
        dialog = new Dialog(activity);
        // Android accepts window features only before content is added, so this must stay ahead of
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share_game);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Cancel shares the listener; onClick dismisses and then reaches the default branch, which
        // returns without sharing.
        int[] ids = {R.id.share_wechat, R.id.share_moments, R.id.share_qq, R.id.share_qzone, R.id.cancel};
        for (int id : ids) {
            dialog.findViewById(id).setOnClickListener(this);
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so every button, including cancel, closes the dialog.
        dialog.dismiss();
        String name;
        switch (v.getId()) {
            case R.id.share_wechat:
                // These strings are platform names looked up by ShareSDK.getPlatform; a name it
                // does not know would not resolve to a platform.
                name = "Wechat";
                break;
            case R.id.share_moments:
                name = "WechatMoments";
                break;
            case R.id.share_qq:
                name = "QQ";
                break;
            case R.id.share_qzone:
                name = "QZone";
                break;
            default:
                return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        // Text-only share: only title and text are set, no image or link.
        sp.setShareType(Platform.SHARE_TEXT);
        sp.setTitle(title);
        sp.setText(text);
        Platform platform = ShareSDK.getPlatform(name);
        // Registered on each share, so the latest dialog receives the result for this platform.
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    // ShareSDK may answer on its own thread
    private void tip(final String msg) {
        // Toasts must be shown on the UI thread, so the message is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showShortToast(msg);
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        tip("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        tip("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        tip("分享已取消");
    }
}
