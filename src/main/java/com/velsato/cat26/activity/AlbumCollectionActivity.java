/*
 * Shows the user's collected items in a picture tab and a video tab. startActivity gates entry
 * twice: a user who is not logged in is sent to LoginActivity, and a logged-in non-VIP gets a
 * CollectDialog instead of this screen. Once the screen opens, onCreate binds views and initView
 * builds the titles and two page views with argument 2. initTabLayout then links them through one
 * adapter to the pager and tab strip.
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
import com.velsato.cat26.dialog.CollectDialog;
import com.velsato.cat26.util.YGUtil;
import com.velsato.frame.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AlbumCollectionActivity
 * @Description: 已收藏
 */
public class AlbumCollectionActivity extends BaseActivity {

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
        // The login check runs first, so a logged-out user never sees the VIP dialog.
        if (F.user() == null) {
            Intent intent = new Intent(baseActivity, LoginActivity.class);
            baseActivity.startActivityForResult(intent, 0);
            return;
        }

        if (!YGUtil.isVip()) {//非会员不能点
            // The dialog is built with 1 and shown on the calling activity; this screen is not
            // started.
            new CollectDialog(baseActivity).builder(1).show();
            return;
        }
        Intent intent = new Intent(baseActivity, AlbumCollectionActivity.class);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_collection);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        title_name.setText("已收藏");

        stringList = new ArrayList<>();
        for (String itemNavModel : navs) {
            stringList.add(itemNavModel);
        }

        // These are the same page views as on the bought screen, but given 2; order follows navs,
        // with pictures first.
        views.add(new AlbumPictureView(this, 2));
        views.add(new AlbumVideoView(this, 2));

        initTabLayout(stringList);
    }

    private void initTabLayout(List<String> navModels) {
        // stringList is passed as the titles, so the tab strip labels come from navs.
        adapter = new ViewPagerAdapter(views, stringList);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        viewpager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The limit equals the tab count, 2, so neither page is torn down when the user switches
        // tabs.
        viewpager.setOffscreenPageLimit(navModels.size());
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }
}
