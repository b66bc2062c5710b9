/*
 * Drives the album screens under Robolectric against the stub server that AppTest starts in this
 * JVM. It covers the main screen's picture and video tabs, and the album page's free pages,
 * paywall, thumbs, follows, recommendations and comments. It also covers buying with coins, the
 * VIP-only collect, download and HD features, the video player, the VR viewer and the bought,
 * collected and VIP-area lists. Tests make an account, open an activity, act through the view
 * helpers below, then poll with idleUntil until the server's records (AlbumApi, DynamicApi,
 * CommentApi, Db) or the views show the change.
 */
package com.velsato.cat26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velsato.cat26.activity.AlbumBoughtActivity;
import com.velsato.cat26.activity.AlbumCollectionActivity;
import com.velsato.cat26.activity.AlbumImageActivity;
import com.velsato.cat26.activity.HPlayerActivity;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.activity.MainActivity;
import com.velsato.cat26.activity.OtherUserInfoActivity;
import com.velsato.cat26.activity.PlayImageActivity;
import com.velsato.cat26.activity.VipAreaActivity;
import com.velsato.cat26.activity.view.AlbumImageRecommendView;
import com.velsato.cat26.activity.view.AlbumImageView;
import com.velsato.cat26.activity.view.PortraitView;
import com.velsato.cat26.activity.view.TypeVideoView;
import com.velsato.cat26.adapter.PhotoFlowAdapter;
import com.velsato.cat26.adapter.PlayImageAdapter;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.view.photoview.PhotoView;
import com.velsato.frame.base.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stub.server.AlbumApi;
import stub.server.CommentApi;
import stub.server.Db;
import stub.server.DynamicApi;

public class AlbumsTest extends AppTest {
        /** A logged-in account; coins (120, the first charge's bonus included) and VIP days come from paid orders. */
    private static JSONObject account(boolean coins, boolean vip) throws Exception {
        JSONObject u = newUser("123456");
        loginAs(u);
        if (coins) DynamicTest.payOrder(u, 101);
        if (vip) DynamicTest.payOrder(u, 201);
        // Logging in again stores a device user rebuilt from the account after the orders, so the
        // app sees the coins and the VIP days.
        loginAs(u);
        return u;
    }

    /**
     * Depth-first, pre-order search: v itself is checked first, then each child in index order, so
     * the first match wins and null comes back when nothing under v has the type.
     */
    @SuppressWarnings("unchecked")
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * The decor view is the window's root, so find() over it reaches every view of the activity,
     * tabs and inner views included.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Both lists and their host views use the same id; the cast gives null when no such view is
     * under v.
     */
    private static RecyclerView list(View v) {
        return (RecyclerView) v.findViewById(R.id.recyclerview_list);
    }

    /**
     * Nothing lays out views here on its own, so the list is scrolled, measured and laid out at a
     * fixed 480 by 4000 px to get the row's view holder bound; findViewHolderForAdapterPosition
     * only finds rows that the layout produced.
     */
    private static View row(RecyclerView rv, int position, int id) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A tap; the looper then runs, which lets ButterKnife's debounced views take the next tap. */
    private static void click(View v) {
        v.performClick();
        // Running the queued main-thread work after the tap lets the click's effects (dialogs,
        // started activities, posted requests) happen before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The latest dialog shown by any activity in the test; it can be an older dialog when the last
     * action opened none.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric hands out each started intent once, so a second call returns the next one, or
     * null when no further activity was started.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The album id travels in the "KD" extra. The wait ends when R.id.layout_no_login is gone or
     * the activity is finishing, so it returns both for a loaded page and for a page that closes
     * itself, as without a login.
     */
    private static AlbumImageActivity openAlbum(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumImageActivity.class).putExtra("KD", id);
        AlbumImageActivity a = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();
        idleUntil(() -> a.findViewById(R.id.layout_no_login).getVisibility() == View.GONE || a.isFinishing());
        return a;
    }

    private static ViewPager pages(Activity a) {
        return (ViewPager) a.findViewById(R.id.photo_detail_pic);
    }

