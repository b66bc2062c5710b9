/*
 * VIP area screen with two tabs. onCreate binds the views and builds a title list from navs plus
 * one page view per title: a picture album and a video album. initTabLayout hands both lists to a
 * ViewPagerAdapter, links the TabLayout to the pager and keeps every page loaded. Back closes the
 * screen.
 */
package com.velsato.cat26.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.view.AlbumPictureView;
import com.velsato.cat26.activity.view.AlbumVideoView;
import com.velsato.cat26.adapter.ViewPagerAdapter;
import com.velsato.frame.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP专区
 */
public class VipAreaActivity extends BaseActivity {

    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.title_name)
    TextView title_name;
    ViewPagerAdapter adapter;
    //标签页导航数据
    List<String> stringList;
    private String[] navs = {"图片", "视频"};
    //标签页
    List<View> views = new ArrayList<>();

    @OnClick({R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_area);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        title_name.setText("VIP专区");
        stringList = new ArrayList<>();
        for (String itemNavModel : navs) {
            stringList.add(itemNavModel);
        }
        // Page order must match navs, pictures then videos, because the adapter pairs views and
        // titles by index. Both pages receive the argument 2.
        views.add(new AlbumPictureView(VipAreaActivity.this, 2));
        views.add(new AlbumVideoView(VipAreaActivity.this, 2));
        initTabLayout(stringList);

    }

    private void initTabLayout(List<String> navModels) {
        // Uses the stringList field; the navModels parameter is the same list and sets only the
        // offscreen limit below.
        adapter = new ViewPagerAdapter(views, stringList);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        //关闭越界滚动效果，并预加载全部标签页
        viewpager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With two titles the limit is 2, above the single other page, so neither page is
        // destroyed when the user switches tabs.
        viewpager.setOffscreenPageLimit(navModels.size());
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }
}
