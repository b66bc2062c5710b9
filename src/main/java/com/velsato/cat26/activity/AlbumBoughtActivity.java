/*
 * Shows what the user has bought in two tabs, pictures and videos. The static startActivity is the
 * entry point: if there is no logged-in user (F.user() is null), it opens LoginActivity instead.
 * Otherwise onCreate inflates the layout and binds views. initView then builds the tab titles from
 * navs plus one page view per tab, and initTabLayout hands them to a single adapter shared by the
 * pager and the tab strip.
 */
package com.velsato.cat26.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.view.AlbumPictureView;
import com.velsato.cat26.activity.view.AlbumVideoView;
import com.velsato.cat26.adapter.ViewPagerAdapter;
import com.velsato.frame.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AlbumBoughtActivity
 * @Description: 已购买（图集）
 */
public class AlbumBoughtActivity extends BaseActivity {

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.title_name)
    TextView title_name;

    private String[] navs = new String[]{"图片", "视频"};
    List<View> views = new ArrayList<>();
    List<String> stringList;

    ViewPagerAdapter adapter;

    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 必须调用此方法启动本类
     *
     * @param baseActivity
     */
    public static void startActivity(BaseActivity baseActivity) {
        // With no user, the login screen is started with request code 0, and this screen is not
        // opened by this call.
        if (F.user() == null) {
            Intent intent = new Intent(baseActivity, LoginActivity.class);
            baseActivity.startActivityForResult(intent, 0);
            return;
        }
        Intent intent = new Intent(baseActivity, AlbumBoughtActivity.class);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_bought);
        // Binding must come after setContentView and before initView, which writes to title_name,
        // viewpager and tabLayout.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        title_name.setText("已购买");

        stringList = new ArrayList<>();
        for (String itemNavModel : navs) {
            stringList.add(itemNavModel);
        }

        // Page order matches navs: index 0 is pictures and index 1 is videos. Both views get 1
        // here, while the collection screen passes 2.
        views.add(new AlbumPictureView(this, 1));
        views.add(new AlbumVideoView(this, 1));

        initTabLayout(stringList);
    }

    private void initTabLayout(List<String> navModels) {
        adapter = new ViewPagerAdapter(views, stringList);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        viewpager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With two titles the limit is 2, so both pages stay alive and keep their state when the
        // user switches tabs.
        viewpager.setOffscreenPageLimit(navModels.size());
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }
}
