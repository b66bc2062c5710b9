/*
 * Asks the server for a phone verification signature and reports the outcome to the screen that
 * started it. request fills the common request map with the phone, a random string, the current
 * time in milliseconds, the country code and a fixed reg flag. It then signs those same four
 * values and posts everything as one JSON "req" parameter to VERIFY_SIGN. Both response handlers
 * cast the stored activity to VerifyPhoneActivity, so the task must be built with that activity.
 */
package com.velsato.cat26.task;

import com.velsato.cat26.activity.VerifyPhoneActivity;
import com.velsato.cat26.wxapi.MD5;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;
import com.velsato.frame.util.StringUtil;

import java.util.Map;

/**
 * @Description: 获取签名
 */
public class GetPhoneSignTask extends BaseTask {
    BaseActivity activity;

    public GetPhoneSignTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(String phone, int ccode) {
        String randStr = StringUtil.getRandomStr();
        long time = System.currentTimeMillis();
        Map<String, String> map = BaseService.commonReq();
        map.put("phone", phone);
        map.put("randStr", randStr);
        map.put("time", String.valueOf(time));
        map.put("ccode", String.valueOf(ccode));
        map.put("reg", String.valueOf(true));
        // The sign is MD5.getMessageDigest over the bytes of MD5.getSign(phone, randStr, time,
        // ccode), upper-cased. It is built from the same randStr and time values just put in the
        // map.
        map.put("sign", MD5.getMessageDigest(MD5.getSign(phone, randStr, time, ccode).getBytes()).toUpperCase() + "");
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.VERIFY_SIGN;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        // A response with no result or no data counts as failure. The message is the result's
        // tips, or the fixed fallback text when the result or its tips is null; for example, a
        // result with null data and null tips shows the fallback.
        if (mViewResult == null || mViewResult.getData() == null)
            ((VerifyPhoneActivity) activity).getSignFailed(mViewResult == null || mViewResult.getTips() == null ? "请求失败，请稍后重试~" : mViewResult.getTips());
        else
            ((VerifyPhoneActivity) activity).getSignSuccess(mViewResult.getData().toString());
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        ((VerifyPhoneActivity) activity).getSignFailed(msg);
    }

    @Override
    public void doLogin() {

    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    @Override
    public void doAfter() {

    }
}
