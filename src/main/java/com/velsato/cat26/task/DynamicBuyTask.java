/*
 * Unlocks one post. request posts the user id and post id inside req, and the outcome goes to the
 * optional CallBack. On success a WEALTH_REFRESH broadcast is sent before the callback runs.
 * Failure and login expiry both report false with a message, and doAfter does nothing.
 */
package com.velsato.cat26.task;

import android.content.Intent;

import com.velsato.cat26.F;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

/**
 * 解锁（打赏）付费动态，扣除猫币
 */
public class DynamicBuyTask extends BaseTask {
    private BaseActivity activity;
    private CallBack callBack;

    public DynamicBuyTask(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * setCallBack returns this so it can be chained before request; without a callback, every
     * outcome is dropped.
     */
    public DynamicBuyTask setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void request(int dynamicId) {
        putParam(BaseService.commonParam());
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", "" + F.user().getUserId());
        map.put("dynamicId", "" + dynamicId);
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.DYNAMIC_BUY;
    }

    @Override
    public void doSuccess(ViewResult result, String tips) throws Exception {
        activity.sendBroadcast(new Intent("com.velsato.xgm.WEALTH_REFRESH"));
        if (callBack != null) callBack.result(true, tips);
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        if (callBack != null) callBack.result(false, msg);
    }

    @Override
    public void doLogin() {
        // Login expiry is reported as an ordinary failure rather than opening a login screen.
        if (callBack != null) callBack.result(false, "用户信息已过期，请重新登录");
    }

    @Override
    public Object getEntity() {
        return null;
    }

    @Override
    public void doAfter() {
    }

    public interface CallBack {
        void result(boolean isOk, String msg);
    }
}
