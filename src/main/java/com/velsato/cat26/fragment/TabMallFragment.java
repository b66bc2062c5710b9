/*
 * Shows the picture home tab as a scrollable tab bar over a ViewPager, with one PortraitView album
 * grid per tag. initData starts a MainTagTask for this fragment. initTagList builds pages and
 * titles from the tags, and showLoadTagFailView reveals a retry text whose click hides it and
 * requests the tags again. views holds the pages in tab order so onActivityResult can refresh a
 * row in the page being shown.
 */
package com.velsato.cat26.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.view.PortraitView;
import com.velsato.cat26.adapter.ViewPagerAdapter;
import com.velsato.cat26.model.HomeTagModel;
import com.velsato.cat26.task.MainTagTask;
import com.velsato.frame.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页图片：标签栏，每个标签一页专辑网格
 */
public class TabMallFragment extends BaseFragment {
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.text_fail)
    TextView text_fail;

    /**
     * Pages in the same order as the tab titles; the current pager index therefore selects the
     * matching PortraitView.
     */
    private List<View> views = new ArrayList<>();

    public TabMallFragment() {
        super(R.layout.fragment_tab_mall);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The tag list is requested with type 1, which matches AlbumModel's picture type.
        new MainTagTask(this).request((byte) 1);
    }

    @OnClick(R.id.text_fail)
    public void onClick(View v) {
        // Hidden before retrying so it only reappears if the new load also fails.
        text_fail.setVisibility(View.GONE);
        initData();
    }

    public void initTagList(List<HomeTagModel> tags) {
        // A null or empty list is treated as a failed load and shows the retry text.
        if (tags == null || tags.isEmpty()) {
            showLoadTagFailView();
            return;
        }
        // Cleared so a successful retry replaces the pages instead of appending to them.
        views.clear();
        List<String> titles = new ArrayList<>();
        for (HomeTagModel tag : tags) {
            views.add(new PortraitView(activity, tag.getId(), this));
            titles.add(tag.getName());
        }
        viewpager.setAdapter(new ViewPagerAdapter(views, titles));
        // Keeps every page alive: with 5 tags the limit is 5, so swiping never rebuilds a grid or
        // loses its loaded items.
        viewpager.setOffscreenPageLimit(views.size());
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    public void showLoadTagFailView() {
        text_fail.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes one row only when the returning screen put refreshPosition and pages exist; before
     * tags load, or with no data, nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: 专辑页返回，2: 用户页返回（关注可能变化），都带 refreshPosition
        if (data != null && data.hasExtra("refreshPosition") && !views.isEmpty()) {
            ((PortraitView) views.get(viewpager.getCurrentItem())).refreshItem(data.getIntExtra("refreshPosition", -1));
        }
    }

    @Override
    public void isShow() {
    }

    @Override
    public void isGone() {
    }
}
