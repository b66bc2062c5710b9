/*
 * Toggles a thumb on an album and updates the icon, count and tags of the row views passed in at
 * construction. request sends a signed-out user to LoginActivity. Otherwise it opens a progress
 * dialog and posts userId, albumId and a type code to BaseService.THUMB_ALBUM. On an ok reply
 * doSuccess moves the count by one in the direction of the toggle, swaps the icon and writes the
 * new state and count onto the View as tags, and doAfter closes the dialog.
 */
package com.velsato.cat26.task;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.util.StringUtil;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

public class AlbumThumbTask extends BaseTask {

    private ImageView iv_thumb;
    private BaseActivity activity;
    /**
     * Treated as the state before the toggle: when it is true, type is 2, the count drops by one
     * and the View's tag becomes false.
     */
    private boolean isThumb;
    private TextView tv_thumb;
    /**
     * Filled from the browseCount argument, so the count shown after success is that value plus or
     * minus one.
     */
    private int thumbCount;
    private View v;

    public AlbumThumbTask(BaseActivity activity, View v, ImageView iv_thumb, TextView tv_thumb, int browseCount, boolean isThumb) {
        this.activity = activity;
        this.v = v;
        this.iv_thumb = iv_thumb;
        this.tv_thumb = tv_thumb;
        this.thumbCount = browseCount;
        this.isThumb = isThumb;
    }

    public void request(int albumId) {
        if (F.user() == null || !F.user().isMe()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 0);
            return;
        }
        putParam(BaseService.commonParam());
        activity.showProgressDialog("加载中", activity, true);
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", "" + F.user().getUserId());
        map.put("albumId", "" + albumId);
        map.put("type", isThumb ? String.valueOf(2) : String.valueOf(1));
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.THUMB_ALBUM;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        // Example: isThumb true with thumbCount 5 gives 4, icon_dianzan and tag false; isThumb
        // false with 5 gives 6, icon_dianzan_p and tag true.
        if (mViewResult.isOk()) {
            if (isThumb) {
                thumbCount--;
            } else {
                thumbCount++;
            }
            iv_thumb.setImageResource(isThumb ? R.drawable.icon_dianzan : R.drawable.icon_dianzan_p);
            tv_thumb.setText("" + thumbCount);
            // The plain tag stores the post-toggle state and R.id.number_tag stores the new count
            // on the View itself.
            v.setTag(!isThumb);
            v.setTag(R.id.number_tag, thumbCount);
        }
        // The toast is gated on the tips argument but shows mViewResult.getTips(), and it appears
        // for both ok and not-ok replies.
        if (StringUtil.isNotBlank(tips))
            activity.showShortToast(mViewResult.getTips());
    }

    @Override
    public void doFail(ViewResult result, String msg) {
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
}
