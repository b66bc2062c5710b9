/*
 * Loads one page of bought or collected albums for a View. The constructor stores the list mode,
 * media type and request type, all fixed for the presenter's life, and registers itself with the
 * view. startRequestTask then runs a PresenterTask, passing the query fields as name and value
 * pairs. The reply is parsed into albums, the view is told whether the page is empty, and a
 * non-empty page goes to loadMore or loadRefresh.
 */
package com.velsato.cat26.task.album;

import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.frame.activity.PresenterTask;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.util.JsonUtil;

import java.util.List;

/**
 * 取一页已购买（requestType 1）或已收藏（2）的专辑，type 1 图片 2 视频
 */
public class UserAlbumBoughtPresenter implements UserAlbumBouhtContract.Presenter {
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
        // A null user sends an empty userId string, and each page asks for 20 rows.
        new PresenterTask(view, BaseService.USER_ALBUM_BOUGHT, "userId", user == null ? "" : user.getUserId() + "",
                "type", type + "", "requestType", requestType + "", "page", page + "", "size", PAGE_SIZE + "") {
            @Override
            protected void ok(ViewResult result, String tips) {
                List<UserAlbumModel> list = JsonUtil.Json2List(String.valueOf(result.getData()), UserAlbumModel.class);
                boolean empty = list == null || list.isEmpty();
                // showNotingView clears the list on a refresh, so it runs before the rows are handed on
                view.showNotingView(empty, isLoadMore);
                if (!empty) {
                    if (isLoadMore) view.loadMore(list);
                    else view.loadRefresh(list);
                }
            }
        }.start(user);
    }
}