    /** A finger swipe to the left on the view. */
    private static void swipe(View v) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at x 300, moves to 150 and lifts at 20 within 100 ms, all at y 200:
        // a 280 px leftward drag that turns the pager to the next page.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 200, 0));
        // Idling lets the pager's settle and page-change callbacks run before the caller checks
        // the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes past the last free page of a picture album: the buy dialog shows. */
    private static Dialog swipePastFreePages(AlbumImageActivity a) {
        // Page index 2 is taken as the last free one, so one swipe left from it lands past the
        // free pages.
        pages(a).setCurrentItem(2);
        // The dialog before the swipe is kept so the next assertion proves that the swipe opened a
        // new dialog rather than finding an older one.
        Dialog before = dialog();
        swipe(pages(a));
        assertNotSame(before, dialog());
        return dialog();
    }

    /** Whether the shown pages hold loaded pictures (the locked ones show the default photo). */
    private static boolean pageLocked(ViewPager pager) {
        // Only the pages the pager has built (around the current item) are its children, so this
        // reports whether any built page shows the default photo resource, which is how a locked
        // page is drawn.
        for (int i = 0; i < pager.getChildCount(); i++) {
            PhotoView p = find(pager.getChildAt(i), PhotoView.class);
            if (p.getDrawable() != null && shadowOf(p.getDrawable()).getCreatedFromResId() == R.drawable.ic_gf_default_photo) return true;
        }
        return false;
    }

