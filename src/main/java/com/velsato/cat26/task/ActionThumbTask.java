/*
 * Sends a thumb for an album as a POST to BaseService.THUMB_ALBUM for the signed-in user. Like
 * ActionFollowTask, it works with a null activity by guarding each UI call and reporting only
 * through the optional CallBack. request checks the user, shows a progress dialog when it can and
 * posts userId and albumId in a JSON "req"; unlike AlbumThumbTask it sends no type code. doSuccess
 * and doFail pass the ok flag to the CallBack, and doAfter closes the dialog.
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

public class ActionThumbTask extends BaseTask {

    private BaseActivity activity;
    private CallBack callBack;


    public ActionThumbTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(long albumId) {
        // A null user always stops the call. A user who is not isMe is sent to login only when an
        // activity exists; otherwise the request goes ahead.
        if (F.user() == null || (!F.user().isMe() && activity != null)) {
            if (activity != null) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intent, 0);
            }
            return;
        }
        putParam(BaseService.commonParam());
        if (activity != null) {
            activity.showProgressDialog("加载中", activity, true);
        }
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", "" + F.user().getUserId());
        map.put("albumId", "" + albumId);
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    public ActionThumbTask setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public String getUrl() {
        return BaseService.THUMB_ALBUM;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        // The CallBack hears the outcome before any toast, and it does so even when the activity
        // is null.
        if (callBack != null) {
            callBack.result(mViewResult.isOk());
        }
        if (mViewResult.isOk()) {
            if (activity != null) {
                activity.showShortToast(tips);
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
        // With a null result the CallBack is not called at all, so a caller waiting on it gets no
        // answer.
        if (result != null) {
            if (callBack != null) {
                callBack.result(result.isOk());
            }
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

    public interface CallBack {

        /**
         * isSuccess is the reply's isOk flag on both the success path and the failure path.
         */
        void result(boolean isSuccess);
    }

}
