/*
 * Shows one tag's video albums as a pull-to-refresh list with paged loading. The constructor
 * inflates the layout, binds the refresh layout and list, wires them up and starts a refresh. The
 * refresh layout then calls back into this view, which sends a TabVideoListTask for page 1 or for
 * the stored page. requestRefresh replaces the rows and requestMore appends them, and both keep
 * the page counter in step with what is shown. Row taps open the player or send a follow request,
 * and notifyPosition re-reads the album last opened.
 */
package com.velsato.cat26.activity.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.HPlayerActivity;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.adapter.TypeVideoAdapter;
import com.velsato.cat26.adapter.decoration.SpacesItemDecoration;
import com.velsato.cat26.fragment.VideoFragment;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.task.ActionFollowTask;
import com.velsato.cat26.task.OneAlbumRefreshTask;
import com.velsato.cat26.task.TabVideoListTask;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.frame.base.BaseActivity;

import java.util.List;

public class TypeVideoView extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate,
        BGAOnItemChildClickListener {

    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview;
    private TypeVideoAdapter adapter;
    private LinearLayoutManager mgr;
    /**
     * Next page to ask for when loading more: 1 at first, set to 2 by each refresh and advanced by
     * one for each appended page.
     */
    private int page = 1;//当前页数
    private byte type = 2;
    /**
     * Page size: every list request asks for 20 albums.
     */
    private int requestCounts = 20;
    private BaseActivity activity;
    private int lastPosition = 0;

    /**
     * A "com.velsato.xgm.RELOAD_LAYOUT" broadcast restarts the pull-down refresh, so the list is
     * reloaded from page 1.
     */
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            switch (action){
                case "com.velsato.xgm.RELOAD_LAYOUT":
                    startRefreshing();
                    break;
            }
        }
    };

    /**
     * Order matters: activity, fragment and tagId are stored first, the views must be bound before
     * initView uses them, and initData comes last because the refresh it starts sends a request
     * that needs tagId.
     */
    public TypeVideoView(BaseActivity activity, int tagId, VideoFragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.tagId=tagId;
        // Inflating with this as root attaches the layout's views to this FrameLayout, so
        // ButterKnife finds them here.
        LayoutInflater.from(activity).inflate(R.layout.view_portrait, this);
        ButterKnife.bind(this,this);
        initView();
        initData();
    }

    private void initView() {
        recyclerview_refresh.setDelegate(this);
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(activity, true);
        //设置下拉刷新图片资源
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.bga_refresh_refreshing_a_01);
        //设置向上拖动可以改变状体的图片资源
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_refreshing);
        //设置刷新状态下图片资源
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.bga_refresh_refreshing);
        //设置最大的拉动距离参数
        meiTuanRefreshViewHolder.setPullDistanceScale(1.0f);
        //设置弹回的距离参数
        meiTuanRefreshViewHolder.setSpringDistanceScale(0.0f);
        //绑定刷新器
        recyclerview_refresh.setRefreshViewHolder(meiTuanRefreshViewHolder);
        recyclerview_refresh.setIsShowLoadingMoreView(true);//设置上拉加载更多


        adapter = new TypeVideoAdapter(recyclerview, activity);
        adapter.setOnItemChildClickListener(this);
        mgr = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mgr);
        // 8 dp on each axis, converted to pixels for the item spacing.
        int left_right= ScreenUtil.dip2px(activity,8f);
        int top_bottom=ScreenUtil.dip2px(activity,8f);
        recyclerview.addItemDecoration(new SpacesItemDecoration(left_right,top_bottom));
        recyclerview.setAdapter(adapter);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.velsato.xgm.RELOAD_LAYOUT");
        activity.registerReceiver(receiver,intentFilter);
    }

    /**
     * The view leaves the window with its page or its screen, so it stops listening for reloads
     * then; a page built again makes a new view with its own receiver.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        activity.unregisterReceiver(receiver);
    }

    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private void initData() {
        startRefreshing();
    }

    public void startRefreshing() {
        // beginRefreshing leads to onBGARefreshLayoutBeginRefreshing through the delegate, so the
        // list is asked for again from page 1; nothing happens while the field is unset.
        if (recyclerview_refresh != null) {
            recyclerview_refresh.beginRefreshing();
        }
    }

    public void completeRequest() {
        // Both states are ended, so one call finishes whichever of refresh or load-more was
        // running.
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {
        switch (itemView.getId()) {
            // A tap on the cover or the play button remembers the row for notifyPosition before
            // opening the player with its album.
            case R.id.photo:
            case R.id.tv_play:
                refreshPosition=position;
                HPlayerActivity.startActivity(activity, adapter.getItem(position));
                break;
            case R.id.tv_focus:
                // A follow request is sent only when F.user() is non-null, isMe() holds and the
                // row has an album; in every other case control goes on to the login screen,
                // opened for result with request code 0.
                if(F.user()!=null&&F.user().isMe()&&adapter.getItem(position)!=null) {
                    final AlbumModel item = adapter.getItem(position);
                    new ActionFollowTask(activity).setCallBack(new ActionFollowTask.CallBack() {
                        @Override
                        public void result(boolean isOk,String msg) {

                        }
                        @Override
                        public void focus(boolean is) {
                            // The server's focus result is stored on the tapped item and only its
                            // row is redrawn, looked up again since a refresh may have moved or
                            // dropped it.
                            int at = adapter.getDatas().indexOf(item);
                            if (at >= 0) {
                                item.setFocus(is);
                                adapter.notifyItemChanged(at);
                            }
                        }
                    }).request(adapter.getItem(position).getUserId(),adapter.getItem(position).isFocus());
                    break;
                }
                Intent intent=new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intent,0);
                break;
        }
    }

    /**
     * Row last opened in the player; -1 means none yet, and notifyPosition then does nothing.
     */
    private int refreshPosition=-1;
    public void notifyPosition(){
        if(refreshPosition==-1)
            return;
        // A refresh may have shortened the list since the row was opened, so a position past the
        // end is skipped, e.g. row 25 after a reload to 20 rows.
        if(refreshPosition<adapter.getItemCount()){
            new OneAlbumRefreshTask(new OneAlbumRefreshTask.RequestBack() {
                @Override
                public void success(UserAlbumModel userAlbumModel) {
                    // The buy, collect and follow flags are copied from the fresh copy, and only
                    // that row is redrawn.
                    adapter.getItem(refreshPosition).setBuy(userAlbumModel.isBuy());
                    adapter.getItem(refreshPosition).setCollect(userAlbumModel.isCollect());
                    adapter.getItem(refreshPosition).setFocus(userAlbumModel.isFocus());
                    adapter.notifyItemChanged(refreshPosition);
                }
            }).request(adapter.getItem(refreshPosition).getId());
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Always asks for page 1; page is not changed here, requestRefresh sets it.
        new TabVideoListTask(TypeVideoView.this,false).request(tagId,type,1,requestCounts);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Asks for the stored page, then returns true so the layout keeps its loading-more view
        // until completeRequest ends it.
        new TabVideoListTask(TypeVideoView.this,true).request(tagId,type,page,requestCounts);
        return true;
    }

    public void requestMore(List<AlbumModel> list){
        adapter.addMoreDatas(list);
        // E.g. after a refresh page is 2, the first load-more asks for page 2, and appending it
        // moves page to 3.
        page++;
    }

    public void requestRefresh(List<AlbumModel> list){
        adapter.setDatas(list);
        // Page 1 is now on screen, so the next load-more asks for page 2.
        page=2;
    }

    private int tagId;

    VideoFragment fragment;

    /**
     * Sends the same page-1 request as a pull-down, but without beginRefreshing, so no refresh
     * header is shown.
     */
    public void refreshView() {
        new TabVideoListTask(TypeVideoView.this,false).request(tagId,type,1,requestCounts);
    }

    public BaseActivity getActivity(){
        return activity;
    }
}
