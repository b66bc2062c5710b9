/*
 * Shows a paged, pull-to-refresh list of game videos filtered by a type byte; taps on a row open a
 * share dialog, the game's detail screen or the poster's profile. The constructor inflates the
 * layout, binds the views, sets up the refresh layout and adapter, and then begins refreshing; the
 * delegate then requests page 1 from GameVideoListTask. requestRefresh replaces the data and sets
 * page to 2, requestMore appends and advances page, and completeRequest ends both loading
 * indicators.
 */
package com.velsato.cat26.activity.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.OtherUserInfoActivity;
import com.velsato.cat26.adapter.GameVideoListAdapter;
import com.velsato.cat26.adapter.decoration.SpacesItemDecoration;
import com.velsato.cat26.dialog.ShareGameDialog;
import com.velsato.cat26.gamevideo.GameIntroduceActivity;
import com.velsato.cat26.model.game.GameListModel;
import com.velsato.cat26.task.GameVideoListTask;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.frame.base.BaseActivity;

import java.util.List;

/**
 * 游戏视频列表模块
 */

public class GameVideoView extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener {
    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview;
    private GameVideoListAdapter adapter;
    /**
     * The next page for load-more. It becomes 2 after a refresh and grows by 1 with each appended
     * page.
     */
    private int page = 1;
    /**
     * The list category sent with every request; the constructor's argument replaces the default
     * of 2.
     */
    private byte type = 2;
    private int requestCounts = 20;
    private BaseActivity activity;

    /**
     * The layout is inflated before bind, and initView runs before initData, because the first
     * load needs the bound refresh layout and the adapter.
     */
    public GameVideoView(BaseActivity context, byte type) {
        super(context);
        activity = context;
        this.type = type;
        LayoutInflater.from(context).inflate(R.layout.view_portrait, this);
        ButterKnife.bind(this, this);
        initView();
        initData();
    }

    private void initView() {
        recyclerview_refresh.setDelegate(this);
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(activity, true);
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.bga_refresh_refreshing_a_01);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setPullDistanceScale(1f);
        meiTuanRefreshViewHolder.setSpringDistanceScale(0f);
        // Unlike the pull-down setup in DynamicView, the refresh header is always attached here,
        // so pull-down refresh stays enabled.
        recyclerview_refresh.setRefreshViewHolder(meiTuanRefreshViewHolder);
        recyclerview_refresh.setIsShowLoadingMoreView(true);
        adapter = new GameVideoListAdapter(recyclerview, activity);
        adapter.setOnItemChildClickListener(this);
        LinearLayoutManager mgr = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mgr);
        int leftRight = ScreenUtil.dip2px(activity, 8);
        int topBottom = ScreenUtil.dip2px(activity, 8);
        recyclerview.addItemDecoration(new SpacesItemDecoration(leftRight, topBottom));
        recyclerview.setAdapter(adapter);
    }

    private void initData() {
        startRefreshing();
    }

    /**
     * Unlike DynamicView, there is no direct fallback, so nothing loads if the refresh layout is
     * null.
     */
    public void startRefreshing() {
        if (recyclerview_refresh != null) {
            recyclerview_refresh.beginRefreshing();
        }
    }

    public void completeRequest() {
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {
        switch (itemView.getId()) {
            case R.id.more:
                // Shares the app name together with a fixed invitation text, whichever row was
                // tapped.
                ShareGameDialog shareGameDialog = new ShareGameDialog(activity, activity.getString(R.string.app_name),"我在《性感猫》把妹成功。\n够胆就来PK一下你的撩妹技术！");
                shareGameDialog.showDialog();
                break;
            case R.id.photo:
                GameIntroduceActivity.startActivity(activity,adapter.getItem(position));
                break;
            case R.id.iv_head:
                OtherUserInfoActivity.startActivity(activity,adapter.getItem(position).getUserId());
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        new GameVideoListTask(this, false).request(type, 1, requestCounts);
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Requests the current page with the same type and page size, and returns true once the
        // request has started.
        new GameVideoListTask(this, true).request(type, page, requestCounts);
        return true;
    }

    public void requestMore(List<GameListModel> gameModels) {
        adapter.addMoreDatas(gameModels);
        page++;
    }

    /**
     * There is no empty check: whatever list arrives, null included, goes straight to the adapter,
     * and page is set to 2 regardless.
     */
    public void requestRefresh(List<GameListModel> gameModels) {
        adapter.setDatas(gameModels);
        page = 2;
    }


    public BaseActivity getActivity() {
        return activity;
    }

}
