package com.velsato.cat26.task.album;

import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.List;
import java.util.Map;

/**
 * 取一页已购买（requestType 1）或已收藏（2）的专辑，type 1 图片 2 视频
 */
public class UserAlbumBoughtPresenter extends BaseTask implements UserAlbumBouhtContract.Presenter {
    private static final int PAGE_SIZE = 20;
    private UserAlbumBouhtContract.View view;
    private boolean isLoadMore;
    private byte type;
    private int requestType;

    public UserAlbumBoughtPresenter(UserAlbumBouhtContract.View view, boolean isLoadMore, byte type, int requestType) {
        this.view = view;
        this.isLoadMore = isLoadMore;
        this.type = type;
        this.requestType = requestType;
        view.setPresenter(this);
    }

    @Override
    public void startRequestTask(UserModel user, int page) {
        if (user == null) {
            view.finishTask();
            view.relogin();
            return;
        }
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", user.getUserId() + "");
        map.put("type", type + "");
        map.put("requestType", requestType + "");
        map.put("page", page + "");
        map.put("size", PAGE_SIZE + "");
        putParam("req", JsonUtil.Object2Json(map));
        putParam(BaseService.commonParam());
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.USER_ALBUM_BOUGHT;
    }

    @Override
    public void doSuccess(ViewResult result, String tips) throws Exception {
        List<UserAlbumModel> list = JsonUtil.Json2List(String.valueOf(result.getData()), UserAlbumModel.class);
        boolean empty = list == null || list.isEmpty();
        // showNotingView clears the list on a refresh, so it runs before the rows are handed on
        view.showNotingView(empty, isLoadMore);
        if (!empty) {
            if (isLoadMore) view.loadMore(list);
            else view.loadRefresh(list);
        }
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        view.showTips(msg);
    }

    @Override
    public void doLogin() {
        view.relogin();
    }

    @Override
    public Object getEntity() {
        return null;
    }

    @Override
    public void doAfter() {
        view.finishTask();
    }
}
