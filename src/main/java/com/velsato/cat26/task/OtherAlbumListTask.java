/*
 * Posts a paged request for another user's album list to USER_ALBUM_LIST. The constructor takes
 * the AttenView and reads its activity once. request puts fromUserId, toUserId and page into one
 * JSON "req" parameter, without adding the common parameters. The response methods here do not act
 * on the result.
 */
package com.velsato.cat26.task;

import com.velsato.cat26.activity.view.AttenView;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

/**
 * @Description: 他人的画集列表
 */
public class OtherAlbumListTask extends BaseTask {
    private BaseActivity activity;
    private AttenView attenView;

    public OtherAlbumListTask(AttenView attenView) {
        this.attenView = attenView;
        this.activity = attenView.activity();
    }

    public void request(long fromUserId, int toUserId, int page) {
        Map<String, String> map = BaseService.commonReq();
        // fromUserId is a long while toUserId is an int; both are sent as decimal strings.
        map.put("fromUserId", fromUserId + "");
        map.put("toUserId", toUserId + "");
        map.put("page", page + "");
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.USER_ALBUM_LIST;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {

    }

    @Override
    public void doFail(ViewResult result, String msg) {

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

    }
}
