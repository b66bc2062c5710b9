/*
 * Reloads one album's details and passes them to a RequestBack only when they look usable. request
 * sends the album id and, when F.user() is non-null, its user id in JSON "req", plus the common
 * parameters, to ALBUM_BROWSE. doFail and doAfter take no action, so the caller is notified only
 * on success.
 */
package com.velsato.cat26.task;

import com.velsato.cat26.F;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

/**
 * @Description: 刷新画集详情
 */
public class OneAlbumRefreshTask extends BaseTask {
    private RequestBack requestBack;


    public OneAlbumRefreshTask(RequestBack requestBack) {
        this.requestBack = requestBack;
    }

    public void request(int albumId) {
        Map<String, String> map = BaseService.commonReq();
        map.put("albumId", albumId + "");
        if (F.user() != null) map.put("userId", F.user().getUserId() + "");
        putParam("req", JsonUtil.Object2Json(map));
        putParam(BaseService.commonParam());
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.ALBUM_BROWSE;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult.getData() != null) {
            UserAlbumModel userAlbumModel = JsonUtil.Json2T(mViewResult.getData().toString(), UserAlbumModel.class);
            // The callback fires only for a parsed model with a userId of at least 0 and a
            // non-empty urls array. For example, a model with zero urls is dropped silently.
            if (userAlbumModel != null && userAlbumModel.getUserId() >= 0 && userAlbumModel.getUrls() != null && userAlbumModel.getUrls().length > 0)
                requestBack.success(userAlbumModel);
        }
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

    public interface RequestBack {
        void success(UserAlbumModel model);
    }
}
