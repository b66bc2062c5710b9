/*
 * Callbacks a followed-albums screen implements for AttenListPresenter: a start hook before each
 * request, a success method after it, and finishLoad to end a refresh or load-more.
 */
package com.velsato.frame.activity.attenlist;

import com.velsato.frame.activity.BaseView;
import com.velsato.frame.model.OtherUserAlbumModel;

import java.util.List;

/**
 * 关注的专辑列表：视图与操作（列表、点赞、购买、收藏）
 */
public interface AttenListContract {

    interface View extends BaseView {
        void setPresenter(Presenter presenter);

        void onAttenListTaskStart();

        void refreshAttenList(List<OtherUserAlbumModel> list, boolean hasResult);

        void loadMoreAttenList(List<OtherUserAlbumModel> list, boolean hasResult);

        void finishLoad(boolean isLoadMore);

        void onCollectTastStart();

        void CollectSuccess();

        void CollectFail();

        void onBuyTaskStart();

        void BuySuccess(String tips);

        void onThumbTaskStart();

        void thumbSuccess();
    }

    /**
     * Declares nothing; callers use the concrete presenter's methods.
     */
    interface Presenter {
    }
}
