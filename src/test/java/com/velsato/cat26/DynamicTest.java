/*
 * Robolectric tests that drive the app's post feed, user pages, follow screens and post-publishing
 * flow against an in-process stub server, and check both the screens and the server's stored maps
 * (DynamicApi, CommentApi, Db). Static helpers walk the view hierarchy, wait with the inherited
 * idleUntil until rows are bound, and talk HTTP straight to the stub server to pay orders or fetch
 * files. Each test logs in first, seeds any extra users, posts or albums it needs, then builds
 * activities and taps through them. Albums added through addAlbum are removed after each test;
 * posts from addPost stay in DynamicApi.posts.
 */
package com.velsato.cat26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velsato.cat26.activity.AlbumImageActivity;
import com.velsato.cat26.activity.AttenActivity;
import com.velsato.cat26.activity.DynamicPhotoBrowseActivity;
import com.velsato.cat26.activity.DynamicPhotoDeleteActivity;
import com.velsato.cat26.activity.EditDynamicActivity;
import com.velsato.cat26.activity.EditDynamicChoseActivity;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.activity.MainActivity;
import com.velsato.cat26.activity.OtherUserInfoActivity;
import com.velsato.cat26.activity.WebviewActivity;
import com.velsato.cat26.activity.view.AttenView;
import com.velsato.cat26.activity.view.DynamicAuthenView;
import com.velsato.cat26.activity.view.DynamicView;
import com.velsato.cat26.fragment.DynamicPhotoFuzzyFragment;
import com.velsato.cat26.model.dynamic.DynamicModel;
import com.velsato.cat26.view.feed.FeedGridView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.AlbumApi;
import stub.server.CommentApi;
import stub.server.Db;
import stub.server.DynamicApi;

public class DynamicTest extends AppTest {

