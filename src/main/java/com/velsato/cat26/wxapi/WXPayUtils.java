/*
 * Sends a prepared PayReq through the WeChat SDK. execute closes the activity's progress dialog,
 * creates an IWXAPI client, registers the app id with it, and then sends the request.
 */
package com.velsato.cat26.wxapi;

import com.velsato.frame.base.BaseActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayUtils {
	private BaseActivity mActivity;
	private PayReq req;
	
	public WXPayUtils(BaseActivity mActivity, PayReq req) {
		this.mActivity = mActivity;
		this.req = req;
	}
	
	public void execute(){
		mActivity.dismissProgressDialog();
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, null);
		// 将该app注册到微信
		msgApi.registerApp("YOUR_WX_APP_ID");
		msgApi.sendReq(req);
	}
}
