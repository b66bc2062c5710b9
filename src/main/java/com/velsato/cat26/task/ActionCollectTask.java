/*
 * Adds or removes an album from the user's collection through a POST to BaseService.ALBUM_COLLECT.
 * request stores the is flag and sends a signed-out user to LoginActivity. Otherwise it shows a
 * progress dialog and posts the common params with a JSON "req" holding userId, albumId and a type
 * code. doSuccess toasts the server tips, broadcasts a layout reload, updates an
 * AlbumImageActivity host from the collect flag and reports to the optional CallBack, and doAfter
 * closes the dialog.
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

public class ActionCollectTask extends BaseTask {

    private BaseActivity activity;
    /**
     * Kept from request so that doSuccess can report !is to the CallBack.
     */
    private boolean is;
    /**
     * Used only for the AlbumImageActivity view update, independent of is; it stays false when
     * setCollect is never called, so that host then gets setCollectView(true).
     */
    private boolean collect;
    private CallBack callBack;

    public ActionCollectTask setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public ActionCollectTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(long albumId, long userId, boolean is) {
        // Stored before the login check, so it is set even when the call is skipped.
        this.is = is;
        if (F.user() == null || !F.user().isMe()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 0);
            return;
        }
        activity.showProgressDialog("加载中", activity, true);
        putParam(BaseService.commonParam());
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", "" + userId);
        map.put("albumId", "" + albumId);
        // type is 2 when is is true and 1 otherwise.
        map.put("type", is ? String.valueOf(2) : String.valueOf(1));
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    public ActionCollectTask setCollect(boolean collect) {
        this.collect = collect;
        return this;
    }

    @Override
    public String getUrl() {
        return BaseService.ALBUM_COLLECT;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult.isOk()) {
            activity.showShortToast("" + mViewResult.getTips());
            activity.sendBroadcast(new Intent("com.velsato.xgm.RELOAD_LAYOUT"));
            if (activity instanceof AlbumImageActivity) {
                ((AlbumImageActivity) activity).setCollectView(!collect);
            }
            // Reports the flipped state: is true gives success(false), when a CallBack is set.
            if (callBack != null) callBack.success(!is);
        } else {
            activity.showShortToast("请求失败");
        }
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        // Only shows the message; no CallBack method is called on this path.
        activity.showShortToast(msg);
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
        activity.dismissProgressDialog();
    }

    public interface CallBack {
        void success(boolean collected);

        void fail();
    }

}
