/*
 * Logs in by phone and password, or through a QQ or WeChat account named by ShareSDK. Both paths
 * go through LoginTask with a UserDo, and the boolean argument is true for the third-party path.
 * setUserInfo stores the logged-in user and closes the screen. goThridRegister opens the
 * registration form filled from the third-party account. Registration screens open for a result,
 * and the loginCallBack set in onCreate closes this screen once one of them reports a login.
 */
package com.velsato.cat26.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.task.LoginTask;
import com.velsato.cat26.util.StringUtil;
import com.velsato.cat26.util.YGUtil;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.dao.UserDao;
import com.velsato.frame.dao.UserDo;
import com.velsato.frame.model.UserModel;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Log in with phone and password; a finished login goes back to the screen that asked for it.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText et_phone;
    EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // Both registration links and both third-party buttons share onClick.
        for (int id : new int[]{R.id.tv_register, R.id.tv_phone_register, R.id.login_qq, R.id.login_wechat}) {
            findViewById(id).setOnClickListener(this);
        }
        // Shares its ending with setUserInfo: open MainActivity when this is the task's only
        // screen, then return.
        loginCallBack = new LoginCallBack() {
            @Override
            public void loginSuccess() {
                // a registration started from here logged in; from the splash, the main screen comes next
                if (isTaskRoot()) startActivity(new Intent(LoginActivity.this, MainActivity.class));
                goBackResultFinish();
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_login:
                String phone = et_phone.getText().toString().trim();
                // Only the phone is trimmed, so spaces in the password count.
                String password = et_password.getText().toString();
                if (StringUtil.isBlank(phone)) {
                    showShortToast("请输入手机号码");
                } else if (StringUtil.isBlank(password)) {
                    showShortToast("请输入密码");
                } else {
                    UserDo userDo = new UserDo();
                    userDo.setPhone(phone);
                    userDo.setPassword(password);
                    showProgressDialog("正在登录...", this, false);
                    // false marks a phone login, and thirdLogin passes true.
                    new LoginTask(this).request(false, userDo);
                }
                break;
            case R.id.tv_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), 0);
                break;
            case R.id.tv_phone_register:
                startActivityForResult(new Intent(this, VerifyPhoneActivity.class), 0);
                break;
            case R.id.login_qq:
            case R.id.login_wechat:
                thirdLogin(v.getId() == R.id.login_qq);
                break;
        }
    }

    /** QQ or WeChat names the user (ShareSDK); that account then logs in, or registers first. */
    private void thirdLogin(final boolean qq) {
        // "QQ" and "Wechat" are the platform names ShareSDK looks up.
        Platform platform = ShareSDK.getPlatform(qq ? "QQ" : "Wechat");
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform p, int action, HashMap<String, Object> res) {
                // Each ShareSDK callback posts to the UI thread before touching dialogs or toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserDo userDo = new UserDo();
                        // Only the id field for the chosen platform is set, so the other stays
                        // unset and goThridRegister passes it on as it is.
                        if (qq) userDo.setQq(p.getDb().getUserId());
                        else userDo.setWechat(p.getDb().getUserId());
                        userDo.setFace(p.getDb().getUserIcon());
                        userDo.setNick(p.getDb().getUserName());
                        showProgressDialog("正在登录...", LoginActivity.this, false);
                        new LoginTask(LoginActivity.this).request(true, userDo);
                    }
                });
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast("授权失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform p, int action) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast("授权已取消");
                    }
                });
            }
        });
        // showUser with null asks ShareSDK for the authorized account's own profile, and the
        // listener above receives the outcome.
        platform.showUser(null);
    }

    /** Stores the logged-in user and tells the screens that show the login state. */
    public void setUserInfo(UserModel userModel) {
        // HPlayerActivity checks this flag before playing anything.
        userModel.setIsMe(true);
        F.iS_LOGIN = true;
        // F keeps the instance that UserDao returns after storing it.
        F.setUser(UserDao.getInstance(this).saveOrUpdateUser(userModel));
        // MainActivity's accountChanged receiver takes this action and reloads the posts tab.
        sendBroadcast(new Intent("com.velsato.xgm.CHANGE_LOGIN_LAYOUT"));
        YGUtil.loginIMSDK(this);
        showShortToast("登录成功");
        // Opened from the splash, nothing lies under this screen: the main screen comes next.
        if (isTaskRoot()) startActivity(new Intent(this, MainActivity.class));
        goBackResultFinish();
    }

    /** An unknown third-party account registers first. */
    public void goThridRegister(UserDo userDo) {
        // Both tokens are sent, and whichever was not set stays empty. The nick and face come from
        // the platform.
        Intent intent = new Intent(this, RegisterInfoActivity.class);
        intent.putExtra("isThridRegister", true);
        intent.putExtra("qqToken", userDo.getQq());
        intent.putExtra("wechatToken", userDo.getWechat());
        intent.putExtra("face", userDo.getFace());
        intent.putExtra("nick", userDo.getNick());
        startActivityForResult(intent, 0);
    }
}