    @Test
    public void pictureTabPagesTheAlbumsOfATagAndOpensThem() throws Exception {
        // An account with neither coins nor VIP.
        JSONObject me = account(false, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> find(root(main), PortraitView.class) != null);
        PortraitView grid = find(root(main), PortraitView.class);
        RecyclerView rv = list(grid);
        // The tag's first page holds 20 albums; loading more adds one, so a count of 21 means the
        // second request was answered and appended.
        idleUntil(() -> rv.getAdapter().getItemCount() == 20);
        ((BGARefreshLayout) grid.findViewById(R.id.recyclerview_refresh)).beginLoadingMore();
        idleUntil(() -> rv.getAdapter().getItemCount() == 21);

        click(row(rv, 0, R.id.photo));
        // The grid starts the album page for a result, so that queue is read here, with the album
        // id 1 of the first row.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AlbumImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("KD", 0));
        click(row(rv, 0, R.id.iv_head));
        assertEquals(OtherUserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The row's menu opens a dialog whose follow item sends a follow of user 10001, the first
        // row's uploader.
        click(row(rv, 0, R.id.more));
        click(dialog().findViewById(R.id.tv_attend));
        idleUntil(() -> DynamicApi.follows(me.getLongValue("userId"), 10001));
    }

    @Test
    public void videoTabPagesTheVideosFollowsAndRefreshesTheRowOnReturn() throws Exception {
        // A VIP without coins.
        JSONObject me = account(false, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idleUntil(() -> find(root(main), TypeVideoView.class) != null);
        TypeVideoView videos = find(root(main), TypeVideoView.class);
        RecyclerView rv = list(videos);
        idleUntil(() -> rv.getAdapter().getItemCount() == 20);
        ((BGARefreshLayout) videos.findViewById(R.id.recyclerview_refresh)).beginLoadingMore();
        // Here loading more appends two videos: 20 then 22.
        idleUntil(() -> rv.getAdapter().getItemCount() == 22);

        click(row(rv, 0, R.id.tv_focus));
        idleUntil(() -> DynamicApi.follows(me.getLongValue("userId"), 10001));
        // After the server takes the follow, the row's label turns to 已关注.
        idleUntil(() -> "已关注".equals(text(row(rv, 0, R.id.tv_focus), R.id.tv_focus)));

        click(row(rv, 0, R.id.tv_play));
        Intent play = next(main);
        assertEquals(101, ((AlbumModel) play.getSerializableExtra("albumModel")).getId());
        // collected in the player (the user is a VIP), then back on the list
        HPlayerActivity player = Robolectric.buildActivity(HPlayerActivity.class, play).setup().get();
        idleUntil(() -> player.findViewById(R.id.tv_buy).getTag() != null);   // the video's answer is in
        assertEquals("收藏", text(player.findViewById(R.id.tv_collect), R.id.tv_collect));
        // A VIP collects from the player; the tv_buy tag only wait above makes sure the video's
        // data arrived before the tap.
        click(player.findViewById(R.id.tv_collect));
        idleUntil(() -> AlbumApi.of(AlbumApi.collected, me).contains(101));
        // Pausing and resuming the main screen stands for the return from the player; the first
        // row's model is then expected to carry the collected flag.
        controller.pause().resume();
        idleUntil(() -> ((AlbumModel) ((cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter<?>) rv.getAdapter()).getItem(0)).isCollect());

        // the list stops listening for reloads with its screen
        controller.pause().stop().destroy();
        // Any receiver class declared inside TypeVideoView, anonymous or inner, has it as
        // enclosing class, so none may still be registered after the destroy.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver.getClass().getEnclosingClass() == TypeVideoView.class));
    }

    @Test
    public void albumPageNeedsALoginAndClosesOnAFailure() throws Exception {
        // With nobody logged in the album page closes itself and opens the login screen.
        AlbumImageActivity a = openAlbum(1);
        assertTrue(a.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

        JSONObject me = account(false, false);
        // Album 999 is not on the server: the page shows an alert with the server's message and
        // closes when its positive button is pressed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumImageActivity.class).putExtra("KD", 999);
        AlbumImageActivity missing = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("专辑不存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE));
        assertTrue(missing.isFinishing());

        // logged out while an album page stays open: its thumb and follow send nothing
        AlbumImageActivity open = openAlbum(1);
        // The page stays open after the logout, so only the server's records can show that the
        // taps sent nothing.
        com.velsato.cat26.util.YGUtil.doLogout(open);
        click(open.findViewById(R.id.icon_dianzan));
        click(open.findViewById(R.id.icon_att));
        assertTrue(AlbumApi.of(AlbumApi.thumbs, me).isEmpty());
        assertTrue(DynamicApi.following(me.getLongValue("userId")).isEmpty());
    }

    @Test
    public void albumPageShowsTheFreeImagesThenAsksToBuyAndTakesThumbsFollowsAndRecommends() throws Exception {
        JSONObject me = account(false, false);
        AlbumImageActivity a = openAlbum(1);
        // Album 1 has six pages, and the counter in the corner shows the same total.
        assertEquals(6, pages(a).getAdapter().getCount());
        assertEquals("6", text(root(a), R.id.round_right));
        // The counter under key "1:1" is read first, so the check after the swipe proves that
        // showing the buy dialog added exactly one.
        int paywalls = AlbumApi.payPoints.getOrDefault("1:1", 0);
        assertTrue(text(swipePastFreePages(a), R.id.tv_price).startsWith("20"));
        assertEquals(paywalls + 1, (int) AlbumApi.payPoints.get("1:1"));

        click(a.findViewById(R.id.icon_dianzan));
        // The thumb count on the page changes at once, before the server's answer; the wait after
        // it checks the server's records.
        assertEquals("1", text(root(a), R.id.tv_dianzan));
        idleUntil(() -> AlbumApi.of(AlbumApi.thumbs, me).contains(1));
        assertEquals(1, Db.albums.get(1).getIntValue("thumbCount"));
        click(a.findViewById(R.id.icon_att));
        idleUntil(() -> DynamicApi.follows(me.getLongValue("userId"), 10001));

        AlbumImageRecommendView recommend = find(root(a), AlbumImageRecommendView.class);
        RecyclerView rv = (RecyclerView) recommend.findViewById(R.id.recyclerView);
        // Four recommended albums; moving their pager to item 1 and letting 4.4 s of looper time
        // pass makes the page open the next album by itself and close.
        idleUntil(() -> rv.getAdapter().getItemCount() == 4);
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400));
        Intent auto = next(a);
        assertEquals(AlbumImageActivity.class.getName(), auto.getComponent().getClassName());
        assertEquals(2, auto.getIntExtra("KD", 0));   // album 2 shares album 1's tag
        assertTrue(a.isFinishing());

        AlbumImageActivity b = openAlbum(1);
        // A tap on the uploader's face opens the other user's page and closes this one.
        click(b.findViewById(R.id.face));
        assertEquals(OtherUserInfoActivity.class.getName(), next(b).getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    @Test
    public void buyingNeedsTheCoinsAndThenShowsAllImages() throws Exception {
        account(false, false);
        AlbumImageActivity poor = openAlbum(1);
        // Without coins the buy button only shows a dialog whose message starts with 猫币不足.
        click(swipePastFreePages(poor).findViewById(R.id.btn_ok));
        assertTrue(text(dialog(), R.id.tv_msg).startsWith("猫币不足"));

        JSONObject me = account(true, false);
        AlbumImageActivity a = openAlbum(1);
        pages(a).setCurrentItem(3);
        // Page 3 is past the free pages, so before buying it shows the default photo.
        assertTrue(pageLocked(pages(a)));
        click(swipePastFreePages(a).findViewById(R.id.btn_ok));
        idleUntil(() -> AlbumApi.of(AlbumApi.bought, me).contains(1));
        // The account starts with 120 coins and album 1 costs 20: 120 - 20 = 100 left.
        assertEquals(100, me.getIntValue("gold"));
        idleUntil(() -> !pageLocked(pages(a)));
        pages(a).setCurrentItem(5);
        // After the reload the pager still has six pages: the bought pictures replace the locked
        // pages instead of being added to them.
        assertEquals(6, pages(a).getAdapter().getCount());
        assertTrue(!pageLocked(pages(a)));
    }

    @Test
    public void aVipPaysEightyPercent() throws Exception {
        JSONObject me = account(true, true);
        AlbumImageActivity a = openAlbum(2);   // 25 coins
        // A VIP sees 80% of album 2's 25 coins, 25 × 0.8 = 20, and pays that: 120 - 20 = 100.
        assertTrue(text(swipePastFreePages(a), R.id.tv_price).startsWith("20"));
        click(dialog().findViewById(R.id.btn_ok));
        idleUntil(() -> AlbumApi.of(AlbumApi.bought, me).contains(2));
        assertEquals(100, me.getIntValue("gold"));
    }

    @Test
    public void collectingNeedsAVipWhoBoughtAndFillsTheCollectionList() throws Exception {
        account(false, false);
        AlbumImageActivity a = openAlbum(1);
        // Neither VIP nor buyer: collecting shows the VIP prompt in a dialog.
        click(a.findViewById(R.id.tv_collection));
        assertEquals("您还不是VIP\n无法收藏私密专辑噢", text(dialog(), R.id.txt_title));

        JSONObject vip = account(false, true);
        // The purchase is written straight into the server's records, and the page is opened
        // after, so it loads as bought.
        AlbumApi.of(AlbumApi.bought, vip).add(1);
        AlbumImageActivity b = openAlbum(1);
        click(b.findViewById(R.id.tv_collection));
        idleUntil(() -> "已收藏".equals(text(root(b), R.id.tv_collection)));
        assertTrue(AlbumApi.of(AlbumApi.collected, vip).contains(1));

        AlbumCollectionActivity.startActivity(b);
        AlbumCollectionActivity list = Robolectric.buildActivity(AlbumCollectionActivity.class, next(b)).setup().get();
        RecyclerView pictures = list(root(list));
        idleUntil(() -> pictures.getAdapter().getItemCount() == 1);
        // The first page stays open behind the collection list; a second tap on it uncollects the
        // album on the server.
        click(b.findViewById(R.id.tv_collection));
        idleUntil(() -> !AlbumApi.of(AlbumApi.collected, vip).contains(1));
    }

    @Test
    public void downloadAndHdModeAreForVips() throws Exception {
        account(false, false);
        AlbumImageActivity a = openAlbum(1);
        click(a.findViewById(R.id.tv_download));
        assertEquals("您还不是VIP\n不能下载高清大图噢", text(dialog(), R.id.txt_title));
        // For a non-VIP the HD switch is visible and its tap only shows the VIP prompt; for a VIP
        // it is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_look_hd).getVisibility());
        click(a.findViewById(R.id.layout_look_hd));
        assertEquals("您还不是VIP\n不能开启高清大图模式噢", text(dialog(), R.id.txt_title));

        JSONObject vip = account(false, true);
        AlbumImageActivity b = openAlbum(4);
        assertEquals(View.INVISIBLE, b.findViewById(R.id.layout_look_hd).getVisibility());
        // post() reloads the album; the wait ends when the latest dialog is gone, and the count
        // stays at six.
        b.post();   // as after a VIP purchase: the album reloads, and its locked pages are not added again
        idleUntil(() -> !dialog().isShowing());
        assertEquals(6, pages(b).getAdapter().getCount());
        // Marked bought on the server, then reloaded with page 3 current, so the check that
        // follows sees the real picture on a former locked page.
        AlbumApi.of(AlbumApi.bought, vip).add(4);
        pages(b).setCurrentItem(3);
        b.post();
        idleUntil(() -> !pageLocked(pages(b)));
        click(b.findViewById(R.id.tv_download));
        // A VIP's download writes the album's picture under F.USER_PIC_LOCAL, in a folder named
        // after the album id.
        File file = new File(F.USER_PIC_LOCAL, "4/photo.png");
        idleUntil(file::isFile);
    }

    @Test
    public void commentsOnAnAlbumAreListedAndPosted() throws Exception {
        JSONObject me = account(false, false);
        AlbumImageActivity a = openAlbum(5);
        click(a.findViewById(R.id.layout_comment));
        Dialog d = dialog();
        RecyclerView rv = (RecyclerView) d.findViewById(R.id.recyclerview_list);
        // An album without comments: the list holds only its input row, and one sent comment makes
        // two rows.
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);   // only the input row
        ((EditText) d.findViewById(R.id.et_content)).setText("好看");
        click(d.findViewById(R.id.tv_send));
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        // The server keeps the comment under user 1 and album 5, with the poster's nick.
        assertEquals(1, CommentApi.count(1, 5));
        assertEquals(me.getString("nick"), CommentApi.comments.get("1:5").get(0).getString("nick"));
        // A freshly opened page shows the album's comment count on the comment button.
        assertEquals("1", text(root(openAlbum(5)), R.id.layout_comment));
    }

    @Test
    public void theVideoPlayerPlaysABoughtVideoListsTheUploadersAlbumsAndMovesOn() throws Exception {
        JSONObject me = account(true, false);
        AlbumModel video = new AlbumModel();
        video.setId(101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HPlayerActivity.class).putExtra("albumModel", video);
        HPlayerActivity p = Robolectric.buildActivity(HPlayerActivity.class, intent).setup().get();
        RecyclerView others = list(root(p));
        // Video 101 is not bought, so the tip is visible until the purchase.
        idleUntil(() -> others.getAdapter().getItemCount() == 16);   // uploader 10001's albums
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_tip).getVisibility());

        click(p.findViewById(R.id.tv_collect));
        idleUntil(() -> dialog() != null && dialog().findViewById(R.id.txt_title) != null);
        assertEquals("您还不是VIP\n成为VIP可以享受更多福利哦!", text(dialog(), R.id.txt_title));

        click(p.findViewById(R.id.tv_buy));
        click(dialog().findViewById(R.id.btn_ok));
        idleUntil(() -> p.findViewById(R.id.tv_tip).getVisibility() == View.GONE);
        // 120 coins before and 90 after, so the video cost 30.
        assertEquals(90, me.getIntValue("gold"));
        // After the purchase the video view is given the bought clip's path.
        assertTrue(shadowOf((android.widget.VideoView) p.findViewById(R.id.video_view)).getVideoPath().endsWith("/media/clip.mp4"));

        // The next button loads another video, whose title is then shown.
        click(p.findViewById(R.id.tv_next));
        idleUntil(() -> "海边短片".equals(text(root(p), R.id.tv_title)));
    }

    @Test
    public void aBoughtVrAlbumOpensTheVrView() throws Exception {
        JSONObject me = account(true, false);
        AlbumImageActivity a = openAlbum(3);
        // Album 3 shows the VR entry; before a purchase its tap opens the buy dialog.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_start_3d).getVisibility());
        click(a.findViewById(R.id.ll_start_3d));
        click(dialog().findViewById(R.id.btn_ok));
        idleUntil(() -> AlbumApi.of(AlbumApi.bought, me).contains(3));
        idleUntil(() -> Db.albums.get(3).getIntValue("browseCount") == 203);   // reloaded after the purchase
        long counted = System.currentTimeMillis();
        // The browse count only proves the server answered; another half second of looper turns
        // lets that answer reach the page before the second tap.
        idleUntil(() -> System.currentTimeMillis() - counted > 500);   // and the answer has reached the page
        click(a.findViewById(R.id.ll_start_3d));
        PlayImageActivity play = Robolectric.buildActivity(PlayImageActivity.class, next(a)).setup().get();
        // The viewer's title holds the album's title and the current page over the total, 1 of 6.
        assertEquals("森林写真 1/6", text(root(play), R.id.title_name));
        assertEquals(View.VISIBLE, play.findViewById(R.id.layout_guide).getVisibility());

        // both pagers given a new list show its photos (blank: the default one) on the pages already built
        ViewPager played = (ViewPager) play.findViewById(R.id.viewpager);
        // Before the new lists both pagers show real photos, so the default photo afterwards comes
        // from setData.
        assertFalse(pageLocked(pages(a)) || pageLocked(played));
        ((PhotoFlowAdapter) pages(a).getAdapter()).setData(Arrays.asList("", ""));
        ((PlayImageAdapter) played.getAdapter()).setData(Arrays.asList("", ""));
        assertTrue(pageLocked(pages(a)));
        assertTrue(pageLocked(played));
    }

    @Test
    public void boughtCollectedAndVipAreaListsHaveTabsAndEmptyTexts() throws Exception {
        JSONObject me = account(false, false);
        AlbumBoughtActivity empty = Robolectric.buildActivity(AlbumBoughtActivity.class).setup().get();
        ViewPager tabs = (ViewPager) empty.findViewById(R.id.viewpager);
        // With nothing bought, the first tab (albums) and the second (videos) each show their
        // empty text.
        idleUntil(() -> "您还未购买任何专辑".equals(text(tabs.getChildAt(0), R.id.text_none)));
        idleUntil(() -> "您还未购买任何视频".equals(text(tabs.getChildAt(1), R.id.text_none)));

        AlbumApi.of(AlbumApi.bought, me).add(1);
        AlbumApi.of(AlbumApi.bought, me).add(101);
        // With album 1 and video 101 bought, each tab lists one row.
        AlbumBoughtActivity bought = Robolectric.buildActivity(AlbumBoughtActivity.class).setup().get();
        ViewPager pager = (ViewPager) bought.findViewById(R.id.viewpager);
        idleUntil(() -> list(pager.getChildAt(0)).getAdapter().getItemCount() == 1);
        idleUntil(() -> list(pager.getChildAt(1)).getAdapter().getItemCount() == 1);
        // a buyer downloads the whole album from the row's menu
        File file = new File(F.USER_PIC_LOCAL, "1/photo.png");
        // The file is removed first so that the wait proves the download wrote it again.
        file.delete();
        click(row(list(pager.getChildAt(0)), 0, R.id.more));
        click(dialog().findViewById(R.id.tv_download));
        idleUntil(file::isFile);

        AlbumCollectionActivity.startActivity(bought);   // not a VIP: the VIP prompt instead
        assertEquals("您还不是VIP\n无法收藏私密专辑噢", text(dialog(), R.id.txt_title));

        VipAreaActivity area = Robolectric.buildActivity(VipAreaActivity.class).setup().get();
        assertEquals("VIP专区", text(root(area), R.id.title_name));
        ViewPager vipTabs = (ViewPager) area.findViewById(R.id.viewpager);
        // The second tab of the VIP area is titled 视频, and the first one shows its empty text when
        // nothing is collected.
        assertEquals("视频", vipTabs.getAdapter().getPageTitle(1));
        idleUntil(() -> "您还未收藏任何专辑".equals(text(vipTabs.getChildAt(0), R.id.text_none)));
    }
}
