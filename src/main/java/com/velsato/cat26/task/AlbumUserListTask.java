/*
 * Pages through a user's albums from BaseService.ALBUM_USER for HPlayerActivity. The isLoadMore
 * flag fixed at construction decides whether a parsed list is appended through loadMoreSuccess or
 * replaces the list through refreshSuccess, so refreshing and paging each need their own task.
 * request posts the viewer as fromUserId, the owner as toUserId, and the page and size. It opens
 * no dialog, so doAfter has nothing to close.
 */
package com.velsato.cat26.task;

import android.content.Intent;

import com.velsato.cat26.F;
import com.velsato.cat26.activity.HPlayerActivity;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class AlbumUserListTask extends BaseTask {

    private HPlayerActivity activity;
    private boolean isLoadMore;

    public AlbumUserListTask(HPlayerActivity activity, boolean isLoadMore) {
        this.activity = activity;
        this.isLoadMore = isLoadMore;
    }

    public void request(long userId, int page, int size) {
        Map<String, String> params = BaseService.commonReq();
        // Needs a signed-in user, because F.user() is read with no check; page and size are sent
        // unchanged as strings.
        params.put("fromUserId", "" + F.user().getUserId());
        params.put("toUserId", "" + userId);
        params.put("page", "" + page);
        params.put("size", "" + size);
        putParam("req", JsonUtil.Object2Json(params));
        putParam(BaseService.commonParam());
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.ALBUM_USER;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult.getData() != null) {
            List<UserAlbumModel> albumModels = JsonUtil.Json2List(mViewResult.getData().toString(), UserAlbumModel.class);
            // An empty list still reaches the activity. Missing data or a null parse result is
            // dropped without a message.
            if (albumModels != null) {
                if(isLoadMore){
                    activity.loadMoreSuccess(albumModels);
                }else{
                    activity.refreshSuccess(albumModels);
                }
            }
        }
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        activity.showShortToast(msg);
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

    }
}