    // ---- helpers -------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    static <T extends View> List<T> all(View root, Class<T> type) {
        // Depth-first, pre-order collection that includes root itself, so callers taking get(0) or
        // get(1) get the matching views in layout order; for example, the main screen's first
        // DynamicView is the feed and the second is the user's own posts.
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add((T) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    static RecyclerView list(View root) {
        // findViewById also checks root itself and returns the first match below it, so a screen
        // holding several lists must pass the containing view rather than the window.
        return (RecyclerView) root.findViewById(R.id.recyclerview_list);
    }

    /** The row at position, once the list holds at least that many rows. */
    static View row(RecyclerView list, int position) {
        // Each pass scrolls only once the adapter holds more than position items, then advances
        // the main looper by 20 ms of simulated time. The pass succeeds once a holder is bound at
        // that position. For position 5 in a list still holding 3 rows, it keeps idling until a
        // load adds rows.
        idleUntil(() -> {
            if (list.getAdapter().getItemCount() > position) list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // Looked up again after the wait because the lambda can only return a boolean.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static DynamicModel post(RecyclerView list, int position) {
        // Bound first so the item is loaded before its model is read from the adapter.
        row(list, position);
        return ((com.velsato.cat26.adapter.DynamicListAdapter) list.getAdapter()).getItem(position);
    }

    static int indexOf(RecyclerView list, int dynamicId) {
        // Waits only for the first rows, then scans what is loaded by post id; a post beyond the
        // loaded page fails with the AssertionError below instead of paging further.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        com.velsato.cat26.adapter.DynamicListAdapter a = (com.velsato.cat26.adapter.DynamicListAdapter) list.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) if (a.getItem(i).getId() == dynamicId) return i;
        throw new AssertionError("post " + dynamicId + " not listed");
    }

    static String text(View root, int id) {
        // The view must be a TextView; any other type fails with a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog latestDialog() {
        // The dialog most recently created under Robolectric, whether or not it is still showing.
        return ShadowDialog.getLatestDialog();
    }

    static void clickText(View root, String text) {
        // Matches the whole text exactly and clicks only the first match in traversal order.
        for (TextView v : all(root, TextView.class)) {
            if (text.equals(v.getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    static String toast() {
        // Tests compare this as "expected".equals(toast()), so a missing toast never throws.
        return ShadowToast.getTextOfLatestToast();
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The feed tab's "全部" list (first DynamicView of the main screen). */
    static RecyclerView feed(Activity main) {
        // The main screen fills in its tabs asynchronously, so this waits until a DynamicView
        // exists before taking the first one.
        idleUntil(() -> !all(main.getWindow().getDecorView(), DynamicView.class).isEmpty());
        return list(all(main.getWindow().getDecorView(), DynamicView.class).get(0));
    }

    static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so two calls in a row check two successive
        // launches. The activity is built with that same intent so its extras reach the new
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static JSONObject certified() {
        // The flag is set on the account object itself; tests later change gold, token and
        // hasCertification on such objects and expect both the app and the stub server to see the
        // change.
        JSONObject account = newUser("pw123456");
        account.put("hasCertification", true);
        return account;
    }

    static JSONObject addPost(JSONObject owner, int gold, boolean fuzzy) {
        // The id comes from the shared Db counter and doubles as the post's time, so later posts
        // sort after earlier ones. Each post gets one picture resource whose fuzzy flag and gold
        // price are stored as given.
        JSONObject p = new JSONObject();
        p.put("id", (int) Db.nextId());
        p.put("userId", owner.getLongValue("userId"));
        p.put("desc", "测试动态" + p.get("id"));
        p.put("gold", gold);
        p.put("type", 1);
        p.put("time", p.getLongValue("id"));   // older than the data's posts
        JSONObject res = new JSONObject();
        res.put("file", "/media/post_cat.png");
        res.put("thumb", "/media/post_cat_s.png");
        res.put("fuzzy", fuzzy);
        p.put("resources", new JSONArray().fluentAdd(res));
        // Keyed by the Integer id, which matches the int lookups such as DynamicApi.posts.get(1)
        // elsewhere.
        DynamicApi.posts.put(p.getInteger("id"), p);
        return p;
    }

    private final List<Integer> albumsAdded = new ArrayList<>();

    /** A picture album of this owner, that searches and the home lists do not meet (taken out after the test). */
    JSONObject addAlbum(long owner) {
        // Deep-copies the first stored album through a JSON round trip so the seed album is not
        // changed; Db.albums must hold at least one album or next() throws. Id, owner, title,
        // description, tags and update time are then overwritten.
        JSONObject album = JSONObject.parseObject(Db.albums.values().iterator().next().toJSONString());
        album.put("id", (int) Db.nextId());
        album.put("userId", owner);
        album.put("title", "专辑" + album.get("id"));
        album.put("dsc", "");
        album.put("tagIds", new JSONArray());
        album.put("updateTime", System.currentTimeMillis());
        Db.albums.put(album.getInteger("id"), album);
        albumsAdded.add(album.getInteger("id"));
        return album;
    }

    @After
    public void dropAlbums() {
        // Only albums are removed here; users and posts created by the test stay in the stub data.
        for (Integer id : albumsAdded) Db.albums.remove(id);
    }

    static String get(String url) throws Exception {
        // Returns "code:contentType", for example "200:application/octet-stream". getResponseCode
        // does not throw on an error status, so a refused request still yields a string that
        // callers test with contains("json").
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        return c.getResponseCode() + ":" + c.getContentType();
    }

    /** An order for recharge item itemId, paid as the payment service would report it. */
    static void payOrder(JSONObject account, int itemId) throws Exception {
        // The req field is JSON URL-encoded inside the form. The reply's data.alipay.requestUrl
        // holds the order number, which is then reported paid to the notify endpoint.
        String body = post("/api/recharge/commit", "userId=" + account.getLongValue("userId") + "&token=" + account.getString("token")
                + "&req=" + URLEncoder.encode("{\"itemId\":\"" + itemId + "\",\"payWay\":\"1\"}", "UTF-8"));
        String info = JSONObject.parseObject(body).getJSONObject("data").getJSONObject("alipay").getString("requestUrl");
        // The order number starts 14 characters after the start of out_trade_no=" (that prefix is
        // 14 characters long) and ends at the first "& in the string; for
        // ...out_trade_no="123"&... it yields 123.
        String no = info.substring(info.indexOf("out_trade_no=\"") + 14, info.indexOf("\"&"));
        // Reading the stream is what sends the GET and lets the server finish crediting the
        // account.
        readAll(new URL(Db.BASE + "/api/pay/notify?out_trade_no=" + no).openStream());
    }

    static String post(String path, String form) throws Exception {
        // setDoOutput turns the request into a POST. The form is sent as raw UTF-8 bytes, and
        // getInputStream throws an IOException if the server answers with an error status.
        HttpURLConnection c = (HttpURLConnection) new URL(Db.BASE + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new String(readAll(c.getInputStream()), "UTF-8");
    }

    static byte[] readAll(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // read returns -1 at end of stream, which ends the loop; partial reads are copied by their
        // length n.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    // ---- jobs ----------------------------------------------------------------------------------

    @Test
    public void feedListsAllPostsAndUserPagesPageThroughAndShowTheEmptyText() {
        // Each test logs in with a fresh user before any screen is built.
        loginAs(newUser("pw123456"));
        RecyclerView feed = feed(main());
        DynamicModel first = post(feed, 0);
        // Only the first two rows are compared, checking newest-first order by update time.
        assertTrue(first.getUpdateTime() >= post(feed, 1).getUpdateTime());
        // Found by post id rather than position, since the feed's order depends on all seeded
        // posts.
        int paid = indexOf(feed, 2);
        View row = row(feed, paid);
        assertEquals("私房小猫写真，解锁看全部", text(row, R.id.tv_desc));
        assertEquals("橘猫工作室", text(row, R.id.nick));
        assertEquals("10猫币打赏", text(row, R.id.tv_reward));
        // The seeded paid post 2 shows three pictures in its grid.
        assertEquals(3, ((FeedGridView) row.findViewById(R.id.feedGridView)).getAdapter().getCount());

        // a user with 21 posts: 20 on the first page of their page's posts tab, the 21st on load-more
        JSONObject owner = certified();
        // 21 posts make one more than the page of 20 the posts tab loads first.
        for (int i = 0; i < 21; i++) addPost(owner, 0, false);
        OtherUserInfoActivity page = Robolectric.buildActivity(OtherUserInfoActivity.class,
                new Intent().putExtra(OtherUserInfoActivity.KEY_DATA, (int) owner.getLongValue("userId"))).setup().get();
        DynamicView posts = all(page.getWindow().getDecorView(), DynamicView.class).get(0);
        idleUntil(() -> list(posts).getAdapter().getItemCount() == 20);
        // Called directly with a null layout to trigger the load-more request without a swipe.
        posts.onBGARefreshLayoutBeginLoadingMore(null);
        idleUntil(() -> list(posts).getAdapter().getItemCount() == 21);

        JSONObject nobody = newUser("pw123456");
        OtherUserInfoActivity empty = Robolectric.buildActivity(OtherUserInfoActivity.class,
                new Intent().putExtra(OtherUserInfoActivity.KEY_DATA, (int) nobody.getLongValue("userId"))).setup().get();
        DynamicView none = all(empty.getWindow().getDecorView(), DynamicView.class).get(0);
        // A brand-new user has no posts, so the empty text becomes visible once loading ends.
        idleUntil(() -> none.findViewById(R.id.text_none).getVisibility() == View.VISIBLE);
        assertEquals("还没有任何动态哦", text(none, R.id.text_none));
    }

    @Test
    public void thumbAndUnthumbAPost() {
        JSONObject account = newUser("pw123456");
        loginAs(account);
        RecyclerView feed = feed(main());
        int at = indexOf(feed, 1);
        TextView thumb = (TextView) row(feed, at).findViewById(R.id.tv_thumb);
        // DynamicApi.thumbs stores likes as "userId:postId".
        String key = account.getLongValue("userId") + ":1";
        // The count is read before tapping so each step can expect exactly plus one or back to
        // before.
        int before = post(feed, at).getThumbCount();
        thumb.performClick();
        idleUntil(() -> "点赞成功".equals(toast()));
        assertTrue(DynamicApi.thumbs.contains(key));
        assertEquals(String.valueOf(before + 1), thumb.getText().toString());
        thumb.performClick();
        idleUntil(() -> "取消点赞成功".equals(toast()));
        assertFalse(DynamicApi.thumbs.contains(key));
        assertEquals(String.valueOf(before), thumb.getText().toString());

        // an expired login puts the count back and says so
        account.put("token", "stale");
        thumb.performClick();
        idleUntil(() -> "点赞失败，用户信息已过期，请重新登录".equals(toast()));
        // The unchanged count shows any increment made on tap was reverted after the failure.
        assertEquals(String.valueOf(before), thumb.getText().toString());
        assertFalse(DynamicApi.thumbs.contains(key));
    }

    @Test
    public void commentOnAPost() {
        loginAs(newUser("pw123456"));
        RecyclerView feed = feed(main());
        // Read before tapping so the wait below expects exactly one new stored comment.
        int before = CommentApi.count(3, 1);
        row(feed, indexOf(feed, 1)).findViewById(R.id.tv_comment).performClick();
        // Tapping the comment button opens the input dialog, which is the newest dialog.
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("好看");
        dialog.findViewById(R.id.tv_send).performClick();
        // Passes only once the server has stored the comment.
        idleUntil(() -> CommentApi.count(3, 1) == before + 1);
    }

    @Test
    public void unlockAPaidPostWithCoins() throws Exception {
        JSONObject account = newUser("pw123456");
        loginAs(account);
        RecyclerView feed = feed(main());
        int at = indexOf(feed, 2);
        DynamicModel model = post(feed, at);
        // Resource index 1 is the paid picture of post 2.
        String paidUrl = model.getDynamicResources().get(1).getUrl();
        assertTrue(get(paidUrl).contains("json"));   // the paid file is refused before the unlock

        // too few coins: the recharge dialog, and nothing bought
        row(feed, at).findViewById(R.id.tv_reward).performClick();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(((TextView) latestDialog().findViewById(R.id.tv_msg)).getText().toString().startsWith("猫币不足"));
        // DynamicApi.buys stores purchases as "userId:postId".
        assertFalse(DynamicApi.buys.contains(account.getLongValue("userId") + ":2"));

        // coins from a paid order, then a tap on the blurred photo unlocks the post
        payOrder(account, 101);
        int gold = account.getIntValue("gold");
        assertTrue(gold >= 10);
        // Logged in again so the app works with the account's new balance.
        loginAs(account);
        // User 10002 owns post 2, as its page in another test lists that post.
        JSONObject owner = Db.users.get(10002L);
        int ownerGold = owner.getIntValue("gold");
        ((FeedGridView) row(feed, at).findViewById(R.id.feedGridView)).performItemClick(null, 1, 1);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> "购买成功".equals(toast()));
        assertEquals(gold - 10, account.getIntValue("gold"));
        // The price of 10 moves from buyer to owner, matching the "10猫币" label shown on the row.
        assertEquals(ownerGold + 10, owner.getIntValue("gold"));
        assertTrue(post(feed, at).isBuy());
        // After the purchase the same URL serves the file instead of a JSON refusal.
        assertTrue(get(paidUrl).startsWith("200:application/octet-stream"));

        // the browser now shows the full photo, no unlock overlay
        ((FeedGridView) row(feed, at).findViewById(R.id.feedGridView)).performItemClick(null, 1, 1);
        // Opened from the row's grid, so the main activity is the one that started the browser.
        DynamicPhotoBrowseActivity browser = started((Activity) feed.getContext(), DynamicPhotoBrowseActivity.class);
        assertEquals(View.GONE, browser.findViewById(R.id.layout_fuzzy).getVisibility());

        // the row's reward button of a bought post only says so
        row(feed, at).findViewById(R.id.tv_reward).performClick();
        assertEquals("您已经打赏过该动态了", toast());
    }

    @Test
    public void browseAPostsPhotosAndUnlockInTheBrowser() throws Exception {
        JSONObject account = newUser("pw123456");
        loginAs(account);
        RecyclerView feed = feed(main());
        // Read before opening so the wait below expects exactly one more recorded view.
        int views = DynamicApi.posts.get(1).getIntValue("browseCount");
        ((FeedGridView) row(feed, indexOf(feed, 1)).findViewById(R.id.feedGridView)).performItemClick(null, 1, 1);
        DynamicPhotoBrowseActivity browser = started((Activity) feed.getContext(), DynamicPhotoBrowseActivity.class);
        // Opening picture 1 of post 1's two pictures titles the browser with its place in the set.
        assertEquals("2/2", text(browser.getWindow().getDecorView(), R.id.title_name));
        idleUntil(() -> DynamicApi.posts.get(1).getIntValue("browseCount") == views + 1);

        // a free video plays in the browser
        MainActivity main = (MainActivity) feed.getContext();
        ((FeedGridView) row(feed, indexOf(feed, 3)).findViewById(R.id.feedGridView)).performItemClick(null, 0, 0);
        DynamicPhotoBrowseActivity video = started(main, DynamicPhotoBrowseActivity.class);
        assertEquals(View.VISIBLE, video.findViewById(R.id.layout_video).getVisibility());

        // a paid post opened on its free photo: its third page is blurred behind an unlock button
        ((FeedGridView) row(feed, indexOf(feed, 2)).findViewById(R.id.feedGridView)).performItemClick(null, 0, 0);
        DynamicPhotoBrowseActivity paid = started(main, DynamicPhotoBrowseActivity.class);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) paid.findViewById(R.id.mPager);
        pager.setCurrentItem(2);
        // Idling lets the pager create the fragment for page 2 before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View third = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(2).getView();
        assertEquals(View.VISIBLE, third.findViewById(R.id.layout_fuzzy).getVisibility());
        assertEquals("10猫币", text(third, R.id.btn_fuzzy));
        // Exactly the price of 10, so the balance must reach 0 after buying.
        account.put("gold", 10);
        loginAs(account);
        third.findViewById(R.id.btn_fuzzy).performClick();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> "购买成功".equals(toast()));
        assertEquals(View.GONE, third.findViewById(R.id.layout_fuzzy).getVisibility());
        assertEquals(0, account.getIntValue("gold"));
    }

    @Test
    public void certificationGatesMyPostsAndOpensTheH5Page() throws Exception {
        JSONObject account = newUser("pw123456");
        loginAs(account);
        MainActivity main = main();
        // The check tab loads the certification state; the loading layout hides when that load
        // ends.
        idleUntil(() -> !all(main.getWindow().getDecorView(), DynamicAuthenView.class).isEmpty()
                && all(main.getWindow().getDecorView(), DynamicAuthenView.class).get(0).findViewById(R.id.layout_load).getVisibility() == View.GONE);
        // btn_search doubles as the create-post button and stays hidden for an uncertified user.
        assertEquals(View.GONE, main.findViewById(R.id.btn_search).getVisibility());
        main.findViewById(R.id.tv_authen).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(WebviewActivity.H5_UU_REVIEWED));
        assertEquals("认证", web.getStringExtra("title"));

        // the page's form is submitted: the tap now tells to wait for the review
        String url = web.getStringExtra("url");
        // Posting the H5 URL's query string as a form plays the part of submitting the page.
        post("/api/dynamic/certify", url.substring(url.indexOf('?') + 1));
        DynamicAuthenView auth = all(main.getWindow().getDecorView(), DynamicAuthenView.class).get(0);
        // onResume is called directly so the check tab queries the certification state again.
        auth.onResume();
        // Compared by reference to Boolean.FALSE, which matches a tag set from a boxed false.
        idleUntil(() -> auth.findViewById(R.id.layout_load).getTag() == Boolean.FALSE);
        main.findViewById(R.id.tv_authen).performClick();
        assertTrue(((AlertDialog) ShadowAlertDialog.getLatestDialog()).isShowing());
        // A pending review shows a dialog and launches no page.
        assertNull(shadowOf(main).getNextStartedActivity());

        // the catalogue's certified uploader logs in: my posts replace the check and the create button shows
        LoginActivity login = CoreTest.login("13800000001", "cat26post");
        // The login screen finishes once the login succeeds.
        idleUntil(login::isFinishing);
        idleUntil(() -> main.findViewById(R.id.btn_search).getVisibility() == View.VISIBLE);
        // A certified user's main screen holds both the feed and their own posts list.
        assertEquals(2, all(main.getWindow().getDecorView(), DynamicView.class).size());
    }

    @Test
    public void postANewDynamicWithAPaidPhoto() throws Exception {
        // Two copies of the stub data's cat picture are written to the public pictures folder so
        // the local picker has two entries.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                out.write(readAll(new java.io.FileInputStream(new File(Db.DATA, "media/post_cat.png"))));
            }
        }
        JSONObject account = certified();
        loginAs(account);
        MainActivity main = main();
        idleUntil(() -> main.findViewById(R.id.btn_search).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_search).performClick();
        // The option text opens the choice between local file types.
        clickText(latestDialog().getWindow().getDecorView(), "从本地文件中选择");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();  // 图片
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Items 0 and 1 pick both copied pictures before confirming.
        picker.getListView().performItemClick(null, 0, 0);
        picker.getListView().performItemClick(null, 1, 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        EditDynamicActivity edit = started(main, EditDynamicActivity.class);
        RecyclerView grid = list(edit.getWindow().getDecorView());
        assertEquals(3, grid.getAdapter().getItemCount());   // two photos and the add slot
        ((EditText) edit.findViewById(R.id.et_desc)).setText("新的动态");

        // delete the first photo before posting
        row(grid, 0).performClick();
        DynamicPhotoDeleteActivity delete = started(edit, DynamicPhotoDeleteActivity.class);
        delete.findViewById(R.id.more).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();  // 取消
        shadowOf(Looper.getMainLooper()).idle();
        // The cancel button of the delete prompt leaves the screen open.
        assertFalse(delete.isFinishing());
        delete.findViewById(R.id.more).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();  // 确定
        shadowOf(Looper.getMainLooper()).idle();
        // One picture is left after the delete.
        assertEquals("1/1", text(delete.getWindow().getDecorView(), R.id.title_name));
        delete.findViewById(R.id.back).performClick();
        assertTrue(delete.isFinishing());
        // The delete screen's result is handed back to the edit screen by hand so its grid drops
        // the deleted picture.
        shadowOf(edit).receiveResult(new Intent(edit, DynamicPhotoDeleteActivity.class), shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        assertEquals(2, grid.getAdapter().getItemCount());

        edit.findViewById(R.id.btn_next).performClick();
        EditDynamicChoseActivity chose = started(edit, EditDynamicChoseActivity.class);
        RecyclerView marks = list(chose.getWindow().getDecorView());
        // Choosing the first mark marks the post as paid, which then requires a price.
        row(marks, 0).performClick();
        assertEquals(View.VISIBLE, row(marks, 0).findViewById(R.id.view_shadow).getVisibility());
        chose.findViewById(R.id.btn_post).performClick();
        // Posting is refused until an unlock price is entered.
        assertEquals("请设置解锁价格", toast());
        ((EditText) chose.findViewById(R.id.et_gold)).setText("8");
        int count = DynamicApi.posts.size();
        chose.findViewById(R.id.btn_post).performClick();
        idleUntil(chose::isFinishing);
        assertEquals("发布成功", toast());
        assertEquals(count + 1, DynamicApi.posts.size());
        // Takes the entry after all earlier ones in the map's iteration order, expected to be the
        // new post.
        JSONObject made = new ArrayList<>(DynamicApi.posts.values()).get(count);
        assertEquals(account.getLongValue("userId"), made.getLongValue("userId"));
        assertEquals(8, made.getIntValue("gold"));
        // The chosen mark makes the uploaded picture fuzzy.
        assertTrue(made.getJSONArray("resources").getJSONObject(0).getBooleanValue("fuzzy"));

        // it shows in my posts
        DynamicView mine = all(main.getWindow().getDecorView(), DynamicView.class).get(1);
        // refreshView reloads the list so the new post appears.
        mine.refreshView();
        idleUntil(() -> list(mine).getAdapter().getItemCount() == 1);
        assertEquals("新的动态", post(list(mine), 0).getDesc());

        // the server takes no post from an account that is not certified
        account.put("hasCertification", false);
        chose.findViewById(R.id.btn_post).performClick();
        idleUntil(() -> "请先完成认证".equals(toast()));
    }

    @Test
    public void aUsersPageShowsTheHeaderAndFollowsAndUnfollows() {
        JSONObject account = newUser("pw123456");
        loginAs(account);
        // Gives user 10002 an album added for this test.
        JSONObject album = addAlbum(10002L);
        OtherUserInfoActivity page = Robolectric.buildActivity(OtherUserInfoActivity.class,
                new Intent().putExtra(OtherUserInfoActivity.KEY_DATA, 10002)).setup().get();
        View root = page.getWindow().getDecorView();
        idleUntil(() -> "橘猫工作室".equals(text(root, R.id.title_name)));
        assertEquals("杭州", text(root, R.id.tv_city));
        assertEquals("178cm", text(root, R.id.tv_height));
        // The follower count is parsed by stripping the suffix, so follow and unfollow can expect
        // plus one and back.
        int fans = Integer.parseInt(text(root, R.id.tv_atten).replace("人已关注", ""));
        RecyclerView albums = list(all(root, com.velsato.cat26.activity.view.AttenUserView.class).get(0));
        idleUntil(() -> albums.getAdapter().getItemCount() > 0);
        // A holder is created and bound by hand, outside any layout pass, to read the first
        // album's time label.
        RecyclerView.ViewHolder row = albums.getAdapter().createViewHolder(albums, albums.getAdapter().getItemViewType(0));
        albums.getAdapter().bindViewHolder(row, 0);   // the catalogue's album 2 and the time it has in the data
        // Formatted with the test's default time zone and locale, the same ones the app uses when
        // run here.
        assertEquals(new java.text.SimpleDateFormat("MM-dd HH:mm").format(1765050400000L), text(row.itemView, R.id.tv_album_time));
        DynamicView posts = all(root, DynamicView.class).get(0);
        idleUntil(() -> list(posts).getAdapter().getItemCount() > 0);
        assertEquals(10002, post(list(posts), 0).getUserId());

        // a paid post unlocked on the page is drawn again as bought
        account.put("gold", 10);
        loginAs(account);
        int paid = indexOf(list(posts), 2);
        ((FeedGridView) row(list(posts), paid).findViewById(R.id.feedGridView)).performItemClick(null, 1, 1);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> "购买成功".equals(toast()));
        // The reward button's background changing to the disabled drawable shows the row was
        // redrawn as bought.
        idleUntil(() -> shadowOf(row(list(posts), paid).findViewById(R.id.tv_reward).getBackground()).getCreatedFromResId() == R.drawable.btn_default_unable);

        page.findViewById(R.id.tv_atten).performClick();
        // Following adds one to the shown count and the server records the follow.
        idleUntil(() -> ((fans + 1) + "人已关注").equals(text(root, R.id.tv_atten)));
        assertTrue(DynamicApi.follows(account.getLongValue("userId"), 10002));
        page.findViewById(R.id.tv_atten).performClick();
        idleUntil(() -> (fans + "人已关注").equals(text(root, R.id.tv_atten)));
        assertFalse(DynamicApi.follows(account.getLongValue("userId"), 10002));

        // one's own page refuses to follow
        OtherUserInfoActivity own = Robolectric.buildActivity(OtherUserInfoActivity.class,
                new Intent().putExtra(OtherUserInfoActivity.KEY_DATA, (int) account.getLongValue("userId"))).setup().get();
        // Waits until the page shows the logged-in user's own nickname.
        idleUntil(() -> text(own.getWindow().getDecorView(), R.id.title_name).equals(account.getString("nick")));
        own.findViewById(R.id.tv_atten).performClick();
        assertEquals("不能关注自己", toast());
    }

    @Test
    public void followedUsersAlbumsAndPostsInAttenActivity() {
        JSONObject account = newUser("pw123456");
        loginAs(account);
        // nobody followed yet: recommended albums under a notice
        AttenActivity first = Robolectric.buildActivity(AttenActivity.class).setup().get();
        RecyclerView recommended = list(all(first.getWindow().getDecorView(), AttenView.class).get(0));
        assertEquals(View.VISIBLE, row(recommended, 0).findViewById(R.id.layout_hasResult).getVisibility());

        JSONObject owner = certified();
        JSONObject mine = addPost(owner, 0, false);
        JSONObject album = addAlbum(owner.getLongValue("userId"));
        // The follow is added straight into the server's set, so the screen below sees it on its
        // first load.
        DynamicApi.following(account.getLongValue("userId")).add(owner.getLongValue("userId"));

        AttenActivity atten = Robolectric.buildActivity(AttenActivity.class).setup().get();
        View root = atten.getWindow().getDecorView();
        RecyclerView albums = list(all(root, AttenView.class).get(0));
        View row = row(albums, 0);
        idleUntil(() -> albums.getAdapter().getItemCount() == 1);
        // With someone followed, the notice is hidden and the row shows the followed owner's
        // album.
        assertEquals(View.GONE, row.findViewById(R.id.layout_hasResult).getVisibility());
        assertEquals(owner.getString("nick"), text(row, R.id.tv_user_nick));
        TextView favour = (TextView) row.findViewById(R.id.text_favour);
        String count = favour.getText().toString();
        favour.performClick();
        idleUntil(() -> !count.equals(favour.getText().toString()));
        // Tapping the favour count adds exactly one.
        assertEquals(String.valueOf(Integer.parseInt(count) + 1), favour.getText().toString());

        row.findViewById(R.id.layout_picture).performClick();
        // Tapping the picture area launches the album image screen.
        assertEquals(AlbumImageActivity.class.getName(), shadowOf(atten).getNextStartedActivity().getComponent().getClassName());
        // 100 coins cover the album's price, which is copied from the seed album.
        account.put("gold", 100);
        loginAs(account);
        row(albums, 0).findViewById(R.id.tv_bought).performClick();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        // The button turns to the bought label once the purchase is done.
        idleUntil(() -> "已购买".equals(text(row(albums, 0), R.id.tv_bought)));
        assertEquals(100 - album.getIntValue("gold"), account.getIntValue("gold"));

        RecyclerView posts = list(all(root, DynamicView.class).get(0));
        idleUntil(() -> posts.getAdapter().getItemCount() == 1);
        // The posts list of the follow screen shows only the followed owner's one post.
        assertEquals(mine.getIntValue("id"), post(posts, 0).getId());
    }

    @Test
    public void firstFollowSuggestionsFollowTheChosenUsers() {
        JSONObject account = newUser("pw123456");
        loginAs(account);
        MainActivity main = main();
        // This broadcast action makes the main screen show the follow-suggestion dialog.
        main.sendBroadcast(new Intent("com.velsato.xgm.FRIST_REGISTER"));
        idleUntil(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(R.id.btn_atten) != null);
        Dialog dialog = latestDialog();
        RecyclerView users = list(dialog.getWindow().getDecorView());
        int shown = users.getAdapter().getItemCount();
        // The check below counts one skipped user, so at least three suggestions are needed.
        assertTrue(shown >= 3);
        com.velsato.cat26.adapter.FirstAttenAdapter adapter = (com.velsato.cat26.adapter.FirstAttenAdapter) users.getAdapter();
        adapter.setList(adapter.getDatas());   // the list given again, as a refresh would
        long skipped = adapter.getItem(0).getUserId();
        // Tapping row 0 leaves that user out of the follow, and image_chance shows on that row.
        row(users, 0).performClick();
        assertEquals(View.VISIBLE, row(users, 0).findViewById(R.id.image_chance).getVisibility());
        // the tapped row's holder taken for a row still chosen
        adapter.onBindViewHolder((cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder) users.getChildViewHolder(row(users, 0)), 1);
        assertEquals(View.GONE, row(users, 0).findViewById(R.id.image_chance).getVisibility());
        dialog.findViewById(R.id.btn_atten).performClick();
        idleUntil(() -> !dialog.isShowing());
        // The toast counts every suggestion except the one tapped.
        assertEquals("已关注" + (shown - 1) + "人", toast());
        assertFalse(DynamicApi.follows(account.getLongValue("userId"), skipped));
        long followed = adapter.getItem(1).getUserId();
        assertTrue(DynamicApi.follows(account.getLongValue("userId"), followed));
    }
}
