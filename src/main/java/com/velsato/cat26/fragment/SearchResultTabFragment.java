/*
 * Lists the search results for one category key inside SearchResultActivity, with pull-to-refresh
 * and load-more. Each pull sends a SearchListTask that asks for page 1, and each load-more sends
 * one that asks for the current page, using the query data held by the activity. refreshSuccess,
 * loadMoreSuccess, completeRequest and setHasResult are the public entry points for answers; the
 * task is handed this fragment. A header that holds the search-history tags stays hidden unless
 * setHasResult(false) is called. Tapping a row opens an album viewer or a player, chosen by the
 * item type.
 */
package com.velsato.cat26.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.AlbumImageActivity;
import com.velsato.cat26.activity.HPlayerActivity;
import com.velsato.cat26.activity.SearchResultActivity;
import com.velsato.cat26.activity.view.SearchTagView;
import com.velsato.cat26.adapter.HPlayerAdapter;
import com.velsato.cat26.adapter.decoration.SpacesItemDecoration;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.task.SearchListTask;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.cat26.util.YGUtil;
import com.velsato.frame.base.BaseFragment;

import java.util.List;

public class SearchResultTabFragment extends BaseFragment implements BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {


    private HPlayerAdapter adapter;
    private String sexTxt = "";
    private static final int REQUEST_COUNT = 20;
    /**
     * Next page for load-more. Refresh always asks for page 1, and its answer sets this to 2.
     */
    private int page;

    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;

    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview;

    private boolean loadMore = false;
    private boolean has = false;
    /**
     * Category from the arguments, 0 if absent; it is cast to byte in each request, so values
     * outside -128 to 127 wrap around.
     */
    private int key = 0;

    private View headView = null;
    SearchTagView searchHistory = null;
    private TextView tv_recommend;

    public SearchResultTabFragment() {
        super(R.layout.fragment_search_result_tab);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void initView() {

        key = getArguments().getInt("key", 0);

        recyclerview_refresh.setDelegate(this);

        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(activity(), true);

        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.bga_refresh_refreshing_a_01);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setPullDistanceScale(1);
        meiTuanRefreshViewHolder.setSpringDistanceScale(0);
        recyclerview_refresh.setRefreshViewHolder(meiTuanRefreshViewHolder);

        recyclerview_refresh.setIsShowLoadingMoreView(true);

        adapter = new HPlayerAdapter(recyclerview, activity);
        adapter.setOnRVItemClickListener(this);

        LinearLayoutManager mgr = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mgr);
        // The same 8dp value, converted to pixels, is used for both the horizontal and the
        // vertical spacing.
        int leftRight = ScreenUtil.dip2px(activity, 8);
        int topBottom = ScreenUtil.dip2px(activity, 8);
        recyclerview.addItemDecoration(new SpacesItemDecoration(leftRight, topBottom));
        recyclerview.setAdapter(adapter);

        // The header must be built before this call; setHeadView also sets headView and
        // tv_recommend, which later methods use.
        recyclerview_refresh.setCustomHeaderView(setHeadView(), true);

    }

    @Override
    public void initData() {
        // The loading dialog is shown before the first refresh; this file does not close it.
        activity().showLoadingDialog(activity());
        // beginRefreshing leads to onBGARefreshLayoutBeginRefreshing, which sends the page-1
        // request.
        startRefreshing();
    }

    public void startRefreshing() {
        // The field is null before binding, so this call does nothing if it comes too early.
        if (recyclerview_refresh != null) {
            recyclerview_refresh.beginRefreshing();
        }
    }


    public void completeRequest() {

        // Ends both states, so one method serves as the end of either kind of request.
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }

    private View setHeadView() {

        headView = LayoutInflater.from(getActivity()).inflate(R.layout.include_search_result_head, null);

        // The header starts hidden and only appears after setHasResult(false).
        headView.setVisibility(View.GONE);

        LinearLayout addView = (LinearLayout) headView.findViewById(R.id.addView);

        tv_recommend = (TextView) headView.findViewById(R.id.tv_recommend);

        searchHistory = new SearchTagView(activity(), (byte) 1).showDelete(false).showHot(true);
        // The tag list comes from saveHistoryTag(null, false); onResume reloads it the same way,
        // so the tags are current each time the user comes back.
        searchHistory.getAdapter().setDatas(searchHistory.saveHistoryTag(null, false));

        addView.addView(searchHistory);

        return headView;
    }

    public void setHasResult(boolean isResult) {
        if (headView != null) {
            // A true argument hides the header; false shows it. Before setHeadView has run, the
            // call does nothing.
            headView.setVisibility(isResult ? View.GONE : View.VISIBLE);
        }
    }

    public HPlayerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchHistory != null)
            searchHistory.getAdapter().setDatas(searchHistory.saveHistoryTag(null, false));
    }

    @Override
    public void isGone() {

    }

    @Override
    public void isShow() {
    }


    public void refreshSuccess(List<UserAlbumModel> userAlbumModels) {
        // A null or empty refresh clears the list; either way page 1 is done.
        page = 2;
        if (userAlbumModels != null && userAlbumModels.size() > 0) {
            adapter.setDatas(userAlbumModels);
        } else {
            adapter.clear();
        }

        // tv_recommend sits inside the header, so even when made visible here it only shows while
        // the header itself is visible.
        if (adapter.getItemCount() > 0) {
            tv_recommend.setVisibility(View.VISIBLE);
        } else {
            tv_recommend.setVisibility(View.GONE);
        }

    }

    public void loadMoreSuccess(List<UserAlbumModel> userAlbumModels) {
        // page only advances on a non-empty answer. For example, after a refresh page is 2; a full
        // answer of 20 rows makes it 3; an empty answer leaves it at 3, so the next load-more asks
        // for the same page again.
        if (userAlbumModels != null && userAlbumModels.size() > 0) {
            page++;
            adapter.addMoreDatas(userAlbumModels);
        }
    }

    public SearchResultActivity activity() {
        return (SearchResultActivity) getActivity();
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        UserAlbumModel userAlbumModel = adapter.getItem(position);
        // A missing item, or one with id 0, is ignored.
        if (userAlbumModel != null && userAlbumModel.getId() != 0) {

            // Type 1 opens the album image viewer and type 2 opens the player with a converted
            // model; any other type does nothing.
            if (userAlbumModel.getType() == 1) {
                AlbumImageActivity.startActivity(activity(), userAlbumModel.getId(), userAlbumModel.getIsVr());
            } else if (userAlbumModel.getType() == 2) {

                HPlayerActivity.startActivity(activity(), YGUtil.U2AlbumModel(userAlbumModel));

            }

        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Asks for page 1 with the album id, tag sign and hint text read from the activity at the
        // moment of the pull.
        new SearchListTask(this).iSRefresh(true).setAlbumId(activity().getAlbumId()).request((byte) key, activity().getSearchTagSign(), activity().getTextHint(), 1);//重新拉取数据
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        new SearchListTask(this).iSRefresh(false).setAlbumId(activity().getAlbumId()).request((byte) key, activity().getSearchTagSign(), activity().getTextHint(), page);
        // The layout stays loading-more until completeRequest, so no second page is asked meanwhile.
        return true;
    }
}
