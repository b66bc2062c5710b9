/*
 * Asks the server for the current user's post certification status and reports it through the
 * optional CallBack. On success the raw data is passed as text, so the caller parses the JSON
 * itself; failure and login expiry both report false with a message.
 */
package com.velsato.cat26.task;

import com.velsato.cat26.F;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

/**
 * 查询动态认证状态；成功时 msg 为认证结果的 JSON
 */
public class DynamicCheckTask extends BaseTask {
    private BaseActivity activity;
    private CallBack callBack;

    public DynamicCheckTask(BaseActivity activity) {
        this.activity = activity;
    }

    public DynamicCheckTask setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * request takes no arguments; apart from the common fields, req carries only userId.
     */
    public void request() {
        putParam(BaseService.commonParam());
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", "" + F.user().getUserId());
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.DYNAMIC_CHECK;
    }

    @Override
    public void doSuccess(ViewResult result, String tips) throws Exception {
        // String.valueOf turns null data into the text "null", so the caller's parse sees that
        // string rather than null.
        if (callBack != null) callBack.result(true, String.valueOf(result.getData()));
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        if (callBack != null) callBack.result(false, msg);
    }

    @Override
    public void doLogin() {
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
