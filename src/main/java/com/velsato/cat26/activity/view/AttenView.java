/*
 * Shows a list of albums that can be pulled down to refresh and scrolled to load more, and acts as
 * the view side of an AttenListPresenter. The constructor inflates and binds the layout, builds
 * the refresh header and adapter, creates the presenter, then calls startRefresh. Pull-down asks
 * the presenter for page 1, and load-more asks for the stored page. Results come back through
 * refreshAttenList and loadMoreAttenList, which keep page pointing at the next page to fetch. Taps
 * on parts of an item open screens or dialogs, or start thumb, buy and collect tasks.
 * tempPosition, tempTextView, tempCount and isThumb carry the tapped item over to thumbSuccess.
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
import com.velsato.cat26.activity.AttenActivity;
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
import com.velsato.cat26.util.PayPointUtil;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.cat26.util.YGUtil;
import com.velsato.frame.activity.attenlist.AttenListContract;
import com.velsato.frame.activity.attenlist.AttenListPresenter;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.model.OtherUserAlbumModel;

import java.util.List;

public class AttenView extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate,
        BGAOnItemChildClickListener, AttenListContract.View {

    /**
     * Holds the list data and is also where click handling looks up the tapped item by its
     * position.
     */
    OtherUserAlbumAdapter adapter;
    private AttenListPresenter presenter;
    /**
     * Set on every item child click, and used by thumbSuccess to find the item whose thumb state
     * it updates.
     */
    private int tempPosition;
    private BaseActivity activity;
    /**
     * Thumb count captured when the favour view is tapped; thumbSuccess moves it by exactly one.
     */
    private int tempCount;
    /**
     * The tapped child view; thumbSuccess changes its icon and text directly.
     */
    private TextView tempTextView;

    @OnClick({})
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    /**
     * Next page for load-more. refresh sets it to 2 and each loadMore adds one, so after a refresh
     * and two load-mores it is 4.
     */
    private int page = 1;
    /**
     * Thumb state of the tapped item when its thumb task started; thumbSuccess reads it to choose
     * the direction, then flips it.
     */
    private boolean isThumb = false;
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_list;

    private boolean needRefresh = true;//是否需要下拉刷新

    /**
     * Order matters: the layout must be inflated before binding so the views exist, and initView
     * must run before initData, because startRefresh needs the presenter created at the end of
     * initView.
     */
    public AttenView(BaseActivity activity, boolean needRefresh) {
        super(activity);
        this.activity = activity;
        this.needRefresh = needRefresh;
        LayoutInflater.from(activity).inflate(R.layout.fragment_atten, this);
        ButterKnife.bind(this, this);

        initView();
        initData();
    }

    private void initView() {

        title_name.setText("关注");
        back.setVisibility(View.GONE);

        recyclerview_refresh.setDelegate(this);
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(activity(), true);
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.bga_refresh_refreshing_a_01);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setPullDistanceScale(1f);
        meiTuanRefreshViewHolder.setSpringDistanceScale(0f);

        // Without needRefresh the header holder is never installed and pull-down is turned off,
        // but the load-more view below still stays enabled.
        if (needRefresh) {
            recyclerview_refresh.setRefreshViewHolder(meiTuanRefreshViewHolder);
        } else {
            recyclerview_refresh.setPullDownRefreshEnable(false);
        }
        recyclerview_refresh.setIsShowLoadingMoreView(true);
        meiTuanRefreshViewHolder.setLoadingMoreText("正在加载更多");
        meiTuanRefreshViewHolder.setLoadMoreBackgroundColorRes(R.color.activity_background);
        meiTuanRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.activity_background);
        meiTuanRefreshViewHolder.setRefreshViewBackgroundDrawableRes(R.drawable.btn_more_n);

        adapter = new OtherUserAlbumAdapter(recyclerview_list, activity);
        adapter.setOnItemChildClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerview_list.setLayoutManager(linearLayoutManager);

        // 8dp converted to pixels for both the horizontal and vertical item spacing.
        int leftRight = ScreenUtil.dip2px(activity, 8);
        int topBottom = ScreenUtil.dip2px(activity, 8);
        recyclerview_list.addItemDecoration(new SpacesItemDecoration(leftRight, topBottom));
        recyclerview_list.setAdapter(adapter);
        // The presenter is created only after the adapter is attached, so results arriving in this
        // view always find an adapter to fill.
        presenter = new AttenListPresenter(this, false);
    }

    private void initData() {
        startRefresh();
    }


    public void onResume() {

    }

    /**
     * tempPosition is recorded before the switch, for every child id, whether or not the branch
     * uses it.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        final OtherUserAlbumModel item = adapter.getItem(position);
        tempPosition = position;
        switch (childView.getId()) {
            case R.id.image_user_face:
                OtherUserInfoActivity.startActivity(activity, item.getUserId());
                break;
            case R.id.tv_comment:
                new CommentDialog(activity, adapter.getItem(position).getId(), (byte) 1, null).showDialog();
                break;
            case R.id.layout_picture:
                AlbumImageActivity.startActivity(activity, item.getId(), item.getIsVr());
                break;
            // Builds the player's model from the item. It uses the first URL, so an item with an
            // empty URL list would throw here.
            case R.id.layout_video:
                AlbumModel albumModel = new AlbumModel();
                albumModel.setUrl(item.getUrls().get(0));
                albumModel.setFace(item.getFace());
                albumModel.setId(item.getId());
                albumModel.setGold(item.getGold());
                albumModel.setType(item.getType());
                HPlayerActivity.startActivity(activity, albumModel);
                break;

            // The current thumb state is saved before the task starts, so thumbSuccess knows
            // whether to add or remove a thumb.
            case R.id.text_favour:
                isThumb = item.isThumb();
                presenter.startThumbTask(F.user(), item.getId(), item.isThumb());
                tempTextView = (TextView) childView;
                tempCount = adapter.getItem(position).getThumbCount();
                break;
            // The price offered is 80% of gold for VIP users, truncated to int. For example, gold
            // 25 gives 20, and gold 13 gives 10.4, shown as 10.
            case R.id.tv_bought:
                if (item.isBuy()) {
                    activity.showShortToast("该专辑已购买");
                } else {

                    // Type 1 maps to byte 1, and every other type maps to 2.
                    PayPointUtil.getInstance().request(item.getId(), item.getType() == 1 ? (byte) 1 : 2);
                    String typeTitle;
                    if (item.getType() == 1) {
                        typeTitle = "私密专辑";
                    } else {
                        typeTitle = "惹火视频";
                    }
                    VipDialog vipDialog = new VipDialog(activity, "您还未购买" + typeTitle + "\n"
                            + "花点小钱，解锁完整" + (item.getType() == 1 ? "套图吧" : "视频吧"),
                            "立即购买", (int) (YGUtil.isVip() ? (item.getGold() * 0.8) : item.getGold()), new VipDialog.OkCallBack() {
                        @Override
                        public void ok() {
                            // This check uses the untruncated price. With gold 13 for a VIP user
                            // and a balance of 10, 10 < 10.4 holds, so the recharge dialog opens
                            // instead of the purchase.
                            if (F.user().getGold() < (YGUtil.isVip() ? (item.getGold() * 0.8) : item.getGold())) {
                                new RechargeDialog(activity).setType(item.getType()).showDialog();
                            } else {
                                presenter.startBuyTask(F.user(), item.getId());
                                // tempTextView is replaced only when the purchase is actually
                                // started.
                                tempTextView = (TextView) childView;
                            }
                        }
                    });
                    vipDialog.showDialog();
                }

                break;
            // Collecting needs both VIP status and a bought item. A VIP user without the item gets
            // the same purchase flow as tv_bought, and a non-VIP user gets CollectDialog.
            case R.id.tv_collected:
                if (YGUtil.isVip()) {

                    if (item.isBuy()) {
                        presenter.startCollectTask(F.user(), item.getId(), item.isCollect());
                        tempTextView = (TextView) childView;
                    } else {

                        PayPointUtil.getInstance().request(item.getId(), item.getType() == 1 ? (byte) 1 : 2);

                        VipDialog vipDialog = new VipDialog(activity, "您还未购买" + (item.getType() == 1 ? "私密专辑" : "惹火视频") + "\n"
                                + "花点小钱，解锁完整" + (item.getType() == 1 ? "套图吧" : "视频吧"),
                                "立即购买", (int) (YGUtil.isVip() ? (item.getGold() * 0.8) : item.getGold()), new VipDialog.OkCallBack() {
                            @Override
                            public void ok() {
                                if (F.user().getGold() < (YGUtil.isVip() ? (item.getGold() * 0.8) : item.getGold())) {
                                    new RechargeDialog(activity).setType(item.getType()).showDialog();
                                } else {
                                    presenter.startBuyTask(F.user(), item.getId());
                                }
                            }
                        });
                        vipDialog.showDialog();
                    }

                } else {
                    new CollectDialog(activity).builder(item.getType()).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pull-down always restarts from page 1, with false marking it as a refresh rather than
     * load-more.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        presenter.startAttenListTask(F.user(), 1, false);
    }

    /**
     * Requests the stored next page and returns false in every case.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        presenter.startAttenListTask(F.user(), page, true);
        return false;
    }

    /**
     * Ends both the refreshing and loading-more states, so whichever one was active stops.
     */
    public void completeRequest() {
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }

    /**
     * Does nothing if binding has not set the refresh layout or if F.user() returns null, so no
     * request starts in those cases.
     */
    public void startRefresh() {
        if (recyclerview_refresh != null && F.user() != null) {
            recyclerview_refresh.beginRefreshing();
        }
    }

    /**
     * Replaces the list; page becomes 2 because page 1 is what was just shown.
     */
    public void refresh(List<OtherUserAlbumModel> userList) {
        adapter.setDatas(userList);
        page = 2;
    }

    public void loadMore(List<OtherUserAlbumModel> userList) {
        adapter.addMoreDatas(userList);
        page++;
    }

    @Override
    public void onAttenListTaskStart() {
        activity.showProgressDialog(activity.getResources().getString(R.string.request_tasking), activity, false);
    }

    /**
     * hasResult reaches the adapter only when the host is an AttenActivity; in any other host it
     * is forced to false.
     */
    @Override
    public void refreshAttenList(List<OtherUserAlbumModel> userAlbumModelList, boolean hasResult) {
        if (activity instanceof AttenActivity) {
            adapter.setHasResult(hasResult);
        } else {
            adapter.setHasResult(false);
        }
        refresh(userAlbumModelList);
        completeRequest();
    }

    @Override
    public void loadMoreAttenList(List<OtherUserAlbumModel> userAlbumModelList, boolean hasResult) {
        loadMore(userAlbumModelList);
        completeRequest();
    }

    /**
     * A finished refresh with no data clears the list, while a finished load-more leaves the shown
     * items in place.
     */
    @Override
    public void finishLoad(boolean isMore) {
        if (!isMore)
            adapter.clear();
        completeRequest();
    }

    @Override
    public void onCollectTastStart() {
        activity.showProgressDialog(getResources().getString(R.string.request_tasking), activity, false);
    }

    /**
     * Closes the progress dialog, broadcasts a layout reload and then reloads this list, so the
     * collected state comes from the server.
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

    /**
     * Reloads the list before showing the tip, then broadcasts wealth and layout refreshes so
     * other screens update.
     */
    @Override
    public void BuySuccess(String tips) {
        startRefresh();
        showTips(tips);
        activity.sendBroadcast(new Intent("com.velsato.xgm.WEALTH_REFRESH"));
        activity.sendBroadcast(new Intent("com.velsato.xgm.RELOAD_LAYOUT"));
        activity.dismissProgressDialog();
    }

    @Override
    public void onThumbTaskStart() {
        activity.showProgressDialog(getResources().getString(R.string.request_tasking), activity, false);
    }

    /**
     * Flips the tapped item's thumb locally without a reload. A thumbed count of 5 becomes 4 and
     * unthumbed, while an unthumbed 5 becomes 6 and thumbed. Bounds are set on each drawable
     * because setCompoundDrawables draws with the bounds as given. The adapter item is updated
     * too, so the change survives a rebind.
     */
    @Override
    public void thumbSuccess() {
        if (isThumb) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_fahave);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tempTextView.setCompoundDrawables(drawable, null, null, null);
            tempCount--;
            tempTextView.setText(String.valueOf(tempCount));
            isThumb = false;
            adapter.getItem(tempPosition).setThumb(false);
            adapter.getItem(tempPosition).setThumbCount(tempCount);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_fahaved);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tempTextView.setCompoundDrawables(drawable, null, null, null);
            tempCount++;
            tempTextView.setText(String.valueOf(tempCount));
            isThumb = true;
            adapter.getItem(tempPosition).setThumb(true);
            adapter.getItem(tempPosition).setThumbCount(tempCount);
        }
    }

    /**
     * Ignores its argument; the presenter field is set only in initView.
     */
    @Override
    public void setPresenter(AttenListContract.Presenter presenter) {

    }

    /**
     * Closes the progress dialog and stops both list animations, whatever task has ended.
     */
    @Override
    public void finishTask() {
        activity.dismissProgressDialog();
        completeRequest();
    }

    @Override
    public void showTips(String msg) {
        activity.showShortToast(msg);
    }

    /**
     * Request code 0 sends the login result to the hosting activity, not to this view.
     */
    @Override
    public void relogin() {
        // 跳转到登录界面
        activity.showShortToast("请登录");
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    public BaseActivity activity() {
        return activity;
    }

    /**
     * Asks for page 1 directly, without the pull-down header or startRefresh's checks. Results
     * still arrive through refreshAttenList.
     */
    public void refreshView() {
        presenter.startAttenListTask(F.user(), 1, false);
    }
}
