/*
 * Sends a thumb action for one dynamic item and reports the outcome through an optional CallBack.
 * request first checks F.user(): if it is null or isMe() is false, it opens LoginActivity for
 * result with request code 0 and sends nothing. Success and failure both forward the result's isOk
 * flag and tips, while doLogin reports false with a fixed re-login tip. setCallBack must be called
 * before the response arrives for any result to reach the caller.
 */
package com.velsato.cat26.task;

import android.content.Intent;

import com.velsato.cat26.F;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

/**
 * 动态点赞
 */
public class DynamicThumbTask extends BaseTask {
    private BaseActivity activity;
    private CallBack callBack;

    public DynamicThumbTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(long dynamicId, byte type) {
        if (F.user() == null || !F.user().isMe()) {
            // With a null activity the check simply returns without opening anything.
            if (activity != null) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intent, 0);
            }
            return;
        }
        putParam(BaseService.commonParam());
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", "" + F.user().getUserId());
        map.put("dynamicId", "" + dynamicId);
        // The byte is sent as its decimal text, e.g. a type of 1 becomes "1".
        map.put("type", "" + type);
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    public DynamicThumbTask setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public String getUrl() {
        return BaseService.DYNAMIC_THUMB;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (callBack != null) {
            callBack.result(mViewResult.isOk(), tips);
        }
    }

    @Override
    public void doFail(ViewResult mViewResult, String tips) {
        // isOk is read from the result, so with a null result the callback is not told at all.
        if (mViewResult != null && callBack != null) {
            callBack.result(mViewResult.isOk(), tips);
        }
    }

    @Override
    public Object getEntity() {
        return null;
    }

    @Override
    public void doLogin() {
        if (callBack != null) {
            callBack.result(false, "点赞失败，用户信息已过期，请重新登录");
        }
    }

    @Override
    public void doAfter() {

    }

    public interface CallBack {
        public void result(boolean isOk, String tips);
    }
}
