/*
 * Shows a paged, pull-to-refresh list of dynamic posts for one request type and target user, and
 * handles taps on child views inside each row. The constructor inflates the layout, binds the
 * views, sets up the refresh layout and adapter, and then starts the first load. DynamicListTask
 * is given this view; requestRefresh replaces the list, requestMore appends to it, and page tracks
 * which page to fetch next. The static mapList is shared by every instance, and onResume drains it
 * to mark matching posts as bought. Like, comment and reward taps run tasks or dialogs and update
 * the tapped item in place.
 */
package com.velsato.cat26.activity.view;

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

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.OtherUserInfoActivity;
import com.velsato.cat26.adapter.DynamicListAdapter;
import com.velsato.cat26.adapter.decoration.SpacesItemDecoration;
import com.velsato.cat26.advert.model.AdvertsModel;
import com.velsato.cat26.advert.utils.AdvertUtil;
import com.velsato.cat26.dialog.CommentDialog;
import com.velsato.cat26.dialog.RechargeDialog;
import com.velsato.cat26.dialog.VipDialog;
import com.velsato.cat26.model.dynamic.DynamicModel;
import com.velsato.cat26.task.DynamicBuyTask;
import com.velsato.cat26.task.DynamicListTask;
import com.velsato.cat26.task.DynamicThumbTask;
import com.velsato.cat26.util.PayPointUtil;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.frame.base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户动态列表模块
 */

public class DynamicView extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener {
    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview;
    @Bind(R.id.text_none)
    TextView text_none;
    /**
     * Holds the row data. It is created in initView, so every method that reads it depends on the
     * constructor having finished.
     */
    private DynamicListAdapter adapter;
    /**
     * The next page to fetch on load-more. A refresh with results sets it to 2, and each appended
     * page adds 1: refresh, then load-more asks for page 2, then page becomes 3.
     */
    private int page = 1;
    /**
     * Sent with every list request; it is 0 unless the constructor supplies a value.
     */
    private long toUserId = 0;
    /**
     * Page size used for both refresh and load-more, 20 rows per request.
     */
    private int requestCounts = 20;
    /**
     * When false, pull-down refresh is disabled and startRefreshing calls the delegate directly.
     * When true, onResume always repaints the list.
     */
    private boolean needRefresh = true;
    private byte requestType = 0;
    private BaseActivity activity;
    /**
     * Feed ads are loaded into the adapter only when this is exactly 1.
     */
    private int isNeedAd;

    /**
     * Static, so all instances share it. Each map pairs a post id (key) with a user id (value).
     * onResume reads the entries and then clears the list.
     */
    public static List<Map<Integer,Integer>> mapList = new ArrayList<>();

    /**
     * These values are passed as requestType and forwarded to DynamicListTask through setType.
     */
    public static byte DYNAMIC_LIST = 0; //用户自己
    public static byte DYNAMIC_USER_LIST = 1;//他人动态列表
    public static byte DYNAMIC_ATTEN_LIST = 2;//关注列表

    /**
     * The order matters. The layout must be inflated before bind can find its children, and
     * initView must build the adapter and refresh layout before initData starts a load that uses
     * them.
     */
    public DynamicView(BaseActivity context, byte requestType, long toUserId, boolean needRefresh, int isNeedAd) {
        super(context);
        activity = context;
        this.requestType = requestType;
        this.toUserId = toUserId;
        this.needRefresh = needRefresh;
        this.isNeedAd = isNeedAd;
        LayoutInflater.from(context).inflate(R.layout.view_portrait, this);
        ButterKnife.bind(this, this);
        initView();
        initData();
    }

    /**
     * Exposure is reported only for a non-empty ad list, but the list is handed to the adapter
     * even when it is null or empty.
     */
    public void setMsgAdvert() {
        List<AdvertsModel> advertsModels = AdvertUtil.getInstance().getLocalFeedAD();
        if (advertsModels != null && advertsModels.size() != 0) {
            AdvertUtil.getInstance().sendAdExport(getActivity(), advertsModels);
        }
        adapter.setAD(advertsModels);

    }

    /**
     * The refresh header is always configured but attached only when needRefresh is true. The
     * load-more footer is enabled in both cases.
     */
    private void initView() {
        recyclerview_refresh.setDelegate(this);
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(activity, true);
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.bga_refresh_refreshing_a_01);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setPullDistanceScale(1f);
        meiTuanRefreshViewHolder.setSpringDistanceScale(0f);
        if (needRefresh) {
            recyclerview_refresh.setRefreshViewHolder(meiTuanRefreshViewHolder);
        } else {
            recyclerview_refresh.setPullDownRefreshEnable(false);
        }
        recyclerview_refresh.setIsShowLoadingMoreView(true);
        // setDynamicView returns the adapter itself, so the chained result is stored.
        adapter = new DynamicListAdapter(recyclerview, activity).setDynamicView(this);

