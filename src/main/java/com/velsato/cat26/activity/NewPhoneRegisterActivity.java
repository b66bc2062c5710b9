/*
 * Second registration step: shows the phone number handed over by the previous screen and checks
 * the password against its confirmation. On success it passes the phone, the password and a
 * derived token to RegisterInfoActivity, then closes itself. onCreate binds the views first, so
 * initView and initData can use the bound fields.
 */
package com.velsato.cat26.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velsato.cat26.R;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.util.StringUtil;
import com.ta.utdid2.android.utils.StringUtils;

public class NewPhoneRegisterActivity extends BaseActivity {


    TextView back;
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.tv_next)
    TextView tv_next;
    @Bind(R.id.et_pwd)
    EditText et_pwd;
    @Bind(R.id.et_pwd_affirm)
    EditText et_pwd_affirm;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    String phoneNum;
    String token;
    Handler moHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_phone_register);
        ButterKnife.bind(this);


        initView();
        initData();
    }

    @SuppressLint("DefaultLocale")
    private void initData() {
        phoneNum = getIntent().getStringExtra("phone");
        String sign = getIntent().getStringExtra("sign");
        tv_phone.setText(phoneNum);
        // The token is the upper-cased result of StringUtil.stringToMD5 on phone and sign joined
        // by "@". For example, phone 13800000000 with sign ab gives the input 13800000000@ab. A
        // missing extra becomes the text null in that input.
        token = StringUtil.stringToMD5(phoneNum+"@"+sign).toUpperCase();
    }

    private void initView() {
        title_name.setText("注册2/3");
    }

    @OnClick({R.id.back, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_next: {
                // Checks run in this order and stop at the first failure with a toast: empty
                // password, fewer than 6 characters (so "abc12" is rejected), empty confirmation,
                // then mismatch. The next screen starts only after all four pass.
                String pwd = et_pwd.getText().toString();
                String pwd_affirm = et_pwd_affirm.getText().toString();
                if (StringUtils.isEmpty(pwd)) {
                    showShortToast("密码不能为空！");
                    break;
                }
                if (pwd.length() < 6) {
                    showShortToast("密码为6-16位数字、字母");
                    break;
                }
                if (StringUtils.isEmpty(pwd_affirm)) {
                    showShortToast("请输入确认密码！");
                    break;
                }
                if (!pwd.equals(pwd_affirm)) {
                    showShortToast("输入密码不一致！请重新输入");
                    break;
                }
                Intent intent = new Intent(this, RegisterInfoActivity.class);
                intent.putExtra("phone", phoneNum);
                intent.putExtra("password", pwd);
                intent.putExtra("isThridRegister", false);
                intent.putExtra("code", token);
                intent.putExtra("isLocationRegister", true);
                // The login screen that started the registration gets RegisterInfoActivity's result.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                // Finishing here drops this step from the back stack, so leaving
                // RegisterInfoActivity does not return to the password form.
                finish();
            }
            break;
        }
    }


}
