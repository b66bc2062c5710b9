/*
 * Holds the shared screen state that subclasses read: the context and the screen width in pixels,
 * both set in onCreate. Each resume records the activity with MCApplication. One progress dialog
 * and one loading dialog are created lazily, reused on later calls, and dismissed in onDestroy.
 * onActivityResult sends a returned result to whichever callback a subclass has set.
 */
package com.velsato.frame.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velsato.cat26.MCApplication;

/**
 * Base of every screen: toasts, progress and loading dialogs, and the login / VIP results.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context mBaseContext;
    /**
     * Width in pixels, read from the display metrics each time onCreate runs.
     */
    protected int mScreenWidth;
    /**
     * Subclasses assign this before starting the screen whose result they wait for; it is checked
     * for null, so leaving it unset just ignores the result.
     */
    protected LoginCallBack loginCallBack;
    protected VipCallBack vipCallBack;
    private ProgressDialog progressDialog;
    private Dialog loadingDialog;

    public interface LoginCallBack {
        void loginSuccess();
    }

    public interface VipCallBack {
        void vipSuccess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseContext = this;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when no application instance exists; otherwise each resume makes this activity
        // the application's current one.
        if (MCApplication.getInstance() != null) MCApplication.getInstance().setCurrentActivity(this);
    }

    public void showShortToast(String msg) {
        // A null or empty message shows nothing instead of an empty toast.
        if (msg == null || msg.length() == 0) return;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String msg, Context context, boolean cancelable) {
        // No dialog is shown once the activity is finishing, because its window is going away.
        if (isFinishing()) return;
        // The dialog is built only once, with the context from the first call; later calls reuse
        // it and update only the message and whether it can be cancelled.
        if (progressDialog == null) progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    public void showLoadingDialog(Context context) {
        if (isFinishing()) return;
        // Built on first use with a bare ProgressBar as its content; later calls ignore their
        // context argument and show the same dialog again.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context);
            loadingDialog.setContentView(new ProgressBar(context));
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * Done: hands RESULT_OK back to the screen that asked (a finished login reaches its loginCallBack).
     */
    public void goBackResultFinish() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is tested first and for any requestCode, so a RESULT_OK result (-1) always
        // goes to the login callback, even if it carries the VIP extra. Only resultCode 2001 with
        // "VIP_OK_TAG" true and a VIP callback set reaches vipSuccess.
        if (resultCode == RESULT_OK && loginCallBack != null) {
            loginCallBack.loginSuccess();
        } else if (resultCode == 2001 && data != null && data.getBooleanExtra("VIP_OK_TAG", false)
                && vipCallBack != null) {
            vipCallBack.vipSuccess();
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy so none stays attached to the window
        // of a destroyed activity.
        dismissProgressDialog();
        dismissLoadingDialog();
        super.onDestroy();
    }
}
