/*
 * Runs the first registration step: the user enters a phone number, requests an SMS code, enters
 * the code and a password twice, and agrees to the terms before the code is checked. onClick
 * validates the input and creates a new GetPhoneCodePresenter for each request. The presenter
 * answers through the contract callbacks getCodeSuccess and checkCodeSuccess. After a code is
 * sent, a 60-step countdown relabels and later re-enables the get-code button, while an SMS
 * content observer can fill the code field through smsHandler. onDestroy releases the countdown
 * subscription and the observer.
 */
package com.velsato.cat26.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velsato.cat26.R;
import com.velsato.cat26.util.CountDwonUtil;
import com.velsato.cat26.util.SmsObserver;
import com.velsato.cat26.util.StringUtil;
import com.velsato.frame.activity.userinfo.GetPhoneCodeContract;
import com.velsato.frame.activity.userinfo.GetPhoneCodePresenter;
import com.velsato.frame.base.BaseActivity;

public class RegisterActivity extends BaseActivity implements GetPhoneCodeContract.View{
	@Bind(R.id.title_name)
	TextView title_name;

	@Bind(R.id.ed_phone)
	EditText ed_phone;//手机号
	@Bind(R.id.ed_code)
	EditText ed_code;//验证码
	@Bind(R.id.ed_password)
	EditText ed_password;//密码
	@Bind(R.id.ed_sure_password)
	EditText ed_sure_password;//确认密码
	@Bind(R.id.checkbox_agree)
	CheckBox checkbox_agree;//是否同意协议

	@Bind(R.id.tv_get_code)
	TextView text_get_code;//获取验证码

	/**
	 * These are set from the inputs in onClick and read again by checkCodeSuccess, so the next
	 * screen receives the values that passed validation.
	 */
	private String phone;
	private String password;
	private String code;

	private boolean phoneMsgIsSend = false;
	private CountDwonUtil countDwonUtil;


	private SmsObserver smsObserver;//数据变化监听

	@OnClick({R.id.back,R.id.tv_get_code,R.id.text_register_next,R.id.text_user_agreement,R.id.checkbox_agree})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.tv_get_code://获取验证码
				phone=ed_phone.getText().toString();
				// The number is checked before any request is made, so an invalid entry only shows
				// a toast and leaves the button enabled.
				if (!StringUtil.isMobileNO(phone)) {//判断手机号是不是合法
					Toast.makeText(this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
					return;
				}
				GetPhoneCodePresenter getPhoneCodePresenter=new GetPhoneCodePresenter(this,phone);
				getPhoneCodePresenter.getCode(true);
				break;
			// Checks run in a fixed order and stop at the first failure: phone format, non-empty
			// code, both passwords non-empty, passwords equal, agreement checked. For example, abc
			// and abd pass the emptiness check and stop at the mismatch toast.
			case R.id.text_register_next://下一步
				phone=ed_phone.getText().toString();
				password=ed_password.getText().toString();
				code=ed_code.getText().toString();
				if (!StringUtil.isMobileNO(phone)) {//判断手机号是不是合法
					Toast.makeText(this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
					return;
				}

				if (TextUtils.isEmpty(password)||TextUtils.isEmpty(ed_sure_password.getText())) {
					Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
					return;
				}
				if (!password.equals(ed_sure_password.getText().toString())) {
					Toast.makeText(this,"两次输入密码不一致",Toast.LENGTH_SHORT).show();
					return;
				}
				if(!checkbox_agree.isChecked()){
					Toast.makeText(this,"请先勾选同意用户使用协议",Toast.LENGTH_SHORT).show();
					return;
				}

				// The code is sent for checking only after every check passes, and success arrives
				// in checkCodeSuccess.
				new GetPhoneCodePresenter(this,phone).checkCode(code);
				break;
			case R.id.text_user_agreement://用户使用协议
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ButterKnife.bind(this);
		initView();
		initData();
		// loginCallBack is inherited from BaseActivity. When its loginSuccess runs, this screen
		// returns its result and finishes through goBackResultFinish.
		loginCallBack = new LoginCallBack() {
			@Override
			public void loginSuccess() {
				goBackResultFinish();
			}
		};
	}


	private void initView() {
		title_name.setText("注册");
	}

	private void  initData(){
		// smsHandler is set by a field initializer, so it already exists here even though it is
		// declared further down the class.
		smsObserver=new SmsObserver(RegisterActivity.this,smsHandler, 6);
		Uri smsUri= Uri.parse("content://sms");
		getContentResolver().registerContentObserver(smsUri,true,smsObserver);
	}


	/**
	 * 倒计时结束后恢复获取验证码按钮
	 * @param isRightCode 为false时恢复按钮并显示“重新获取”
	 */
	public void doEnd(boolean isRightCode) {
		// The countdown end passes false. With true, only the send flag is reset and the button
		// keeps its current state.
		phoneMsgIsSend = false;
		if (!isRightCode) {
			setRegisterGetCodeEnable(true);
			text_get_code.setText("重新获取");
		}
	}

	public void setRegisterGetCodeEnable(Boolean isEnable) {
		if (isEnable) {
			text_get_code.setEnabled(true);
		}else {
			text_get_code.setEnabled(false);
		}
	}

	/**
	 * 验证码发送成功
	 */
	@Override
	public void getCodeSuccess() {
		showShortToast("发送成功");
		// The button stays disabled until the countdown ends. A tick reporting 42 shows 42
		// followed by the retry label, and the end callback calls doEnd(false) to re-enable it.
		text_get_code.setEnabled(false);
		// The reference is kept only so onDestroy can unsubscribe, and it stays null if no code
		// was ever sent.
		countDwonUtil=CountDwonUtil.getInstance();
		CountDwonUtil.getInstance().startCountDwon(60).setOnTimeStateChangedListener(new CountDwonUtil.onTimeStateChangedListener() {
			@Override
			public void OnTimeStateChanged(Integer currentTime) {
				text_get_code.setText(currentTime+"秒重新获取");
			}
			@Override
			public void OnTimeDwonEnd() {
				doEnd(false);
			}
		});
	}

	@Override
	public void checkCodeSuccess() {
		// Uses request code 0. The false flag makes RegisterInfoActivity read the phone, password
		// and code extras instead of third-party tokens.
		Intent intent_next=new Intent(RegisterActivity.this,RegisterInfoActivity.class);
		intent_next.putExtra("phone", phone);
		intent_next.putExtra("password", password);
		intent_next.putExtra("code", code);
		intent_next.putExtra("isThridRegister",false);
		startActivityForResult(intent_next, 0);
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


	// 收到短信后自动填入验证码
	private Handler smsHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled. Its obj must be a String, and it replaces the code
			// field's text.
			switch (msg.what) {
				case 1:
					String smsContent= (String) msg.obj;
					ed_code.setText(smsContent);
					break;
				default:break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown check covers a screen closed before any code was sent.
		if (countDwonUtil!=null) {
			countDwonUtil.unSubscrib();
		}
		if (smsObserver!=null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
	}
}
