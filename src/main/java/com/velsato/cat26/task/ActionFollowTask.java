/*
 * Follows or unfollows another user through a POST to BaseService.USER_RELATE, sending the
 * signed-in user as fuid and the target as tuid. The activity may be null because every toast,
 * dialog and login launch is guarded, so the task can report through its CallBack alone. Before
 * posting, request rejects a missing user, a self-follow and, when there is an activity, a user
 * who is not isMe. doSuccess and doFail pass both an outcome and the resulting follow state to the
 * CallBack, and doAfter closes the dialog if there is an activity.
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

public class ActionFollowTask extends BaseTask {

    private BaseActivity activity;
    private CallBack callBack;
    private boolean is;

    public ActionFollowTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(long tuid, boolean is) {
        this.is = is;
        // Login is forced only when there is an activity. With a null activity, only a null user
        // stops the call, and it is then dropped without any report.
        if (F.user() == null || (!F.user().isMe() && activity != null)) {
            if (activity != null) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intent, 0);
            }
            return;
        }
        // A self-follow is caught locally before any dialog opens: the CallBack gets result(false,
        // ...) and no request is sent.
        if (F.user().getUserId() == tuid) {
            if (callBack != null) {
                callBack.result(false, "不可关注自己");
            }
            if (activity != null) {
                activity.showShortToast("不可关注自己");
            }
            return;
        }
        putParam(BaseService.commonParam());
        if (activity != null) {
            activity.showProgressDialog("加载中", activity, true);
        }
        Map<String, String> map = BaseService.commonReq();
        map.put("fuid", "" + F.user().getUserId());
        map.put("tuid", "" + tuid);
        // type is 2 when is is true and 1 otherwise, the same code the collect and album thumb
        // tasks use.
        map.put("type", is ? String.valueOf(2) : String.valueOf(1));
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    public ActionFollowTask setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public String getUrl() {
        return BaseService.USER_RELATE;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (callBack != null) {
            callBack.result(mViewResult.isOk(), mViewResult.getTips());
            // focus reports the state after the call: with is true, an ok reply gives false and a
            // failed one keeps true.
            callBack.focus(mViewResult.isOk() ? !is : is);
        }
        if (mViewResult.isOk()) {
            if (activity != null) {
                activity.showShortToast(tips);
                activity.sendBroadcast(new Intent("com.velsato.xgm.RELOAD_LAYOUT"));
            }
        } else {
            if (activity != null) {
                activity.showShortToast("请求失败");
            }
        }
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        if (activity != null) {
            activity.showShortToast(msg);
        }
        if (callBack != null) {
            // On failure the CallBack gets the fail message and the unchanged is as the follow
            // state.
            callBack.result(result.isOk(), msg);
            callBack.focus(is);
        }
    }

    @Override
    public void doLogin() {

    }

    @Override
    public Object getEntity() {
        return null;
    }

    @Override
    public void doAfter() {
        if (activity != null) {
            activity.dismissProgressDialog();
        }
    }

    /**
     * focus carries the follow state and result carries the outcome and message; on both paths
     * result is called before focus.
     */
    public interface CallBack {

        void focus(boolean is);

        void result(boolean isOk, String msg);
    }
}
