/*
 * Performs the sign-in action for the logged-in user from SignActivity. request shows the loading
 * dialog, builds the common parameters plus a JSON req carrying the userId, logs an event with
 * TCAgent and posts. doSuccess reports the server's ok flag to the activity and, on success,
 * stores today's date under the SIGN preference key. Failures show a tip dialog whose button runs
 * request again, and doAfter hides the loading dialog.
 */
package com.velsato.cat26.task;

import android.content.Intent;
import android.view.View;

import com.velsato.cat26.F;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.activity.SignActivity;
import com.velsato.cat26.dialog.DataToastDialog;
import com.velsato.cat26.util.DateUtil;
import com.velsato.cat26.util.StringUtil;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;
import com.velsato.frame.util.PropertiesUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

public class SignTask extends BaseTask {
	/**
	 * Unlike in SignInfoTask, the activity is used without null checks, so the task needs a
	 * non-null activity.
	 */
	private SignActivity activity;

	public SignTask(SignActivity activity) {
		this.activity = activity;
	}

	public void request() { 
		if (F.user() != null) {
			activity.showLoadingDialog(activity);
			putParam(BaseService.commonParam());
			Map<String, String> map = BaseService.commonReq();
			map.put("userId", F.user().getUserId() + "");
			putParam("req", JsonUtil.Object2Json(map));
			TCAgent.onEvent(activity, "签到", "用户点击开始签到");

			request(OkHttpUtils.post());
		}

	}

	@Override
	public String getUrl() {
		return BaseService.USER_SIGN;
	}

	@Override
	public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
		// The activity is told the outcome first, whether it is true or false; only a true result
		// writes the sign date.
		activity.signAfter(mViewResult.isOk());
		if (mViewResult.isOk()) {
			PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.SIGN,
					DateUtil.getyyyyMMdd(System.currentTimeMillis()));
		}
	}

	@Override
	public void doFail(ViewResult result, String msg) { 
		requestFail(msg);
	}

	private void requestFail(String tips) {
		if (StringUtil.isBlank(tips)) {
			tips = "请求失败，请重试";
		}
		new DataToastDialog(activity).showTips("提示", tips, true, false, "确定",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						request();
					}
				});
	}

	@Override
	public void doLogin() {

		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	public Object getEntity() {
		return null;
	}

	@Override
	public void doAfter() {
		activity.dismissLoadingDialog();
	}

}
