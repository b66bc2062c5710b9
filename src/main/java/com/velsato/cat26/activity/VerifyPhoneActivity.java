/*
 * All three buttons go through one onClick. Every button except back first needs a valid mobile
 * number. Get-code asks GetPhoneCodePresenter to send an SMS. Next sends the phone number and the
 * six-digit code to GetPhoneSignTask behind a progress dialog. That task answers through
 * getSignSuccess or getSignFailed, and either one closes the dialog. The other contract callbacks
 * do nothing here except showTips, which shows a toast.
 */
package com.velsato.cat26.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velsato.cat26.R;
import com.velsato.cat26.task.GetPhoneSignTask;
import com.velsato.cat26.util.StringUtil;
import com.velsato.frame.activity.userinfo.GetPhoneCodeContract;
import com.velsato.frame.activity.userinfo.GetPhoneCodePresenter;
import com.velsato.frame.base.BaseActivity;

/**
 * Step one of registering a verified phone: the phone gets an SMS code, and the code typed earns a
 * sign from the backend, which NewPhoneRegisterActivity hands on.
 */
public class VerifyPhoneActivity extends BaseActivity implements GetPhoneCodeContract.View, View.OnClickListener {
    private EditText ed_phone;
    private EditText ed_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        ((TextView) findViewById(R.id.title_name)).setText("注册1/3");
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_code = (EditText) findViewById(R.id.ed_code);
        // One listener handles the three buttons; onClick tells them apart by id.
        for (int id : new int[]{R.id.back, R.id.tv_get_code, R.id.tv_next}) findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = ed_phone.getText().toString();
        if (v.getId() == R.id.back) {
            finish();
        } else if (!StringUtil.isMobileNO(phone)) {
            showShortToast("请输入正确的手机号码");
        } else if (v.getId() == R.id.tv_get_code) {
            new GetPhoneCodePresenter(this, phone).getCode(true);
        } else if (!ed_code.getText().toString().matches("\\d{6}")) {
            showShortToast("请输入验证码");
        } else {
            showProgressDialog(getString(R.string.request_tasking), this, false);
            // parseInt cannot fail after the six-digit check, but leading zeros are lost: "012345"
            // is sent as 12345.
            new GetPhoneSignTask(this).request(phone, Integer.parseInt(ed_code.getText().toString()));
        }
    }

    /** The rest of the registration reports to whoever opened this screen. */
    public void getSignSuccess(String sign) {
        dismissProgressDialog();
        Intent intent = new Intent(this, NewPhoneRegisterActivity.class);
        intent.putExtra("phone", ed_phone.getText().toString());
        intent.putExtra("sign", sign);
        // With this flag the opener's result target passes to NewPhoneRegisterActivity. Because
        // this screen finishes right after, any result goes to that opener, and only if this
        // screen was started for a result.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        // Finishing means back from the next step skips this screen.
        finish();
    }

    public void getSignFailed(String msg) {
        dismissProgressDialog();
        showShortToast(msg);
    }

    @Override
    public void getCodeSuccess() {
        showShortToast("发送成功");
    }

    @Override
    public void checkCodeSuccess() {
    }

    @Override
    public void setPresenter(GetPhoneCodeContract.Presenter presenter) {
    }

    @Override
    public void finishTask() {
    }

    @Override
    public void showTips(String msg) {
        showShortToast(msg);
    }

    @Override
    public void relogin() {
    }
}
