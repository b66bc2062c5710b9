/*
 * Shows a two-page followed screen: an AttenView page and a DynamicView page in a ViewPager, with
 * fixed tabs titled from strings. onCreate inflates the layout, binds the views, registers a
 * broadcast receiver in initView and builds the pages in initData, in that order, since initData
 * needs the bound viewpager and tabLayout. Selecting a page or resuming the activity calls
 * onResume on the page views. A RELOAD_LAYOUT broadcast makes the first page refresh.
 */
package com.velsato.cat26.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.view.AttenView;
import com.velsato.cat26.activity.view.DynamicView;
import com.velsato.cat26.adapter.ViewPagerAdapter;
import com.velsato.cat26.util.YGUtil;
import com.velsato.frame.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注。
 */

public class AttenActivity extends BaseActivity {

    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.btn_sign)
    ImageView btn_sign;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;


    /**
     * Back closes the screen and the sign button opens SignActivity; the generated binder wires
     * both ids to this method.
     */
    @OnClick({R.id.back,R.id.btn_sign})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_sign:
                SignActivity.startActivity(this);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atten);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        title_name.setText("关注");
        // The receiver is registered here and unregistered in onDestroy, so it listens for
        // RELOAD_LAYOUT while this instance is alive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velsato.xgm.RELOAD_LAYOUT");
        registerReceiver(receiver, intentFilter);
    }

    private AttenView attenView;
    private DynamicView dynamicView;
    private ViewPagerAdapter adapter;
    List<View> views = new ArrayList<>();
    List<String> stringList = new ArrayList<>();
    /**
     * Tab titles in page order: the first goes with attenView and the second with dynamicView,
     * matching the order they are added to views.
     */
    String[] strings = {"专辑", "动态"};
    private void initData() {

        attenView = new AttenView(this, true);
        dynamicView = new DynamicView(this, DynamicView.DYNAMIC_ATTEN_LIST, 0L, true, 0);

        views.add(attenView);
        views.add(dynamicView);

        for (String itemNavModel : strings) {
            stringList.add(itemNavModel);
        }

        adapter = new ViewPagerAdapter(views, stringList);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        viewpager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With views.size() of 2 the limit covers both pages, so neither page view is dropped
        // while the other is shown.
        viewpager.setOffscreenPageLimit(views.size());
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        viewpager.addOnPageChangeListener(onPageChangeListener);

    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions follow the order the pages were added to views: 0 is attenView and 1 is
            // dynamicView.
            if (position == 0){
                if (attenView != null){
                    attenView.onResume();
                }
            }else if (position == 1){
                if (dynamicView != null){
                    dynamicView.onResume();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Hands the sign button to YGUtil.signState on every resume, then gives both pages their
        // own onResume when the activity comes back to the front.
        YGUtil.signState(btn_sign);
        if (attenView != null){
            attenView.onResume();
        }
        if (dynamicView != null){
            dynamicView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in initView before the base class tears the activity
        // down.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only RELOAD_LAYOUT is handled, the one action the filter admits, and it refreshes
            // the album page only.
            switch (intent.getAction()) {
                case "com.velsato.xgm.RELOAD_LAYOUT":
                    attenView.refreshView();
                    break;
            }
        }
    };
}
