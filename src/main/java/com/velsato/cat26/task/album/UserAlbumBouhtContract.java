/*
 * Defines the View and Presenter pair for these lists. The presenter calls setPresenter on the
 * view, then calls showNotingView followed by loadMore or loadRefresh.
 */
package com.velsato.cat26.task.album;

import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.frame.activity.BaseView;

import java.util.List;

/**
 * 已购买 / 已收藏专辑列表
 */
public interface UserAlbumBouhtContract {

    interface View extends BaseView {
        void loadMore(List<UserAlbumModel> userList);

        void loadRefresh(List<UserAlbumModel> userList);

        void showNotingView(boolean isShow, boolean isLoadMore);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void startRequestTask(com.velsato.frame.model.UserModel user, int page);
    }
}
