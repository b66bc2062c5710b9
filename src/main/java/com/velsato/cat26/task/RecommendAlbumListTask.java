/*
 * Fetches albums recommended alongside a given album and passes them to an
 * AlbumImageRecommendView. request stores the album id, shows the loading dialog of the view's
 * activity and posts the id in JSON "req"; doAfter dismisses that dialog. Unlike the other tasks
 * here, the user id and token travel as separate top-level parameters rather than inside the JSON.
 */
package com.velsato.cat26.task;

import com.velsato.cat26.F;
import com.velsato.cat26.activity.view.AlbumImageRecommendView;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;
import com.velsato.frame.util.LogUtil;

import java.util.List;
import java.util.Map;

public class RecommendAlbumListTask extends BaseTask {


    private AlbumImageRecommendView view;
    private int albumId = 0;
    private BaseActivity activity;

    public RecommendAlbumListTask(AlbumImageRecommendView view) {
        this.view = view;
        activity = view.getActivity();
    }

    public void request(int albumId) {
        this.albumId = albumId;
        activity.showLoadingDialog(activity);
        Map<String, String> map = BaseService.commonReq();
        map.put("albumId", String.valueOf(albumId));
        putParam("req", JsonUtil.Object2Json(map));
        // With F.user() null, the request goes out without userId and token.
        if (F.user() != null) {
            putParam("userId", F.user().getUserId() + "");
            putParam("token", F.user().getToken());
        }
        request(OkHttpUtils.post());
    }

    public RecommendAlbumListTask setAlbumId(int albumId) {
        this.albumId = albumId;
        return this;
    }

    @Override
    public String getUrl() {
        return BaseService.ALBUM_RECOMMEND;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult.getData() != null) {
            List<AlbumModel> albumModels = JsonUtil.Json2List(mViewResult.getData().toString(), AlbumModel.class);
            // The parsed list is passed without a null check, so requestSuccess may receive null.
            // Null data skips the call entirely.
            view.requestSuccess(albumModels);
        }
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        // Failures are only logged; the view gets no failure call.
        LogUtil.d("" + msg);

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
