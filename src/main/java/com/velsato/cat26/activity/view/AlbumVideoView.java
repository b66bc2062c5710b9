/*
 * Shows the user's videos in a vertical list with pull-to-refresh and load-more, filled through
 * UserAlbumBoughtPresenter, and handles taps inside each row. As in AlbumPictureView, the
 * constructor inflates, binds, configures the list and begins a refresh. The presenter's results
 * come back through loadRefresh, loadMore, showNotingView and finishTask, and the page field is
 * shared by the refresh and load-more paths. A tap on a row's photo or play view opens
 * HPlayerActivity; a tap on its tv_focus view starts an ActionFollowTask whose callback updates
 * only that row.
 */
package com.velsato.cat26.activity.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.HPlayerActivity;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.adapter.AlbumVideoAdapter;
import com.velsato.cat26.adapter.decoration.SpacesItemDecoration;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.task.ActionFollowTask;
import com.velsato.cat26.task.album.UserAlbumBoughtPresenter;
import com.velsato.cat26.task.album.UserAlbumBouhtContract;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.cat26.util.YGUtil;
import com.velsato.frame.base.BaseActivity;

import java.util.List;

public class AlbumVideoView extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener, UserAlbumBouhtContract.View {
    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview;
    @Bind(R.id.text_none)
    TextView text_none;
    AlbumVideoAdapter adapter;
    /**
     * Next page that load-more requests; a refresh sets it to 2 and each appended batch adds one.
     */
    private int page = 1;
    /**
     * Sent to each presenter; 2 here, against 1 in AlbumPictureView.
     */
    private byte type = 2;
    private BaseActivity activity;
    /**
     * 1 selects the bought-videos empty text, any other value the favourites text; also passed to
     * each presenter.
     */
    private int requestType;

    public AlbumVideoView(BaseActivity activity, int requestType) {
        super(activity);
        this.activity = activity;
        this.requestType = requestType;
        // Inflating must come before ButterKnife.bind, and binding before initView, which uses the
        // bound fields.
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

        adapter = new AlbumVideoAdapter(recyclerview, activity);
        // Taps on child views inside a row are sent to onItemChildClick.
        adapter.setOnItemChildClickListener(this);

        // One item per row, scrolling vertically and not reversed.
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

    public void startRefreshing() {
        if (recyclerview_refresh != null) {
            recyclerview_refresh.beginRefreshing();
        }
    }

    public void completeRequest() {
        // Both are ended because the finished request may have been a refresh or a load-more.
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }

    public void requestMore(List<UserAlbumModel> userModels) {
        adapter.addMoreDatas(userModels);
        page++;
    }

    public void requestRefresh(List<UserAlbumModel> userModels) {
        // A null or empty list goes straight to setDatas, without the extra clear that
        // AlbumPictureView does; the empty-state text comes only from showNotingView.
        adapter.setDatas(userModels);
        // the first page is loaded, so the next load-more request asks for page 2
        page = 2;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always asks for page 1; the boolean is false here and true for load-more.
        new UserAlbumBoughtPresenter(this, false, type, requestType).startRequestTask(F.user(), 1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // After a refresh page is 2, so this asks for page 2 and requestMore then moves it to 3.
        // Returning true tells the layout a load is under way until finishTask ends it.
        new UserAlbumBoughtPresenter(this, true, type, requestType).startRequestTask(F.user(), page);
        return true;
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
        // Only a refresh changes the empty state; an empty load-more leaves the list and text
        // alone.
        if (!isLoadMore) {
            adapter.clear();
            if (requestType == 1) {
                // Reads "You have not bought any videos yet"; the other branch reads "You have not
                // favourited any videos yet".
                text_none.setText("您还未购买任何视频");
            } else {
                text_none.setText("您还未收藏任何视频");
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

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View itemView, final int position) {
        // The row's model is read once at tap time; the photo and play cases convert it with
        // YGUtil.U2AlbumModel before starting the player.
        UserAlbumModel item = adapter.getItem(position);
        switch (itemView.getId()) {
            case R.id.photo:
            case R.id.tv_play:
                HPlayerActivity.startActivity(activity, YGUtil.U2AlbumModel(item));
                break;
            case R.id.tv_focus:
                // The request runs only when F.user() is non-null, its isMe() is true and the
                // adapter has an item at position; in every other case the else branch opens
                // LoginActivity.
                if (F.user() != null && F.user().isMe() && adapter.getItem(position) != null) {
                    // The request gets the row's user id and its current isFocus value. result is
                    // left empty, so only focus changes what is shown.
                    new ActionFollowTask(activity).setCallBack(new ActionFollowTask.CallBack() {
                        @Override
                        public void result(boolean isOk, String msg) {

                        }

                        @Override
                        public void focus(boolean is) {
                            // The tapped item is looked up again, since a refresh may have moved
                            // or dropped its row. Only that row is redrawn.
                            int at = adapter.getDatas().indexOf(item);
                            // indexOf compares with equals and returns -1 when the item is no
                            // longer in the list; in that case neither the model nor any row
                            // changes.
                            if (at >= 0) {
                                item.setFocus(is);
                                adapter.notifyItemChanged(at);
                            }
                        }
                    }).request(adapter.getItem(position).getUserId(), adapter.getItem(position).isFocus());
                    // This break leaves the switch once the request is sent; the break after the
                    // else ends the login path.
                    break;
                } else {
                    // not logged in: ask the user to log in first
                    Intent intent = new Intent(activity, LoginActivity.class);
                    // Started for a result with request code 0.
                    activity.startActivityForResult(intent, 0);
                }
                break;

        }
    }
}
