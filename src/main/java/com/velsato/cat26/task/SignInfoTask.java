/*
 * Loads the logged-in user's sign-in status for SignActivity and records today's date under the
 * SIGN preference key when the server reports that the user has signed. request does nothing
 * without a current user. Otherwise it shows the activity's loading dialog, adds the common
 * parameters and a JSON req holding the userId, then posts. Parse failures and network failures
 * both go through requestFail, which shows a tip dialog whose button calls request again, and
 * doAfter dismisses the loading dialog.
 */
package com.velsato.cat26.task;

import android.content.Intent;
import android.view.View;

import com.velsato.cat26.F;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.activity.SignActivity;
import com.velsato.cat26.dialog.DataToastDialog;
import com.velsato.cat26.model.SignModel;
import com.velsato.cat26.util.DateUtil;
import com.velsato.cat26.util.StringUtil;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;
import com.velsato.frame.util.PropertiesUtil;

import java.util.Map;

public class SignInfoTask extends BaseTask {
	/**
	 * May be null: every use is guarded, so the task can run without a screen to update.
	 */
	private SignActivity activity ;
	 
	public SignInfoTask(SignActivity activity) {
		this.activity = activity;
	}
 
	public void request() {
		if (F.user() != null) {
			if(activity!=null){
				activity.showLoadingDialog(activity);
			}
			putParam(BaseService.commonParam());
			Map<String, String> map = BaseService.commonReq();
			map.put("userId",F.user().getUserId()+"");
			putParam("req", JsonUtil.Object2Json(map));
			request(OkHttpUtils.post());
		}
	}

	@Override
	public String getUrl() {
		return BaseService.USER_SIGN_INFO;
	}

	@Override
	public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
		SignModel signModel = JsonUtil.Json2T(mViewResult.getData().toString(), SignModel.class);
		if (signModel != null) {
			if(activity!=null){
				activity.signData(signModel);
			}
			// Stores the current day as formatted by DateUtil.getyyyyMMdd, overwriting any earlier
			// date under the same key.
			if(signModel.isSign()){
				PropertiesUtil.getInstance()
						.setString(
								PropertiesUtil.SpKey.SIGN,
								DateUtil.getyyyyMMdd(System.currentTimeMillis()));
			}
		} else {
			requestFail(null);
		}
	}

	@Override
	public void doFail(ViewResult result, String msg) {
		requestFail(msg);
	}
	
	private void requestFail(String tips){
		// A blank message, including the null passed when parsing fails, is replaced with a
		// default retry prompt.
		if (StringUtil.isBlank(tips)) {
			tips = "请求失败，请重试";
		}
		if(activity!=null){
		new DataToastDialog(activity).showTips("提示", tips, true, false,
				"确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						request();
					}
				});
		}
	}

	@Override
	public void doLogin() {
		if (activity != null) {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivityForResult(intent, 0);
		}
	}

	@Override
	public Object getEntity() {
		return null;
	}

	@Override
	public void doAfter() {
		if(activity!=null){
			activity.dismissLoadingDialog();
		}
	}
}
