/*
 * Runs the second registration step: it collects sex and an advert opt-in, submits the account
 * built from the previous screen's extras, then logs the new user in and stores them locally.
 * onCreate fills a UserDo either from third-party tokens or from phone, password and code, and
 * creates the RegisterPresenter. The presenter reports back through taskStart, registerSuccess,
 * autoLoginSuccess, autoLoginFail and showTips. registerSuccess keeps the usersig and starts auto
 * login. autoLoginSuccess saves the user, broadcasts the login change and finishes.
 */
package com.velsato.cat26.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.advert.model.AdvertsModel;
import com.velsato.cat26.advert.utils.AdvertUtil;
import com.velsato.cat26.dialog.AlertDialog;
import com.velsato.cat26.util.YGUtil;
import com.velsato.frame.activity.userinfo.RegisterContract;
import com.velsato.frame.activity.userinfo.RegisterPresenter;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseApplication;
import com.velsato.frame.dao.UserDao;
import com.velsato.frame.dao.UserDo;
import com.velsato.frame.model.UserModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RegisterInfoActivity extends BaseActivity implements RegisterContract.View {
	@Bind(R.id.title_name)
	TextView title_name;
	@Bind(R.id.radiogroup_sex)
	RadioGroup radiogroup_sex;

	@Bind(R.id.text_register_commit)
	TextView text_commit;

	@Bind(R.id.layout_advert)
	LinearLayout layout_advert;
	@Bind(R.id.img_advert)
	ImageView img_advert;
	@Bind(R.id.tv_advert)
	TextView tv_advert;
	/**
	 * Read from the isThridRegister extra, and it decides which extras fill userDo.
	 */
	private boolean isThridRegister = false;
	private boolean isLocationRegister = false;
	/**
	 * Built once in onCreate and changed by the sex radio group before commitRegister sends it.
	 */
	private UserDo userDo;
	private RegisterPresenter presenter;
	/**
	 * Starts true and is toggled by the advert image. autoLoginSuccess reads it to decide whether
	 * to send the advert broadcast.
	 */
	private boolean isCheckedAdvert=true;
	/**
	 * Saved from the registration result so it can be put back on the model that auto login
	 * returns.
	 */
	private String usersig;

	@OnClick({R.id.back, R.id.text_register_commit, R.id.img_advert})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.text_register_commit:
				// commitRegister receives the same userDo instance, so it carries whichever sex
				// was selected last.
				presenter.commitRegister(isThridRegister, userDo);
				break;
			case R.id.img_advert:
				isCheckedAdvert=!isCheckedAdvert;
				img_advert.setImageResource(isCheckedAdvert?R.drawable.advert_check:R.drawable.advert_uncheck);
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_info);
		ButterKnife.bind(this);
		Intent intent = getIntent();
		userDo = new UserDo();
		this.presenter = new RegisterPresenter(this);
		// A missing extra gives false, so an intent without it is treated as phone registration.
		isThridRegister = intent.getBooleanExtra("isThridRegister", false);
		if (isThridRegister) {
			userDo.setQq(intent.getStringExtra("qqToken"));
			userDo.setWechat(intent.getStringExtra("wechatToken"));
			userDo.setFace(intent.getStringExtra("face"));
			userDo.setNick(intent.getStringExtra("nick"));
		} else {
			userDo.setPhone(intent.getStringExtra("phone"));
			userDo.setPassword(intent.getStringExtra("password"));
			userDo.setCheckedCode(intent.getStringExtra("code"));
			isLocationRegister = getIntent().getBooleanExtra("isLocationRegister", false);
			// The location flag is read only on the phone path, and it reaches the presenter
			// before any commit.
			presenter.setLocationRegister(isLocationRegister);
		}
		// Defaults to 1, the value radio_boy sets. radio_girl sets 2, and any other id leaves the
		// value unchanged.
		userDo.setSex(1);
		text_commit.setEnabled(true);
		initView();
		isadvert();
	}


	private void initView() {
		title_name.setText("注册");
		radiogroup_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.radio_boy:
						userDo.setSex(1);
						break;
					case R.id.radio_girl:
						userDo.setSex(2);
						break;
				}
			}
		});
	}


	@Override
	public void taskStart() {
		showProgressDialog("正在注册中...", this, false);
	}

	@Override
	public void registerSuccess(UserModel userModel) {
		showShortToast("注册成功");
		usersig = userModel.getUsersig();
		presenter.startAutoLogin(userModel);
	}

	@Override
	public void autoLoginSuccess(UserModel userModel) {
		userModel.setIsMe(true);
		// A non-null usersig from registration replaces the one on this model, and null leaves the
		// model's value as it is.
		if (usersig != null) {
			userModel.setUsersig(usersig);
		}
		F.iS_LOGIN = true;
		// just emits on a new thread, but map comes after observeOn, so the save and its result
		// check run on the main thread along with the subscriber.
		Observable
				.just(userModel)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new Func1<UserModel, Boolean>() {
					@Override
					public Boolean call(UserModel user) {
						// The stored user is whatever saveOrUpdateUser returns. A null result
						// makes map emit false, and the subscriber then shows the storage failure
						// toast.
						F.setUser(UserDao.getInstance(BaseApplication.getInstance()).saveOrUpdateUser(user));
						if (F.user() != null) {
							return true;
						} else {
							return false;
						}
					}
				}).subscribe(new Subscriber<Boolean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				dismissProgressDialog();
				Toast.makeText(BaseApplication.getInstance(), "用户资料存储失败---", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNext(Boolean saved) {
				// On success the two login broadcasts go out before the IM login and
				// goBackResultFinish. The advert broadcast follows only when the opt-in is still
				// checked.
				if (saved) {
					//通知主页改变登录ui
					sendBroadcast(new Intent("com.velsato.xgm.CHANGE_LOGIN_LAYOUT"));
					//通知主页标准化首次注册
					sendBroadcast(new Intent("com.velsato.xgm.FRIST_REGISTER"));
					YGUtil.loginIMSDK(RegisterInfoActivity.this);
					dismissProgressDialog();
					goBackResultFinish();
					if(isCheckedAdvert()){
						sendBroadcast(new Intent("com.velsato.xgm.LOAD_APK_SQITE"));
					}
				} else {
					dismissProgressDialog();
					Toast.makeText(BaseApplication.getInstance(), "用户资料存储失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void autoLoginFail() {
		// The session is logged out first. The dialog then offers cancel, which closes this
		// screen, or confirm, which opens LoginActivity and also closes this screen.
		YGUtil.doLogout(RegisterInfoActivity.this);//退出登录
		new AlertDialog(RegisterInfoActivity.this).builder()
				.setMsg("提示\n自动登录失败，请重新登录")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				}).setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(RegisterInfoActivity.this, LoginActivity.class);
					/* 以返回结果方式启动loginActivity */
				startActivityForResult(intent,0);
				finish();
			}
		}).show();
	}



	@Override
	public void setPresenter(RegisterContract.Presenter presenter) {

	}

	@Override
	public void finishTask() {

	}

	@Override
	public void showTips(String msg) {
		// The progress dialog is dismissed before the toast, so a message that arrives after
		// taskStart does not leave the dialog showing.
		dismissProgressDialog();
		showShortToast(msg);
	}

	@Override
	public void relogin() {

	}

	public boolean isCheckedAdvert() {
		return isCheckedAdvert;
	}

	private void isadvert() {
		//有可安装的推广应用时显示第一个的名称
		List<AdvertsModel> list= AdvertUtil.getInstance().getInstallAD();
		// A null or empty list hides the row. Otherwise only the first entry's app name fills the
		// label, even when the list holds three apps.
		if(null!=list&&list.size()>0)  {
			layout_advert.setVisibility(View.VISIBLE);
			tv_advert.setText("同时体验"+list.get(0).getAppName());
		}else {
			layout_advert.setVisibility(View.GONE);
		}
	}
}
