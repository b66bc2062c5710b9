/*
 * Fetches an album's details from BaseService.ALBUM_BROWSE, the endpoint AlbumBrowseImgTask also
 * uses, and routes the parsed UserAlbumModel into HPlayerActivity's views. The type fixed in the
 * constructor picks which header method runs after setBuyView. request reads the user id through
 * BaseApplication.user() rather than F.user(), and doLogin opens LoginActivity.
 */
package com.velsato.cat26.task;

import android.content.Intent;

import com.velsato.cat26.activity.HPlayerActivity;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.frame.base.BaseApplication;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

public class AlbumBrowseVideoTask extends BaseTask {

    private HPlayerActivity activity;

    /**
     * 1 selects setUserInfo; any other value selects initHeadViewData.
     */
    private int type;
    public AlbumBrowseVideoTask( HPlayerActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void request(int albumId) {
        activity.showProgressDialog("加载视频中", activity, false);

        Map<String, String> map = BaseService.commonReq();
        map.put("albumId", "" + albumId);
        map.put("userId", "" + BaseApplication.user().getUserId());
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
            // There is no URL check here, unlike the image task: a non-negative user id is enough.
            // A null model, a negative id or missing data gets no toast and no view update.
            if (userAlbumModel != null && userAlbumModel.getUserId() >= 0) {
                // setBuyView runs for every accepted model, before the type-specific call.
                activity.setBuyView(userAlbumModel);
                if(type == 1){
                    activity.setUserInfo(userAlbumModel);
                }else {
                    activity.initHeadViewData(userAlbumModel);
                }
            }
        }
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        activity.showShortToast(msg);
    }

    @Override
    public void doLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 0);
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
