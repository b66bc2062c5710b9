/*
 * Builds the game tab from two GameVideoView pages, created with codes 1 and 2 and titled from
 * navs, inside a ViewPager linked to a fixed TabLayout. initData fills the title list and the page
 * list first, then calls initTabLayout, which builds the adapter from both lists. The page at each
 * index is titled by the entry of navs at the same index.
 */
package com.velsato.cat26.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.view.GameVideoView;
import com.velsato.cat26.adapter.ViewPagerAdapter;
import com.velsato.frame.base.BaseFragment;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class GameFragment extends BaseFragment {

    @Bind(R.id.banner)
    Banner banner;

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;

    @Bind(R.id.viewpager)
    ViewPager viewpager;

    /**
     * initData appends to this list without clearing it, so each call to initData adds two more
     * pages.
     */
    List<View> views = new ArrayList<>();

    List<String> stringList;
    /**
     * The order must match the views added in initData: "最新" titles the page with code 1 and "最热"
     * the page with code 2.
     */
    private String[] navs = {"最新", "最热"};

    private ViewPagerAdapter adapter;

    public GameFragment() {
        super(R.layout.fragment_tab_gamel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initView() {


    }


    @Override
    public void initData() {

        stringList = new ArrayList<>();

        for (String nav : navs) {
            stringList.add(nav);
        }

        // These two views must be added before initTabLayout, which reads views when it creates
        // the adapter.
        views.add(new GameVideoView(activity, (byte) 1));
        views.add(new GameVideoView(activity, (byte) 2));

        initTabLayout(stringList);

    }


    private void initTabLayout(List<String> titles) {
        // Uses the stringList field rather than the titles parameter; here both are the same
        // list.
        adapter = new ViewPagerAdapter(views, stringList);
        viewpager.setAdapter(adapter);
        // setupWithViewPager links tab selection and page swipes in both directions, using the
        // titles from the adapter.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        viewpager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With two titles the limit is 2, so both pages stay alive; any limit of 1 or more already
        // keeps both of them.
        viewpager.setOffscreenPageLimit(titles.size());
        // MODE_FIXED shows every tab at once with the width shared, which suits the two short
        // titles.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void isGone() {

    }

    @Override
    public void isShow() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
