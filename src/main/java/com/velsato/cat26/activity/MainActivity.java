package com.velsato.cat26.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.velsato.cat26.R;
import com.velsato.cat26.advert.task.AdvertTask;
import com.velsato.cat26.fragment.TabMallFragment;
import com.velsato.cat26.fragment.VideoFragment;
import com.velsato.cat26.fragment.DynamicFragment;
import com.velsato.cat26.fragment.GameFragment;
import com.velsato.cat26.fragment.MyselfFragment;
import com.velsato.cat26.task.UpdateTask;
import com.velsato.frame.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the tabs, and what runs once the app is up (advert config, update check).
 */
public class MainActivity extends BaseActivity {
    private final List<Fragment> tabs = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    ViewPager viewpager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        initTabs();
        viewpager.setOffscreenPageLimit(tabs.size());
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        tabLayout.setupWithViewPager(viewpager);
        new AdvertTask(this).request();
        new UpdateTask(this, new Handler()).request();
    }

    private void initTabs() {
        addTab("图片", new TabMallFragment());
        addTab("视频", new VideoFragment());
        addTab("动态", new DynamicFragment());
        addTab("游戏", new GameFragment());
        addTab("我的", new MyselfFragment());
    }

    private void addTab(String title, Fragment fragment) {
        titles.add(title);
        tabs.add(fragment);
    }
}
