package com.velsato.cat26.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.task.LoginTask;
import com.velsato.cat26.util.StringUtil;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.dao.UserDao;
import com.velsato.frame.dao.UserDo;
import com.velsato.frame.model.UserModel;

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
        loginCallBack = new LoginCallBack() {
            @Override
            public void loginSuccess() {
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
                    new LoginTask(this).request(false, userDo);
                }
                break;
        }
    }

    /** Stores the logged-in user and tells the screens that show the login state. */
    public void setUserInfo(UserModel userModel) {
        userModel.setIsMe(true);
        F.iS_LOGIN = true;
        F.setUser(UserDao.getInstance(this).saveOrUpdateUser(userModel));
        sendBroadcast(new Intent("com.velsato.xgm.CHANGE_LOGIN_LAYOUT"));
        showShortToast("登录成功");
        // Opened from the splash, nothing lies under this screen: the main screen comes next.
        if (isTaskRoot()) startActivity(new Intent(this, MainActivity.class));
        goBackResultFinish();
    }

    /** An unknown third-party account registers first. */
    public void goThridRegister(UserDo userDo) {
    }
}
