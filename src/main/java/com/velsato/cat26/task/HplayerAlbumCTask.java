/*
 * Sends a collect or buy request for an album and updates the given button to match. The
 * constructor fixes the action type, the target TextView and the flag is, which sets both what is
 * sent and how the button is redrawn. request first requires F.user() to be non-null with isMe
 * true; otherwise it opens LoginActivity and sends nothing. On an ok response the collect branch
 * swaps the label, icon, background and the model's collect state, while the buy branch locks the
 * button and may ask the player to reload. doAfter closes the loading dialog that request opens.
 */
package com.velsato.cat26.task;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.HPlayerActivity;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.dialog.CollectDialog;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.util.StringUtil;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

/**
 * @Description: 画集 收藏、购买任务
 */
public class HplayerAlbumCTask extends BaseTask {

    /**
     * getUrl uses ALBUM_COLLECT only for this value; any other type goes to ALBUM_BUY.
     */
    public static final int TYPE_COLLECT = 1;
    public static final int TYPE_BUY = 2;
    private BaseActivity activity;
    private int type;
    private boolean is;
    /**
     * Must be set through setModel before a collect response arrives, since the collect branch of
     * doSuccess writes its collect state and stores it as the view's tag.
     */
    private UserAlbumModel model;
    private TextView v;

    public HplayerAlbumCTask(BaseActivity activity, int type, TextView v, boolean is) {
        this.activity = activity;
        this.type = type;
        this.is = is;
        this.v = v;
    }


    public HplayerAlbumCTask setModel(UserAlbumModel model) {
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
        // Only non-buy requests carry "type": is true sends "2" and false sends "1". Buy requests
        // send just the user and album ids.
        if (type != TYPE_BUY)
            map.put("type", is ? String.valueOf(2) : String.valueOf(1));
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());

    }

    @Override
    public String getUrl() {
        return type == TYPE_COLLECT ? BaseService.ALBUM_COLLECT : type == TYPE_BUY ? BaseService.ALBUM_BUY : BaseService.ALBUM_BUY;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult.isOk()) {
            int bg = R.drawable.btn_video_buy_h;
            if (type == TYPE_COLLECT) {
                v.setText(is ? "收藏" : "已收藏");
                // The collect state becomes the opposite of is. With is true, the label reverts to
                // the uncollected text, the model is marked not collected, and the
                // bg_video_collect_p background and the _p collect icon are used.
                model.setCollect(!is);
                v.setTag(model);
                bg = is ? R.drawable.bg_video_collect_p : bg;
                Drawable drawable = activity.getResources().getDrawable(is ? R.drawable.icon_video_dleft_collect_p : R.drawable.icon_video_dleft_collect);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                v.setCompoundDrawables(drawable, null, null, null);
            } else if (type == TYPE_BUY) {
                v.setText(is ? "购买" : "已购买");
                // Clearing the listener means further taps on the button trigger nothing.
                v.setOnClickListener(null);
                bg = is ? R.drawable.bg_video_buy_p : bg;
                Drawable drawable = activity.getResources().getDrawable(is ? R.drawable.icon_video_dleft_money_p : R.drawable.icon_video_dleft_money);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                v.setCompoundDrawables(drawable, null, null, null);
                // Only when hosted by HPlayerActivity is requestVideo(true, 0) called after the
                // buy succeeds.
                if (activity instanceof HPlayerActivity)
                    ((HPlayerActivity) activity).requestVideo(true, 0);
                // The tag becomes a Boolean, !is, unlike the collect branch, which stores the
                // model.
                v.setTag(!is);
            }
            v.setBackgroundResource(bg);
        }
        // Runs for both ok and not-ok responses. The check is on the tips argument, but the text
        // shown comes from the result's own tips.
        if (StringUtil.isNotBlank(tips)) activity.showShortToast(mViewResult.getTips());
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        // A failure message containing the non-member phrase opens a CollectDialog built with
        // builder(1) with VIP text. Any other failure is shown as a short toast.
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