        // This must come after the adapter exists, because setMsgAdvert writes ads into it.
        if (isNeedAd == 1){
            setMsgAdvert();
        }
        adapter.setOnItemChildClickListener(this);
        LinearLayoutManager mgr = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mgr);
        // Converts 8dp to pixels and uses it for both horizontal and vertical spacing between
        // rows.
        int leftRight = ScreenUtil.dip2px(activity, 8);
        int topBottom = ScreenUtil.dip2px(activity, 8);
        recyclerview.addItemDecoration(new SpacesItemDecoration(leftRight, topBottom));
        recyclerview.setAdapter(adapter);
        recyclerview.setFocusable(false);
    }

    private void initData() {
        startRefreshing();
    }

    public void clearDatas() {
        adapter.clear();
    }

    /**
     * Without pull-down refresh, or with a null layout, the delegate is called directly. It loads
     * page 1 with no animation and does not use its argument.
     */
    public void startRefreshing() {
        if (recyclerview_refresh != null && needRefresh) {
            recyclerview_refresh.beginRefreshing();
        }else{
            onBGARefreshLayoutBeginRefreshing(recyclerview_refresh);
        }
    }

    /**
     * Marks a loaded post as bought when an entry's key equals the post id and its value equals
     * the user id from F.user(). Entries with a null key or value are skipped. For example, entry
     * 42→7 with user 7 and post 42 at index 3 sets item 3 bought and forces a repaint. The list is
     * cleared only when it was non-empty and F.user() was non-null, so otherwise entries remain
     * for a later call.
     */
    public void onResume() {
        boolean bought = false;
        if (DynamicView.mapList != null && DynamicView.mapList.size() > 0 && F.user() != null) {
            for (Map<Integer, Integer> map : DynamicView.mapList) {
                Iterator<Map.Entry<Integer, Integer>> entries = map.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<Integer, Integer> entry = entries.next();
                    if (entry.getKey() != null && entry.getValue() != null){
                        for (int i = 0; i < adapter.getDatas().size() ; i++) {
                            if (entry.getKey() == adapter.getItem(i).getId() && entry.getValue() == F.user().getUserId()){
                                adapter.getDatas().get(i).setBuy(true);
                                bought = true;
                            }
                        }
                    }
                }
            }
            DynamicView.mapList.clear();
        }


        // Repaints the whole list when refresh is enabled or when at least one item changed above.
        if (needRefresh || bought) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends both the refresh and load-more indicators, so one call fits the end of either kind of
     * request.
     */
    public void completeRequest() {
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, final View v, final int position) {
        switch (v.getId()) {
            case R.id.face:
                // Skips opening a profile when the host is already OtherUserInfoActivity.
                if (!(activity instanceof OtherUserInfoActivity)) {
                    OtherUserInfoActivity.startActivity(activity, adapter.getItem(position).getUserId());
                }
                break;
            case R.id.tv_thumb:
                // The R.id.isRequest tag marks a like request in flight, and taps are ignored
                // until the callback clears it. Both this tag and the plain tag must hold Boolean
                // values, or the casts fail.
                boolean isRequest = (boolean) v.getTag(R.id.isRequest);
                if (!isRequest) {
                    final TextView tv_thumb = (TextView) v;
                    // The plain tag holds the row's current liked state.
                    final boolean isThumb = (boolean) v.getTag();
                    // The icon and count flip before the server answers. For a count of 10, an
                    // unliked row shows 11 and sends action 1; a liked row shows 9 and sends
                    // action 2.
                    Drawable drawable_thumb = activity.getResources().getDrawable(isThumb ? R.drawable.icon_dianzan : R.drawable.icon_dianzan_p);
                    drawable_thumb.setBounds(0, 0, drawable_thumb.getMinimumWidth(), drawable_thumb.getMinimumHeight());
                    tv_thumb.setCompoundDrawables(drawable_thumb, null, null, null);
                    tv_thumb.setText(String.valueOf(adapter.getItem(position).getThumbCount() + (isThumb ? -1 : 1)));
                    v.setTag(R.id.isRequest, true);
                    new DynamicThumbTask(activity).setCallBack(new DynamicThumbTask.CallBack() {
                        @Override
                        public void result(boolean isOk, String msg) {
                            if (isOk) {
                                activity.showShortToast(isThumb ? "取消点赞成功" : "点赞成功");
                                // On success, the model and the plain tag take the new state. The
                                // text already shows the new count.
                                DynamicView.this.adapter.getItem(position).setThumb(!isThumb);
                                DynamicView.this.adapter.getItem(position).setThumbCount(adapter.getItem(position).getThumbCount() + (isThumb ? -1 : 1));
                                v.setTag(!isThumb);
                            } else {
                                activity.showShortToast(isThumb ? "取消点赞失败" : "点赞失败");
                                // On failure, the icon for the original state and the unchanged
                                // model count are restored.
                                Drawable drawable_thumb = activity.getResources().getDrawable(!isThumb ? R.drawable.icon_dianzan : R.drawable.icon_dianzan_p);
                                drawable_thumb.setBounds(0, 0, drawable_thumb.getMinimumWidth(), drawable_thumb.getMinimumHeight());
                                tv_thumb.setCompoundDrawables(drawable_thumb, null, null, null);
                                tv_thumb.setText(String.valueOf(adapter.getItem(position).getThumbCount()));
                                activity.showShortToast(msg);
                            }
                            // The in-flight flag is cleared on both success and failure, so the
                            // button can be tapped again.
                            v.setTag(R.id.isRequest, false);
                        }
                    }).request(adapter.getItem(position).getId(), (isThumb ? (byte) 2 : (byte) 1));
                }
                break;
            case R.id.tv_comment:
                new CommentDialog(activity, adapter.getItem(position).getId(), (byte) 3, null).showDialog();
                break;
            case R.id.tv_reward:
                // An already-bought post stops here, before the pay-point call and the unlock
                // dialog.
                if (adapter.getItem(position).isBuy()){
                    activity.showShortToast("您已经打赏过该动态了");
                    break;
                }
                DynamicModel model = adapter.getItem(position);
                PayPointUtil.getInstance().request(adapter.getItem(position).getId(), (byte) 4);//打点
                new VipDialog(activity, "这个动态包含付费内容\n解锁需要" + model.getGold() + "猫币", "我要解锁",model.getGold(), new VipDialog.OkCallBack() {
                    @Override
                    public void ok() {
                        // The user's gold is checked against the price before buying; a shortfall
                        // opens the recharge dialog instead of the purchase.
                        if (model.getGold() > F.user().getGold()) {
                            new RechargeDialog(activity).setTitle("猫币不足","我要充值").showDialog();
                        } else {
                            if (F.user().getGold() < adapter.getItem(position).getGold()) {
                                new RechargeDialog(activity).setTitle("猫币不足\n花点小钱，解锁私密动态吧","我要充值").showDialog();
                                return;
                            }
                            // The loading dialog covers the purchase request and is dismissed
                            // first in the callback, whatever the outcome.
                            activity.showLoadingDialog(activity);
                            new DynamicBuyTask(activity).setCallBack(new DynamicBuyTask.CallBack() {
                                @Override
                                public void result(boolean isOk, String msg) {
                                    activity.dismissLoadingDialog();
                                    if (isOk) {
                                        // On success, the item is marked bought, its row is
                                        // redrawn and the tapped button gets the disabled
                                        // background.
                                        adapter.getItem(position).setBuy(true);
                                        adapter.notifyItemChanged(position);
                                        activity.showShortToast("打赏成功");
                                        v.setBackgroundResource(R.drawable.btn_default_unable);
                                    } else {
                                        activity.showShortToast(msg);
                                    }

                                }
                            }).request(adapter.getItem(position).getId());
                        }
                    }
                }).showDialog();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Always requests page 1. page itself is reset only when requestRefresh receives results.
        new DynamicListTask(this, false).setToUserId(toUserId).setType(requestType).request(1, requestCounts);
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Requests the current page and returns true once the request has started.
        new DynamicListTask(this, true).setToUserId(toUserId).setType(requestType).request(page, requestCounts);
        return true;
    }

    /**
     * page advances after every append, even when the appended list is empty.
     */
    public void requestMore(List<DynamicModel> dynamicModels) {
        adapter.addMoreDatas(dynamicModels);
        page++;
    }

    /**
     * A non-empty result replaces the data, hides the empty text and sets the next page to 2. A
     * null or empty result shows the empty message and clears the list.
     */
    public void requestRefresh(List<DynamicModel> dynamicModels) {
        if (dynamicModels != null && dynamicModels.size() > 0) {
            text_none.setVisibility(GONE);
            adapter.setDatas(dynamicModels);
            page = 2;
            // When the host is OtherUserInfoActivity with a non-zero dynamicId, the list scrolls
            // to the post with that id. If several posts match, the last match wins.
            if (activity instanceof OtherUserInfoActivity && ((OtherUserInfoActivity) activity).dynamicId != 0){
                for (int i = 0; i < dynamicModels.size(); i++) {
                    if (dynamicModels.get(i).getId() == ((OtherUserInfoActivity) activity).dynamicId){
                        recyclerview.scrollToPosition(i);
                    }
                }
            }
        } else {
            text_none.setText("还没有任何动态哦");
            text_none.setVisibility(VISIBLE);
            adapter.clear();
        }
    }

    /**
     * Only changes the flag. The pull-down setup made in initView stays as it is, but later
     * startRefreshing and onResume calls follow the new value.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * Sends the same page-1 request as a pull-down refresh, but without the refresh animation.
     */
    public void refreshView() {
        new DynamicListTask(this, false).setToUserId(toUserId).setType(requestType).request(1, requestCounts);
    }
}
