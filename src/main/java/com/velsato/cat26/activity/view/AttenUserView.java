/*
 * Shows a user's followed-content list as a RecyclerView with pull-to-refresh and load-more,
 * inside a FrameLayout hosted by a BaseActivity. The refresh layout's delegate callbacks start
 * UserAttenListTask requests for the given userId. The task and AttenListPresenter report back
 * through the AttenListContract.View methods, which fill the adapter, move the page counter and
 * end the refresh animations. Taps on the inner views of a row open profiles, comments, images or
 * the video player, or start thumb, buy and collect tasks on the presenter. Between a thumb tap
 * and its success callback, the tapped position, text view, count and earlier thumb state are kept
 * in fields.
 */
package com.velsato.cat26.activity.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.AlbumImageActivity;
import com.velsato.cat26.activity.HPlayerActivity;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.activity.OtherUserInfoActivity;
import com.velsato.cat26.adapter.OtherUserAlbumAdapter;
import com.velsato.cat26.adapter.decoration.SpacesItemDecoration;
import com.velsato.cat26.dialog.CollectDialog;
import com.velsato.cat26.dialog.CommentDialog;
import com.velsato.cat26.dialog.RechargeDialog;
import com.velsato.cat26.dialog.VipDialog;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.cat26.task.UserAttenListTask;
import com.velsato.cat26.util.PayPointUtil;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.cat26.util.YGUtil;
import com.velsato.frame.activity.attenlist.AttenListContract;
import com.velsato.frame.activity.attenlist.AttenListPresenter;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.model.OtherUserAlbumModel;

import java.util.List;

public class AttenUserView extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener, AttenListContract.View {
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_list;
    /**
     * When false, pull-down refresh is switched off and startRefresh loads directly, without the
     * animation.
     */
    private boolean needRefresh = true;

    OtherUserAlbumAdapter adapter;

    /**
     * Whose list is loaded; every UserAttenListTask request here passes it unchanged.
     */
    private long userId;
    /**
     * Next page for load-more. A refresh sets it to 2, and each load-more adds one, so the pages
     * run 2, 3, 4 and so on.
     */
    private int page = 1;

    private AttenListPresenter presenter;
    private BaseActivity activity;

    /**
     * The layout must be inflated into this view before ButterKnife.bind, because binding looks
     * for the views inside it. initView must run before initData because the first load needs the
     * delegate, adapter and presenter that initView creates.
     */
    public AttenUserView(BaseActivity baseActivity, long userId, boolean needRefresh) {
        super(baseActivity);
        this.userId = userId;
        this.needRefresh = needRefresh;
        this.activity = baseActivity;
        LayoutInflater.from(baseActivity).inflate(R.layout.fragment_atten, this);
        ButterKnife.bind(this, this);
        initView();
        initData();
    }

    @OnClick({
    })
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * 初始化绑定
     */
    private void initView() {
        title_name.setText("关注");
        back.setVisibility(View.GONE);

        // 为BGARefreshLayout设置代理
        recyclerview_refresh.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(activity, true);
        // 设置下拉刷新更多视图
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.bga_refresh_refreshing_a_01);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setPullDistanceScale(1f);
        meiTuanRefreshViewHolder.setSpringDistanceScale(0f);
        // The holder is attached only when needRefresh is set; otherwise pull-down is switched
        // off. The load-more settings below are still applied to the same holder in both cases.
        if (needRefresh) {
            recyclerview_refresh.setRefreshViewHolder(meiTuanRefreshViewHolder);
        } else {
            recyclerview_refresh.setPullDownRefreshEnable(false);
        }


