/*
 * Asks for the album that follows the given albumId and passes it to a RequestBack. success is
 * called only for a non-null parsed album, a failure goes to fail with its tips, and doAfter
 * forwards to after. The request body matches GetAlbumDetailTask, adding the user id only when
 * F.user() is non-null; only the URL differs.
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
 * Describe:获取下一个相册
 */
public class GetNextAlbumTask extends BaseTask {
    public interface RequestBack {
        void success(UserAlbumModel album);

        void fail(String msg);

        void after();
    }

    private RequestBack requestBack;

    /**
     * All three RequestBack methods are called without a null check, so requestBack must not be
     * null.
     */
    public GetNextAlbumTask(RequestBack requestBack) {
        this.requestBack = requestBack;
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
    public String getUrl() {
        return BaseService.NEXT_ALBUM;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult.getData() != null) {
            UserAlbumModel album = JsonUtil.Json2T(mViewResult.getData().toString(), UserAlbumModel.class);
            // With null data or a null parse result, neither success nor fail is called.
            if (album != null) {
                requestBack.success(album);
            }
        }
    }

    @Override
    public void doFail(ViewResult mViewResult, String tips) {
        requestBack.fail(tips);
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
        requestBack.after();
    }
}
