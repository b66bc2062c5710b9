/*
 * Loads an album's image details from BaseService.ALBUM_BROWSE for AlbumImageActivity and hands
 * the parsed UserAlbumModel back to it. request shows a loading dialog and posts the album id,
 * adding the user id only when someone is signed in, so no login is required. doSuccess accepts
 * the model only when it has a non-negative user id and at least one URL; otherwise it calls
 * requestFail. doLogin opens LoginActivity and doAfter closes the dialog.
 */
package com.velsato.cat26.task;

import android.content.Intent;

import com.velsato.cat26.F;
import com.velsato.cat26.activity.AlbumImageActivity;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

public class AlbumBrowseImgTask extends BaseTask {

    private AlbumImageActivity activity;

    public AlbumBrowseImgTask(AlbumImageActivity activity) {
        this.activity = activity;
    }

    public void request(int albumId) {
        activity.showLoadingDialog(activity);

        Map<String, String> map = BaseService.commonReq();
        map.put("albumId", "" + albumId);
        if (F.user() != null) {
            map.put("userId", "" + F.user().getUserId());
        }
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
            // Example: a model with userId 0 and an empty urls array fails the length check, so
            // the activity gets requestFail with the server tips instead of initAlbum.
            if (userAlbumModel != null && userAlbumModel.getUserId() >= 0 && userAlbumModel.getUrls() != null && userAlbumModel.getUrls().length > 0) {
                activity.initAlbum(userAlbumModel);
            } else {
                activity.requestFail(mViewResult.getTips());
            }
        } else {
            // Missing data gives a fixed message instead of the tips.
            activity.requestFail("没有数据");
        }
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        activity.requestFail(msg);
    }

    /**
     * request does no login check itself; LoginActivity is opened only from this hook.
     */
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
        activity.dismissLoadingDialog();
    }
}