        // 设置上拉加载更多
        recyclerview_refresh.setIsShowLoadingMoreView(true);
        meiTuanRefreshViewHolder.setLoadingMoreText("正在加载更多");
        meiTuanRefreshViewHolder.setLoadMoreBackgroundColorRes(R.color.activity_background);
        meiTuanRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.activity_background);
        meiTuanRefreshViewHolder.setRefreshViewBackgroundDrawableRes(R.drawable.btn_more_n);
        // The view registers itself as the child-click listener, so taps on a row's inner views
        // reach onItemChildClick together with the row position.
        adapter = new OtherUserAlbumAdapter(recyclerview_list, activity);
        adapter.setOnItemChildClickListener(this);

        // 垂直线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerview_list.setLayoutManager(layoutManager);
        // Both 8dp gaps are converted to pixels for the screen density before the spacing
        // decoration is built.
        int leftRight = ScreenUtil.dip2px(activity, 8);
        int topBottom = ScreenUtil.dip2px(activity, 8);
        recyclerview_list.addItemDecoration(new SpacesItemDecoration(leftRight, topBottom));
        recyclerview_list.setAdapter(adapter);
        // Created last, after the list is wired, because item clicks and task callbacks go through
        // this presenter.
        presenter = new AttenListPresenter(this, true);
    }

    private void initData() {
        startRefresh();
    }

    public void onResume() {
    }

    /**
     * These fields are set in onItemChildClick and read when a task reports back. They hold only
     * the latest tap, so a second tap before the first task finishes replaces them.
     */
    private TextView tempTextView;
    private int tempPosition, tempCount;
    private boolean isThumb = false;

    @Override
    public void onItemChildClick(ViewGroup parent, final View childView, final int position) {
        // The position is saved for every tap, whichever child was hit, and thumbSuccess later
        // uses it to update the adapter's model.
        final OtherUserAlbumModel model = adapter.getItem(position);
        tempPosition = position;
        switch (childView.getId()) {
            case R.id.image_user_face:
                OtherUserInfoActivity.startActivity(activity, model.getUserId());
                break;
            case R.id.tv_comment:
                CommentDialog dialog = new CommentDialog(activity, adapter.getItem(position).getId(), (byte) 1, null);
                dialog.showDialog();
                break;
            case R.id.layout_picture:
                AlbumImageActivity.startActivity(activity, model.getId(), model.getIsVr());
                break;
            case R.id.layout_video:
                // Only the first URL is used, so the video path needs the list to hold at least
                // one entry. The face, id, gold and type are copied into the AlbumModel given to
                // the player.
                AlbumModel albumModel = new AlbumModel();
                albumModel.setUrl(model.getUrls().get(0));
                albumModel.setFace(model.getFace());
                albumModel.setId(model.getId());
                albumModel.setGold(model.getGold());
                albumModel.setType(model.getType());
                HPlayerActivity.startActivity(activity, albumModel);
                break;
            case R.id.text_favour:
                // Saves the thumb state from before the toggle. thumbSuccess flips it and moves
                // tempCount by one in the matching direction.
                isThumb = model.isThumb();
                presenter.startThumbTask(F.user(), model.getId(), model.isThumb());
                tempTextView = (TextView) childView;
                tempCount = adapter.getItem(position).getThumbCount();
                break;
            case R.id.tv_bought:
                // An item already bought gets a toast and returns early, so no payment request or
                // dialog follows.
                if (model.isBuy()) {
                    activity.showShortToast("该专辑已购买");
                    return;
                }
                // Type 1 maps to byte 1 and every other type maps to 2. The same split picks the
                // dialog wording below.
                PayPointUtil.getInstance().request(model.getId(), model.getType() == 1 ? (byte) 1 : (byte) 2);
                String typeTitle = model.getType() == 1 ? "私密专辑" : "惹火视频";
                // VIP users see 80% of the price, cut to an int. A price of 99 shows 79. The
                // balance check in ok() compares against 79.2, so a VIP balance of 79 opens the
                // recharge dialog.
                VipDialog vipDialog = new VipDialog(activity,
                        "您还未购买" + typeTitle + "\n" + "花点小钱，解锁完整" + (model.getType() == 1 ? "套图吧" : "视频吧"),
                        "立即购买",
                        YGUtil.isVip() ? (int) (model.getGold() * 0.8) : model.getGold(),
                        new VipDialog.OkCallBack() {
                            @Override
                            public void ok() {
                                // If the balance is below the price for this user, RechargeDialog
                                // opens for the model's type instead of the purchase.
                                if (F.user().getGold() < (YGUtil.isVip() ? model.getGold() * 0.8 : model.getGold())) {
                                    new RechargeDialog(activity).setType(model.getType()).showDialog();
                                } else {
                                    presenter.startBuyTask(F.user(), model.getId());
                                    // The text view is saved only on the buy branch, after the
                                    // purchase is confirmed.
                                    tempTextView = (TextView) childView;
                                }
                            }
                        });

                vipDialog.showDialog();
                break;
            case R.id.tv_collected:
                // Collect has three outcomes. A non-VIP user gets CollectDialog. A VIP user who
                // has not bought the item gets a purchase dialog and the tap ends there. Only a
                // VIP user who owns the item reaches the collect task.
                if (YGUtil.isVip()) {
                    if (!model.isBuy()) {
                        PayPointUtil.getInstance().request(model.getId(), model.getType() == 1 ? (byte) 1 : (byte) 2);
                        VipDialog vip = new VipDialog(activity,
                                "您还未购买私密专辑\n" + "花点小钱，解锁完整套图吧",
                                "立即购买",
                                YGUtil.isVip() ? (int) (model.getGold() * 0.8) : model.getGold(),
                                new VipDialog.OkCallBack() {
                                    @Override
                                    public void ok() {
                                        if (F.user().getGold() < (YGUtil.isVip() ? model.getGold() * 0.8 : model.getGold())) {
                                            new RechargeDialog(activity).setType(model.getType()).showDialog();
                                        } else {
                                            presenter.startBuyTask(F.user(), model.getId());
                                        }
                                    }
                                });

                        vip.showDialog();
                        break;

                    }
                    // The item's current collect state goes to the presenter along with its id.
                    presenter.startCollectTask(F.user(), model.getId(), model.isCollect());
                    tempTextView = (TextView) childView;
                    break;
                }
                CollectDialog collectDialog = new CollectDialog(activity);
                collectDialog.builder(model.getType()).show();
                break;
        }
    }

    /**
     * 开始刷新
     *
     * @param refreshLayout 刷新视图控件
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always asks for page 1 with 20 items. Its task is built with false, while the
        // load-more task is built with true.
        new UserAttenListTask(this, false).request(userId, 1, 20);
    }

    /**
     * 开始加载更多
     *
     * @param refreshLayout 刷新视图控件
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Asks for the page held in page. Right after a refresh that is 2, so with 20 items per
        // page this fetches items 21 to 40.
        new UserAttenListTask(this, true).request(userId, page, 20);
        return false;
    }

    /**
     * Ends both animations, because one completion path serves both refresh and load-more and
     * either one may be running.
     */
    public void completeRequest() {
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }

    /**
     * 开始刷新
     */
    public void startRefresh() {
        // With the layout present, a logged-in user and needRefresh set, beginRefreshing shows the
        // pull animation and calls the delegate. Otherwise the page-1 request starts directly.
        if (recyclerview_refresh != null && F.user() != null && needRefresh) {
            recyclerview_refresh.beginRefreshing();
        } else {
            onBGARefreshLayoutBeginRefreshing(recyclerview_refresh);
        }
    }

    /**
     * 刷新数据
     */
    public void refresh(List<OtherUserAlbumModel> data) {
        adapter.setDatas(data);
        // Page 1 is now shown, so the next load-more asks for page 2.
        page = 2;
    }

    /**
     * 加载数据
     */
    public void loadMore(List<OtherUserAlbumModel> data) {
        adapter.addMoreDatas(data);
        // Moves the counter past the page just added.
        page++;
    }

    @Override
    public void onAttenListTaskStart() {
        activity.showProgressDialog(activity.getResources().getString(R.string.request_tasking), activity, false);
    }

    @Override
    public void refreshAttenList(List<OtherUserAlbumModel> list, boolean hasMore) {
        refresh(list);
    }

    @Override
    public void loadMoreAttenList(List<OtherUserAlbumModel> list, boolean hasMore) {
        loadMore(list);
    }

    @Override
    public void finishLoad(boolean isLoadMore) {
        if (!isLoadMore) {
            adapter.clear();
        }
        completeRequest();
    }

    @Override
    public void onCollectTastStart() {
        activity.showProgressDialog(getResources().getString(R.string.request_tasking), activity, false);
    }

    /**
     * Dismisses the progress dialog and broadcasts the reload-layout action to other receivers,
     * then reloads this list from page 1.
     */
    @Override
    public void CollectSuccess() {
        activity.dismissProgressDialog();
        activity.sendBroadcast(new Intent("com.velsato.xgm.RELOAD_LAYOUT"));
        startRefresh();
    }

    @Override
    public void CollectFail() {

    }

    @Override
    public void onBuyTaskStart() {
        activity.showProgressDialog("购买中", activity, false);
    }

    @Override
    public void BuySuccess(String message) {
        startRefresh();
        showTips(message);
        activity.sendBroadcast(new Intent("com.velsato.xgm.WEALTH_REFRESH"));
        activity.sendBroadcast(new Intent("com.velsato.xgm.RELOAD_LAYOUT"));
        activity.dismissProgressDialog();
    }

    @Override
    public void onThumbTaskStart() {
        activity.showProgressDialog(getResources().getString(R.string.request_tasking), activity, false);
    }

    @Override
    public void thumbSuccess() {
        if (isThumb) {
            Drawable favourDrawable = getResources().getDrawable(R.drawable.icon_fahave);
            // 这一步必须要做,否则不会显示.
            favourDrawable.setBounds(0, 0, favourDrawable.getMinimumWidth(), favourDrawable.getMinimumHeight());
            tempTextView.setCompoundDrawables(favourDrawable, null, null, null);
            tempCount = tempCount - 1;
            tempTextView.setText(String.valueOf(tempCount));
            isThumb = false;
            adapter.getItem(tempPosition).setThumb(false);
            adapter.getItem(tempPosition).setThumbCount(tempCount);
        } else {
            Drawable favourDrawable = getResources().getDrawable(R.drawable.icon_fahaved);
            // 这一步必须要做,否则不会显示.
            favourDrawable.setBounds(0, 0, favourDrawable.getMinimumWidth(), favourDrawable.getMinimumHeight());
            tempTextView.setCompoundDrawables(favourDrawable, null, null, null);
            tempCount = tempCount + 1;
            tempTextView.setText(String.valueOf(tempCount));
            isThumb = true;
            adapter.getItem(tempPosition).setThumb(true);
            adapter.getItem(tempPosition).setThumbCount(tempCount);
        }
    }

    @Override
    public void setPresenter(AttenListContract.Presenter presenter) {
    }

    @Override
    public void finishTask() {
        // Closes the progress dialog and stops any refresh or load-more animation, whichever task
        // ended.
        activity.dismissProgressDialog();
        completeRequest();
    }

    @Override
    public void showTips(String tips) {
        activity.showShortToast(tips);
    }

    @Override
    public void relogin() {
        activity.showShortToast("请登录");
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    public BaseActivity activity(){
        return activity;
    }
    /**
     * Reloads page 1 with the same request as a refresh, but without starting the pull animation.
     */
    public void refreshView() {
        new UserAttenListTask(this, false).request(userId, 1, 20);
    }
}
