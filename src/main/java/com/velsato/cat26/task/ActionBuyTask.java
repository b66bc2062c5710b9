/*
 * Sends an album purchase as a POST to BaseService.ALBUM_BUY and reacts to the reply on the
 * calling BaseActivity. request first sends a user who is absent or not isMe to LoginActivity and
 * stops. Otherwise it shows the loading dialog and posts the common params with a JSON "req" map.
 * On an ok reply doSuccess broadcasts a layout reload, lets an AlbumImageActivity host react,
 * shows the tips and calls the optional CallBack, and doAfter closes the dialog.
 */
package com.velsato.cat26.task;

import android.content.Intent;

import com.velsato.cat26.F;
import com.velsato.cat26.activity.AlbumImageActivity;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

public class ActionBuyTask extends BaseTask {

    private BaseActivity activity;
    private CallBack callBack;

    public ActionBuyTask(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * userId comes from the caller, not from F.user(); the login check only decides whether the
     * call is made at all.
     */
    public void request(long albumId, long userId) {
        if (F.user() == null || !F.user().isMe()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 0);
            return;
        }
        activity.showLoadingDialog(activity);
        putParam(BaseService.commonParam());
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", "" + userId);
        map.put("albumId", "" + albumId);
        // The map is serialised to JSON and sent as the single "req" field, next to the common
        // params added before it.
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.ALBUM_BUY;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult.isOk()) {
            activity.sendBroadcast(new Intent("com.velsato.xgm.RELOAD_LAYOUT"));
            if (activity instanceof AlbumImageActivity) {
                ((AlbumImageActivity) activity).buySuccess(tips);
            }
            activity.showShortToast(tips);
            // AlbumImageView sets no CallBack, so success and fail run only when one is set.
            if (callBack != null) callBack.success();
        } else {
            // A reply that arrives but is not ok shows a fixed message instead of the server tips,
            // and no CallBack method is called.
            activity.showShortToast("请求失败");
        }
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        activity.showShortToast(msg);
        if (callBack != null) callBack.fail();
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
        activity.dismissLoadingDialog();
    }

    /**
     * Returns this so it chains after the constructor, e.g. new
     * ActionBuyTask(a).setCallBack(cb).request(albumId, userId).
     */
    public ActionBuyTask setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public interface CallBack {
        void success();

        void fail();
    }
}
