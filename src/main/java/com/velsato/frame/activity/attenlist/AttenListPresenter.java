/*
 * Drives an AttenListContract.View through four requests built on PresenterTask: a page of
 * followed albums, and thumb, buy and collect for one album. Each method first calls the view's
 * start hook, then sends userId with its own keys; the anonymous task's ok() maps the answer onto
 * the matching success callback, while BaseView receives failures and completion.
 */
package com.velsato.frame.activity.attenlist;

import com.velsato.frame.activity.PresenterTask;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.model.OtherUserAlbumModel;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.util.JsonUtil;

import java.util.List;

/**
 * Runs the followed-albums list and the album thumb, buy and collect requests for an
 * AttenListContract.View (isUserPage: the view is a user's page, where the list comes from
 * UserAttenListTask instead).
 */
public class AttenListPresenter implements AttenListContract.Presenter {
    private AttenListContract.View view;

    public AttenListPresenter(AttenListContract.View view, boolean isUserPage) {
        this.view = view;
        // Registers itself with the view so the view can call back into it.
        view.setPresenter(this);
    }

    public void startAttenListTask(UserModel user, int page, final boolean isLoadMore) {
        // Without a user no request is made; finishLoad alone ends the refresh or load-more in
        // progress.
        if (user == null) {
            view.finishLoad(isLoadMore);
            return;
        }
        view.onAttenListTaskStart();
        // Pages are 20 albums long; page is sent as given.
        new PresenterTask(view, BaseService.ATTEN_ALBUM_LIST, "userId", "" + user.getUserId(), "page", "" + page, "size", "20") {
            @Override
            protected void ok(ViewResult result, String tips) {
                // A missing data body becomes null and falls into the empty branch below.
                AlbumList data = result.getData() == null ? null : JsonUtil.Json2T(result.getData().toString(), AlbumList.class);
                // Empty covers null data, a null list and zero albums; each ends the load without
                // touching the list.
                if (data == null || data.getAlbums() == null || data.getAlbums().isEmpty()) {
                    view.finishLoad(isLoadMore);
                } else if (isLoadMore) {
                    view.loadMoreAttenList(data.getAlbums(), data.isHasResult());
                } else {
                    view.refreshAttenList(data.getAlbums(), data.isHasResult());
                }
            }

            // Replaces the base doFail without calling it, so a failed list load shows no tip and
            // only ends the load.
            @Override
            public void doFail(ViewResult result, String msg) {
                view.finishLoad(isLoadMore);
            }
        }.start(user);
    }

    public void startThumbTask(UserModel user, int albumId, boolean isThumbNow) {
        view.onThumbTaskStart();
        // type is 2 when the album is already thumbed and 1 otherwise; collect below uses the same
        // mapping.
        new PresenterTask(view, BaseService.THUMB_ALBUM, "userId", "" + user.getUserId(), "albumId", "" + albumId, "type", isThumbNow ? "2" : "1") {
            @Override
            protected void ok(ViewResult result, String tips) {
                view.thumbSuccess();
            }
        }.start(user);
    }

    public void startBuyTask(UserModel user, int albumId) {
        view.onBuyTaskStart();
        new PresenterTask(view, BaseService.ALBUM_BUY, "userId", "" + user.getUserId(), "albumId", "" + albumId) {
            @Override
            protected void ok(ViewResult result, String tips) {
                // Passes the tips string of the success answer through unchanged.
                view.BuySuccess(tips);
            }
        }.start(user);
    }

    public void startCollectTask(UserModel user, int albumId, boolean isCollectNow) {
        view.onCollectTastStart();
        new PresenterTask(view, BaseService.ALBUM_COLLECT, "userId", "" + user.getUserId(), "albumId", "" + albumId, "type", isCollectNow ? "2" : "1") {
            @Override
            protected void ok(ViewResult result, String tips) {
                view.CollectSuccess();
            }

            @Override
            public void doFail(ViewResult result, String msg) {
                // Keeps the base behaviour of showing the message, then also reports the failure
                // to the view.
                super.doFail(result, msg);
                view.CollectFail();
            }
        }.start(user);
    }

    /** 关注专辑列表的返回：hasResult 为 false 时 albums 是推荐的专辑 */
    public static class AlbumList {
        private List<OtherUserAlbumModel> albums;
        private boolean hasResult;

        public List<OtherUserAlbumModel> getAlbums() { return albums; }
        public void setAlbums(List<OtherUserAlbumModel> albums) { this.albums = albums; }
        public boolean isHasResult() { return hasResult; }
        public void setHasResult(boolean hasResult) { this.hasResult = hasResult; }
    }
}
