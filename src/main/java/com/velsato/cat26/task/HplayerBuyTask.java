/*
 * Sends a collect or buy request for an album and hands the outcome to a PayBack callback instead
 * of touching any view. request requires F.user() to be non-null with isMe true; otherwise it
 * starts LoginActivity with request code 0 and returns before opening the loading dialog. The type
 * chosen at construction picks the endpoint in getUrl and is passed back through PayBack on an ok
 * response. doAfter closes the loading dialog that request opened.
 */
package com.velsato.cat26.task;

import android.content.Intent;

import com.velsato.cat26.F;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.dialog.CollectDialog;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;
import com.velsato.frame.util.StringUtil;

import java.util.Map;

/**
 * @Description: 画集 收藏、购买任务
 */
public class HplayerBuyTask extends BaseTask {

    public static final int TYPE_COLLECT = 1;
    public static final int TYPE_BUY = 2;
    private BaseActivity activity;
    private int type;
    private boolean is;
    private UserAlbumModel model;
    /**
     * Receives the type value only for ok responses; failures go to the dialog or toast in doFail
     * instead.
     */
    private PayBack payBack;

    public interface PayBack {
        void PayBack(int type);
    }

    public HplayerBuyTask(BaseActivity activity, int type, boolean is, PayBack payBack) {
        this.activity = activity;
        this.type = type;
        this.is = is;
        this.payBack = payBack;
    }


    public HplayerBuyTask setModel(UserAlbumModel model) {
        this.model = model;
        return this;
    }

    public void request(int albumId) {
        if (F.user() == null || !F.user().isMe()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 0);
            return;
        }
        putParam(BaseService.commonParam());
        activity.showLoadingDialog(activity);
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", F.user().getUserId() + "");
        map.put("albumId", albumId + "");
        // Only non-buy requests add "type", with is true sending "2" and false sending "1".
        if (type != TYPE_BUY)
            map.put("type", is ? String.valueOf(2) : String.valueOf(1));
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());

    }

    @Override
    public String getUrl() {
        // TYPE_COLLECT maps to ALBUM_COLLECT; TYPE_BUY and every other value map to ALBUM_BUY.
        return type == TYPE_COLLECT ? BaseService.ALBUM_COLLECT : type == TYPE_BUY ? BaseService.ALBUM_BUY : BaseService.ALBUM_BUY;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult.isOk()) {
            payBack.PayBack(type);
        }
        // Shown for ok and not-ok results alike. It is gated on the tips argument but displays the
        // result's own tips.
        if (StringUtil.isNotBlank(tips)) activity.showShortToast(mViewResult.getTips());
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        // Failure text containing the non-member phrase shows the VIP dialog built with
        // builder(1); other failures become a toast.
        if (msg.contains("不是会员")) {
            new CollectDialog(activity).setContent("您还不是VIP\n成为VIP可以享受更多福利哦!")
                    .builder(1).show();
        } else activity.showShortToast(msg);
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
}
