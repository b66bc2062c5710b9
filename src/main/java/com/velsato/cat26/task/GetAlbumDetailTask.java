/*
 * Fetches one album by id and reports it through the GetBackListener given to the constructor. The
 * listener gets getBackSuccess only when the parsed album has a non-negative userId and at least
 * one URL; every other outcome, including missing data, goes to getBackFail. The user id is added
 * to the req JSON only when F.user() is non-null, and the common params are always sent.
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
 * Describe:获取图片列表的异步请求
 */
public class GetAlbumDetailTask extends BaseTask {
    @Override
    public String getUrl() {
        return BaseService.ALBUM_BROWSE;
    }

    public interface GetBackListener {
        void getBackSuccess(UserAlbumModel album);

        void getBackFail(String msg);
    }

    private GetBackListener getBackListener;

    /**
     * The listener is called on every success and failure path without a null check, so it must
     * not be null.
     */
    public GetAlbumDetailTask(GetBackListener getBackListener) {
        this.getBackListener = getBackListener;
    }

    public void request(int albumId) {
        Map<String,String> map=BaseService.commonReq();
        map.put("albumId",albumId+"");
        if(F.user()!=null){
            map.put("userId",F.user().getUserId()+"");
        }
        putParam("req", JsonUtil.Object2Json(map));
        putParam(BaseService.commonParam());
        request(OkHttpUtils.post());
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult.getData() != null) {
            UserAlbumModel album = JsonUtil.Json2T(mViewResult.getData().toString(), UserAlbumModel.class);
            // Example: userId 5 with one URL succeeds; userId -1, a null urls array or a
            // zero-length array goes to getBackFail with the server's tips.
            if (album != null && album.getUserId() >= 0&&album.getUrls() != null &&album.getUrls().length > 0) {
                getBackListener.getBackSuccess(album);
            } else {
                getBackListener.getBackFail(mViewResult.getTips());
            }
        } else {
            // No data at all gets a fixed no-data message rather than the server tips.
            getBackListener.getBackFail("没有数据");
        }
    }

    /**
     * A failed request is handed on too, so the page shows the failure instead of loading forever.
     */
    @Override
    public void doFail(ViewResult mViewResult, String tips) {
        getBackListener.getBackFail(tips);
    }

    @Override
    public Object getEntity() {
        return null;
    }

    @Override
    public void doLogin() {

    }

    @Override
    public void doAfter() {

    }
}
