/*
 * Tests the web page screen's JavaScript bridge and the advert features against the stub backend.
 * The advert features are the config stored in PropertiesUtil, the slots on the myself tab,
 * exposure counts in AdvertApi.exposures, the app download service and the in-app web jump. The
 * stub server keeps the exposure counts across calls, so each test reads them before acting and
 * checks only the increase. Rows of recycler lists are laid out at a fixed size before their child
 * views are read.
 */
package com.velsato.cat26.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velsato.cat26.AppTest;
import com.velsato.cat26.F;
import com.velsato.cat26.MCApplication;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.MainActivity;
import com.velsato.cat26.activity.WebviewActivity;
import com.velsato.cat26.fragment.MyselfFragment;
import com.velsato.cat26.javascript.AbstractJsBridgeProxy;
import com.velsato.frame.dao.UserDao;
import com.velsato.frame.util.PropertiesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import stub.server.AdvertApi;
import stub.server.Db;

public class WebAdvertTest extends AppTest {

    /**
     * Returns the first MyselfFragment among the main screen's fragments, or fails the test.
     */
    private static MyselfFragment myself(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MyselfFragment) return (MyselfFragment) f;
        throw new AssertionError("no myself tab");
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Exposure count the server holds for an advert id, or 0 when it was never shown.
     */
    private static int shown(int id) {
        return AdvertApi.exposures.getOrDefault(id, 0);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    @Test
    public void aWebPageLoadsWithTheUserAndAnswersTheBridge() throws Exception {
        JSONObject account = newUser("123456");
        String token = loginAs(account).getToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        myself(main).getView().findViewById(R.id.layout_doll).performClick();
        Intent intent = next(main);
        // The expected URL takes the server's port from Db.BASE, then adds userId, the login token
        // and the nick URL-encoded as UTF-8, so a non-ASCII nick matches its encoded form.
        String url = "http://127.0.0.1:" + new URL(Db.BASE).getPort() + "/h5/doll.html?userId=" + account.getLongValue("userId")
                + "&token=" + token + "&nick=" + URLEncoder.encode(account.getString("nick"), "UTF-8");
        assertEquals(url, intent.getStringExtra("url"));

        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals("抓娃娃", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the page the server serves calls the bridge by the name the screen registers
        String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("window." + WebviewActivity.JS_NAME) && html.contains("<title>抓娃娃</title>"));

        AbstractJsBridgeProxy js = (AbstractJsBridgeProxy) shadowOf(web).getJavascriptInterface(WebviewActivity.JS_NAME);
        js.showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        js.jsToast("再见");
        assertEquals("再见", ShadowToast.getTextOfLatestToast());
        assertEquals("1", js.getAppVersion());
        assertEquals(token, js.getUserAccessToken());
        // a later login's token, and none once logged out
        String second = loginAs(account).getToken();
        assertEquals(second, js.getUserAccessToken());
        // With the user deleted through UserDao and F's user cleared, the bridge returns an empty
        // string, not null.
        UserDao.getInstance(page).deleteMe();
        F.setUser(null);
        assertEquals("", js.getUserAccessToken());
        js.finish();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theAdvertConfigFillsTheSlotsWithoutInstalledAppsAndRecordsWhatIsShown() {
        // Marks com.example.catgame as installed, so the advert for that package is left out of
        // the slots.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.catgame";
        shadowOf(MCApplication.getInstance().getPackageManager()).installPackage(installed);
        // nobody logged in: the main screen fetches the config, and no slot shows yet
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.FEED_AD, "").contains("猫咪网页"));
        assertTrue(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.FEED_AD, "").contains("猫咪宠物"));
        // Baselines for four advert ids, read before the logged-in start so the checks below count
        // only the exposures that start records.
        int news = shown(6), game = shown(5), web = shown(7), app = shown(8);

        loginAs(newUser("123456"));
        // the next start: the myself tab shows the list adverts, without the installed game
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = myself(main).getView();
        assertEquals(View.VISIBLE, me.findViewById(R.id.layout_ad).getVisibility());
        assertEquals("猫咪新闻", ((TextView) me.findViewById(R.id.tv_name1)).getText().toString());
        // The second advert slot stays hidden.
        assertEquals(View.GONE, me.findViewById(R.id.rl_ad2).getVisibility());
        // the feed list took its two adverts
        idleUntil(() -> shown(6) == news + 1 && shown(7) == web + 1 && shown(8) == app + 1);
        // The advert counted in game gains no exposure.
        assertEquals(game, shown(5));

        // the list slot opens the advert list
        me.findViewById(R.id.layout_ad).performClick();
        Intent intent = next(main);
        assertEquals(AppListActivity.class.getName(), intent.getComponent().getClassName());
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview_list);
        // The advert list holds one row, and that row's image view is gone.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("猫咪新闻", ((TextView) row(rows, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.iv_image).getVisibility());
        // Opening the list records one more exposure for the advert counted in news.
        idleUntil(() -> shown(6) == news + 2);
    }

    @Test
    public void theMessageAdvertPageDownloadsItsAppAndAWebAdvertOpensInTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> !PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.ADVERT, "").isEmpty());
        // a new user who chose the install advert at registration gets its app
        main.sendBroadcast(new Intent("com.velsato.xgm.LOAD_APK_SQITE"));
        idleUntil(() -> "开始下载猫咪游戏".equals(ShadowToast.getTextOfLatestToast()));
        // The broadcast queues a download service whose name extra is the game's apk file name.
        assertEquals("com.example.catgame.apk", shadowOf(MCApplication.getInstance()).getNextStartedService().getStringExtra("name"));

        AppAdvertActivity page = Robolectric.buildActivity(AppAdvertActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) page.findViewById(R.id.recyclerview_list);
        View row = row(rows, 0);
        assertEquals("猫咪聊天", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_image).getVisibility());
        assertEquals("安装", ((TextView) row.findViewById(R.id.tv_btn)).getText().toString());

        row.findViewById(R.id.tv_btn).performClick();
        assertEquals("开始下载猫咪聊天", ShadowToast.getTextOfLatestToast());
        Intent download = shadowOf(MCApplication.getInstance()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Creates the service and calls onHandleIntent directly, so the download runs on the test
        // thread and ends before the next line.
        DownloadService service = Robolectric.buildIntentService(DownloadService.class, download).create().get();
        service.onHandleIntent(download);
        File file = new File(F.USER_APK_LOCAL, "com.example.catchat.apk");
        // The saved apk has the same length as the served file, and an install activity with the
        // package-archive type is then started.
        assertEquals(new File(Db.DATA, "media/advert.apk").length(), file.length());
        Intent install = shadowOf(MCApplication.getInstance()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        idleUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));

        // a link that cannot be fetched reports the failure
        download.putExtra("url", Db.BASE + "/media/none.apk");
        service.onHandleIntent(download);
        idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));

        // a web advert opens its link in the app's web page
        com.velsato.cat26.advert.utils.JumpWebUtil.goWebView(page, Db.BASE + "/h5/advert.html");
        Intent web = next(page);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Db.BASE + "/h5/advert.html", web.getStringExtra("url"));
        // An empty link starts no activity and shows a toast instead.
        com.velsato.cat26.advert.utils.JumpWebUtil.goWebView(page, "");
        assertNull(next(page));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
