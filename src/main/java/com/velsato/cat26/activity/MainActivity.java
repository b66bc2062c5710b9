/*
 * The main screen: five tabs in a ViewPager, a search button and a message button. onCreate
 * registers three receivers, which onDestroy unregisters, and starts the advert and update
 * requests. A push's extras are read from both the launch intent and onNewIntent. The feed tab's
 * chat notice is recalculated on every resume and whenever a private-message broadcast arrives.
 */
package com.velsato.cat26.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velsato.cat26.R;
import com.velsato.cat26.advert.DownloadService;
import com.velsato.cat26.advert.model.AdvertsModel;
import com.velsato.cat26.advert.task.AdvertTask;
import com.velsato.cat26.advert.utils.AdvertUtil;
import com.velsato.cat26.fragment.TabMallFragment;
import com.velsato.cat26.fragment.VideoFragment;
import com.velsato.cat26.dialog.FristAttenDialog;
import com.velsato.cat26.fragment.DynamicFragment;
import com.velsato.cat26.fragment.GameFragment;
import com.velsato.cat26.fragment.MyselfFragment;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.cat26.model.enums.NotifyJump;
import com.velsato.cat26.task.UpdateTask;
import com.velsato.cat26.util.YGUtil;
import com.velsato.frame.base.BaseActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the tabs, and what runs once the app is up (advert config, update check).
 */
public class MainActivity extends BaseActivity {
    /**
     * Parallel lists that addTab fills in the same order, so index i gives both the page and its
     * title.
     */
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
        // The limit equals the tab count of 5, so every tab fragment stays alive once created.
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
        findViewById(R.id.main_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultActivity.startActivity(MainActivity.this);
            }
        });
        // installReceiver must be registered before onDestroy unregisters it. The same holds for
        // im and accountChanged below.
        registerReceiver(installReceiver, new IntentFilter("com.velsato.xgm.LOAD_APK_SQITE"));
        new AdvertTask(this).request();
        new UpdateTask(this, new Handler()).request();
        findViewById(R.id.btn_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageActivity.startActivity(MainActivity.this);
            }
        });
        // One receiver handles all three IM actions, and onReceive tells them apart by action.
        IntentFilter filter = new IntentFilter("com.velsato.xgm.FORCEOFFLINE");
        filter.addAction("com.velsato.xgm.USERSIGEXPIRED");
        filter.addAction("com.velsato.xgm.RECEIVE_PRIVATE_MESSAGE");
        registerReceiver(im, filter);
        IntentFilter account = new IntentFilter("com.velsato.xgm.FRIST_REGISTER");
        account.addAction("com.velsato.xgm.CHANGE_LOGIN_LAYOUT");
        registerReceiver(accountChanged, account);
        // The launch intent may carry a push's album extras.
        openPushed(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openPushed(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(im);
        unregisterReceiver(installReceiver);
        unregisterReceiver(accountChanged);
        super.onDestroy();
    }

    /** A tapped push (MessageReceiver) names the album or video to open. */
    private void openPushed(Intent intent) {
        // Missing extras read as 0. An album needs a positive id, while a video opens even with id
        // 0.
        int albumId = intent.getIntExtra("albumId", 0);
        int jumpType = intent.getIntExtra("jumpType", 0);
        if (jumpType == NotifyJump.ALBUM && albumId > 0) {
            AlbumImageActivity.startActivity(this, albumId);
        } else if (jumpType == NotifyJump.VIDEO) {
            // Builds a minimal AlbumModel with id, cover URL, title and type 2, which is all
            // HPlayerActivity reads before loading.
            AlbumModel album = new AlbumModel();
            album.setId(albumId);
            album.setUrl(intent.getStringExtra("albumurl"));
            album.setTitle(intent.getStringExtra("title"));
            album.setType(2);
            HPlayerActivity.startActivity(this, album);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showChatNotice();
    }

    /** The feed tab's notice shows while a chat has unread messages (the fragment shows the newest sender). */
    private void showChatNotice() {
        boolean unread = false;
        // Scans every conversation by index.
        for (long i = 0; i < TIMManager.getInstance().getConversationCount(); i++) {
            TIMConversation c = TIMManager.getInstance().getConversationByIndex(i);
            // unread becomes true if any C2C conversation whose peer is not "admin" has unread
            // messages. One such chat with 3 unread is enough, while admin messages never count.
            unread |= c.getType() == TIMConversationType.C2C && !"admin".equals(c.getPeer()) && c.getUnreadMessageNum() > 0;
        }
        // Skipped while the feed tab's view is not yet created.
        if (dynamicFragment.getView() != null) dynamicFragment.setMessageNoticeVisable(unread);
    }

    /**
     * IM tells of new chat messages, or that another device took the account over or that its
     * login ran out: then log in again.
     */
    private final BroadcastReceiver im = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.velsato.xgm.RECEIVE_PRIVATE_MESSAGE".equals(intent.getAction())) {
                showChatNotice();
                return;
            }
            // Both the force-offline and the expired-login actions land here. Either one logs out,
            // shows its own message, then opens the login screen.
            YGUtil.doLogout(MainActivity.this);
            showShortToast("com.velsato.xgm.FORCEOFFLINE".equals(intent.getAction()) ? "您的账号已在其他设备登录，请重新登录" : "登录已过期，请重新登录");
            startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 0);
        }
    };

    /** A user who chose at registration to try the install advert's app gets it downloaded. */
    private final BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<AdvertsModel> ads = AdvertUtil.getInstance().getInstallAD();
            // Only the first install advert is downloaded. A null or empty list does nothing.
            if (ads != null && !ads.isEmpty()) DownloadService.downNewFile(ads.get(0), MainActivity.this);
        }
    };

    /** A first registration gets the follow suggestions; a new login reloads the posts tab. */
    private final BroadcastReceiver accountChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.velsato.xgm.FRIST_REGISTER".equals(intent.getAction())) {
                new FristAttenDialog(MainActivity.this).show();
            } else {
                // Any other action, CHANGE_LOGIN_LAYOUT from LoginActivity.setUserInfo, reloads
                // the feed tab.
                dynamicFragment.reLoad();
            }
        }
    };

    private void initTabs() {
        addTab("图片", new TabMallFragment());
        addTab("视频", new VideoFragment());
        // dynamicFragment is set here in onCreate, before any receiver registers or onResume runs,
        // so showChatNotice and the receivers never see it null.
        addTab("动态", dynamicFragment = new DynamicFragment());
        addTab("游戏", new GameFragment());
        addTab("我的", new MyselfFragment());
    }

    private DynamicFragment dynamicFragment;

    /**
     * Title and fragment go in together so the two lists stay the same length.
     */
    private void addTab(String title, Fragment fragment) {
        titles.add(title);
        tabs.add(fragment);
    }
}
