/*
 * A two-column grid of albums for one tag, with pull-to-refresh and load-more through
 * BGARefreshLayout. Each gesture starts a MainListTask that is given this view. The refresh
 * gesture always asks for page 1, and load-more asks for page. When data comes back,
 * requestRefresh replaces the list or requestMore appends to it, and completeRequest ends the
 * spinners. refreshItem fetches one album again and updates only that row.
 */
package com.velsato.cat26.activity.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.velsato.cat26.R;
import com.velsato.cat26.adapter.PortraitAdapter;
import com.velsato.cat26.adapter.decoration.SpacesItemDecoration;
import com.velsato.cat26.fragment.TabMallFragment;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.task.MainListTask;
import com.velsato.cat26.task.OneAlbumRefreshTask;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.frame.base.BaseActivity;

import java.util.List;

/**
 * 首页图片标签下的专辑网格，下拉刷新、上拉分页
 */
public class PortraitView extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * The same page size is used for refresh and load-more, so page numbers line up.
     */
    private static final int PAGE_SIZE = 20;
    private BGARefreshLayout refreshLayout;
    private PortraitAdapter adapter;
    private BaseActivity activity;
    private int tagId;
    /**
     * The next page that load-more will ask for; a refresh sets it to 2.
     */
    private int page = 1;

    public PortraitView(BaseActivity activity, int tagId, TabMallFragment fragment) {
        super(activity);
        this.activity = activity;
        this.tagId = tagId;
        LayoutInflater.from(activity).inflate(R.layout.view_portrait, this);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.recyclerview_refresh);
        refreshLayout.setDelegate(this);
        BGAMeiTuanRefreshViewHolder holder = new BGAMeiTuanRefreshViewHolder(activity, true);
        holder.setPullDownImageResource(R.drawable.bga_refresh_refreshing_a_01);
        holder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_refreshing);
        holder.setRefreshingAnimResId(R.drawable.bga_refresh_refreshing);
        refreshLayout.setRefreshViewHolder(holder);
        refreshLayout.setIsShowLoadingMoreView(true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // 8dp spacing on both axes, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dip2px(activity, 8), ScreenUtil.dip2px(activity, 8)));
        adapter = new PortraitAdapter(recyclerView, activity, fragment).showLookSize(true);
        recyclerView.setAdapter(adapter);
        // Starting the refresh here triggers the delegate, so the first page loads as soon as the
        // view is built.
        refreshLayout.beginRefreshing();
    }

    public BaseActivity getActivity() {
        return activity;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The first argument to MainListTask is false here and true for load-more.
        new MainListTask(this, false).request(tagId, (byte) 1, 1, PAGE_SIZE);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true puts the layout into its loading-more state until completeRequest ends
        // it.
        new MainListTask(this, true).request(tagId, (byte) 1, page, PAGE_SIZE);
        return true;
    }

    public void requestRefresh(List<AlbumModel> list) {
        adapter.setDatas(list);
        // Example: after a refresh has loaded page 1, the next load-more asks for page 2.
        page = 2;
    }

    public void requestMore(List<AlbumModel> list) {
        // An empty page does not advance the counter: if page 3 comes back empty, the next
        // load-more asks for page 3 again.
        if (list.size() > 0) page++;
        adapter.addMoreDatas(list);
    }

    public void completeRequest() {
        // Both states are ended because the same callback serves refresh and load-more.
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    /**
     * 从专辑页或用户页返回时刷新该行的购买、收藏、关注状态
     */
    public void refreshItem(final int position) {
        // A position outside the current list does nothing.
        if (position < 0 || position >= adapter.getItemCount()) return;
        new OneAlbumRefreshTask(new OneAlbumRefreshTask.RequestBack() {
            @Override
            public void success(UserAlbumModel model) {
                // Copies the buy, collect, focus and browse-count values onto the item at
                // position, then redraws that single row.
                AlbumModel item = adapter.getItem(position);
                item.setBuy(model.isBuy());
                item.setCollect(model.isCollect());
                item.setFocus(model.isFocus());
                item.setBrowseCount(model.getBrowseCount());
                adapter.notifyItemChanged(position);
            }
        }).request(adapter.getItem(position).getId());
    }
}
