/*
 * Shows the user's albums in a two-column grid with pull-to-refresh and load-more, filled through
 * UserAlbumBoughtPresenter. The constructor inflates the layout, binds the views, sets up the
 * refresh layout and grid, then starts a refresh at once. Each pull or scroll creates a new
 * presenter, whose results come back through loadRefresh, loadMore, showNotingView and finishTask.
 * The page field is shared by both load paths and decides which page load-more asks for.
 */
package com.velsato.cat26.activity.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.adapter.Portrait2Adapter;
import com.velsato.cat26.adapter.decoration.SpacesItemDecoration;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.task.album.UserAlbumBoughtPresenter;
import com.velsato.cat26.task.album.UserAlbumBouhtContract;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.frame.base.BaseActivity;

import java.util.List;

public class AlbumPictureView extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate, UserAlbumBouhtContract.View {
    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview;
    @Bind(R.id.text_none)
    TextView text_none;
    Portrait2Adapter adapter;
    /**
     * Next page that load-more requests; a refresh resets it to 2 and each appended batch adds
     * one, so 2 becomes 3 after the first load-more.
     */
    private int page = 1;
    /**
     * Passed to every presenter; it is 1 here and 2 in AlbumVideoView.
     */
    private byte type = 1;
    private int requestCounts = 20;
    private BaseActivity activity;
    /**
     * Chooses the empty-state text (1 gives the bought message, any other value the favourites
     * message) and is also passed to each presenter.
     */
    private int requsetType;

    public AlbumPictureView(BaseActivity activity, int requestType) {
        super(activity);
        this.activity = activity;
        this.requsetType = requestType;
        // Inflating must come before ButterKnife.bind, which looks the ids up inside this view,
        // and binding must come before initView, which uses the bound fields.
        LayoutInflater.from(activity).inflate(R.layout.view_portrait, this);
        ButterKnife.bind(this, this);

        initView();
        initData();
    }

    private void initView() {
        // The delegate is set before initData begins a refresh, so that first refresh is reported
        // to this view.
        recyclerview_refresh.setDelegate(this);
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(activity, true);
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.bga_refresh_refreshing_a_01);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setPullDistanceScale(1f);
        meiTuanRefreshViewHolder.setSpringDistanceScale(0f);
        recyclerview_refresh.setRefreshViewHolder(meiTuanRefreshViewHolder);
        recyclerview_refresh.setIsShowLoadingMoreView(true);

        adapter = new Portrait2Adapter(recyclerview, activity);
        // Two items per row; the 8 dp gaps are converted to pixels for the current screen.
        GridLayoutManager mgr = new GridLayoutManager(activity, 2);
        recyclerview.setLayoutManager(mgr);
        int leftRight = ScreenUtil.dip2px(activity, 8);
        int topBottom = ScreenUtil.dip2px(activity, 8);
        recyclerview.addItemDecoration(new SpacesItemDecoration(leftRight, topBottom));
        recyclerview.setAdapter(adapter);
    }

    private void initData() {
        startRefreshing();
    }

    public void startRefreshing() {
        // The field is null after unbind, and then no refresh is started.
        if (recyclerview_refresh != null) {
            recyclerview_refresh.beginRefreshing();
        }
    }

    public void completeRequest() {
        // Both are ended because the request that just finished may have been either a refresh or
        // a load-more.
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always asks for page 1 whatever page holds; the boolean is false here and true
        // for load-more.
        new UserAlbumBoughtPresenter(this, false, type, requsetType).startRequestTask(F.user(), 1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout a load is under way, and finishTask ends it. page only
        // advances when results reach requestMore, so if none arrive the next load-more asks for
        // the same page again.
        new UserAlbumBoughtPresenter(this, true, type, requsetType).startRequestTask(F.user(), page);
        return true;
    }

    public void requestMore(List<UserAlbumModel> userModels) {
        adapter.addMoreDatas(userModels);
        page++;
    }

    public void requestRefresh(List<UserAlbumModel> userModels) {
        adapter.setDatas(userModels);
        // A null or empty list also clears the adapter, so no rows from an earlier load remain.
        if (userModels == null || userModels.size() <= 0) {
            adapter.clear();
        }
        // the first page is loaded, so the next load-more request asks for page 2
        page = 2;
    }

    public BaseActivity getActivity() {
        return activity;
    }


    @Override
    public void loadMore(List<UserAlbumModel> userList) {
        requestMore(userList);

    }

    @Override
    public void loadRefresh(List<UserAlbumModel> userList) {
        requestRefresh(userList);
    }

    @Override
    public void showNotingView(boolean isShow, boolean isLoadMore) {
        // Only a refresh changes the empty state; a load-more that finds nothing leaves the list
        // and text as they are.
        if (!isLoadMore) {
            adapter.clear();
            if (requsetType == 1) {
                // Reads "You have not bought any albums yet"; the other branch reads "You have not
                // favourited any albums yet".
                text_none.setText("您还未购买任何专辑");
            } else {
                text_none.setText("您还未收藏任何专辑");
            }
            text_none.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    @Override
    public void setPresenter(UserAlbumBouhtContract.Presenter presenter) {

    }

    @Override
    public void finishTask() {
        completeRequest();
    }

    @Override
    public void showTips(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void relogin() {

    }


}
