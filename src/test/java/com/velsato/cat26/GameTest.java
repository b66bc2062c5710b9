/*
 * Robolectric UI tests that drive the game feature end to end against the stub server classes: the
 * game tab on the main screen, the introduction screen with its players and comments, the video
 * player with its choice menu, and sharing. Static helpers find views and wait for loading that
 * happens later: gameTab selects the tab whose fragment is a GameFragment, games and row wait
 * until a list has data or a bound holder, and intro builds the introduction for a game id. start
 * clicks the start button and builds the player from the intent that was captured as started for a
 * result. played fires the video view's completion listener by hand, and choose clicks a menu
 * entry and then waits for the title to name the branch. The introduction and player are built
 * separately, so tests that end the player pass its result back to the introduction with
 * receiveResult.
 */
package com.velsato.cat26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.activity.MainActivity;
import com.velsato.cat26.activity.OtherUserInfoActivity;
import com.velsato.cat26.fragment.GameFragment;
import com.velsato.cat26.gamevideo.GameIntroduceActivity;
import com.velsato.cat26.gamevideo.GameVideoScreenActivity;
import com.velsato.cat26.model.game.GameListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stub.server.CommentApi;
import stub.server.Db;

public class GameTest extends AppTest {

    /**
     * The cast fails with ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // The holder lookup returns null until the adapter has bound that position and the list
        // has laid it out. The wait comes before reading itemView so that a list still loading
        // does not throw a NullPointerException.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The main screen on its game tab; page 0 lists the newest games, page 1 the most played. */
    private static ViewPager gameTab(MainActivity main) {
        // This is the outer pager of the main screen. Its pages are the app's tabs, and the game
        // tab holds its own inner pager.
        ViewPager tabs = (ViewPager) main.findViewById(R.id.viewpager);
        // Checks each page's fragment in order and stops at the first GameFragment. With
        // smoothScroll false, the tab switches at once, with no scroll to wait for.
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            Fragment f = ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(i);
            if (f instanceof GameFragment) {
                tabs.setCurrentItem(i, false);
                return (ViewPager) f.getView().findViewById(R.id.viewpager);
            }
        }
        // Reached only when no page's fragment is a GameFragment, which fails the calling test.
        throw new AssertionError("no game tab");
    }

    private static RecyclerView games(ViewPager pages, int page) {
        // The pager's child index is taken as the page index. The list is returned only once its
        // adapter holds at least one item.
        RecyclerView list = (RecyclerView) pages.getChildAt(page).findViewById(R.id.recyclerview_list);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static GameIntroduceActivity intro(int gameId) {
        GameListModel game = new GameListModel();
        // Only the id is set. Every other detail the introduction shows has to come from the
        // server's answer for that id.
        game.setId(gameId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameIntroduceActivity.class)
                .putExtra(GameIntroduceActivity.GAME_INFO, game);
        GameIntroduceActivity intro = Robolectric.buildActivity(GameIntroduceActivity.class, intent).setup().get();
        // layout_start becomes visible once the introduction has loaded, so tests can click start
        // right after this returns.
        idleUntil(() -> intro.findViewById(R.id.layout_start).getVisibility() == View.VISIBLE);
        return intro;
    }

    /** Starts the game from its introduction; the player is opened for a result. */
    private static GameVideoScreenActivity start(GameIntroduceActivity intro) {
        intro.findViewById(R.id.btn_start).performClick();
        // The player is launched for a result, so it appears in the for-result queue. Peeking
        // waits without consuming it, and the next line then takes it off the queue.
        idleUntil(() -> shadowOf(intro).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(GameVideoScreenActivity.class.getName(), intent.getComponent().getClassName());
        // The player is built from the captured intent itself, so its getIntent() is the request
        // that receiveResult later answers.
        return Robolectric.buildActivity(GameVideoScreenActivity.class, intent).setup().get();
    }

    /** The video in play reaches its end. */
    private static void played(GameVideoScreenActivity screen) {
        // The shadowed VideoView plays nothing, so the registered completion listener is called
        // directly with a null player. Each call counts as one clip ending.
        shadowOf((VideoView) screen.findViewById(R.id.video)).getOnCompletionListener().onCompletion(null);
    }

    private static ListView menu(GameVideoScreenActivity screen) {
        ListView menu = (ListView) screen.findViewById(R.id.lv_menu);
        // The menu only shows after a clip ends and the question appears, so callers must call
        // played first.
        idleUntil(() -> screen.findViewById(R.id.layout_menu).getVisibility() == View.VISIBLE);
        return menu;
    }

    private static String choice(ListView menu, int i) {
        // A null convertView makes the adapter inflate a new row on each call. The text can then
        // be read whether or not that entry is on screen.
        return text(menu.getAdapter().getView(i, null, menu), R.id.content);
    }

    private static void choose(GameVideoScreenActivity screen, int i, String branch) {
        ListView menu = menu(screen);
        // The id argument is given the same value as the position.
        menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        // A choice counts as taken only once the title shows the branch name. If the menu ignored
        // the click, this wait would not end.
        idleUntil(() -> branch.equals(text(screen.getWindow().getDecorView(), R.id.title_name)));
    }

    private static TextView dialogText(int id) {
        idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The latest dialog may be an older one that is already dismissed, so the wait also
            // requires it to be showing and to contain the view.
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void theGameTabPagesTheNewestAndTheMostPlayedGamesAndOpensOne() {
        loginAs(newUser("123456"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 0 of the inner pager holds the newest games and page 1 the most played.
        ViewPager pages = gameTab(main);
        RecyclerView newest = games(pages, 0);
        // The first page holds 20 games. The wait for 21 after loading more shows that the next
        // page was appended rather than replacing the list.
        assertEquals(20, newest.getAdapter().getItemCount());
        assertEquals("深夜食堂", text(row(newest, 0), R.id.tv_name));
        assertEquals("小喵摄影", text(row(newest, 0), R.id.name));

        ((BGARefreshLayout) pages.getChildAt(0).findViewById(R.id.recyclerview_refresh)).beginLoadingMore();
        idleUntil(() -> newest.getAdapter().getItemCount() == 21);

        RecyclerView hottest = games(pages, 1);
        assertEquals("游乐园一日", text(row(hottest, 0), R.id.tv_name));
        assertEquals("已播放107次", text(row(hottest, 0), R.id.tv_play_count));

        // The first row of the most-played page is game 20, so the intent's serialized model must
        // carry id 20.
        row(hottest, 0).findViewById(R.id.photo).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GameIntroduceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(20, ((GameListModel) intent.getSerializableExtra(GameIntroduceActivity.GAME_INFO)).getId());
    }

    @Test
    public void aGameOpensOnlyAfterLogin() {
        // No loginAs here, so tapping a game's photo must go to the login screen instead of the
        // introduction.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(games(gameTab(main), 0), 0).findViewById(R.id.photo).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theIntroductionShowsTheGameItsPlayersAndTheirFollowState() {
        loginAs(newUser("123456"));
        GameIntroduceActivity intro = intro(1);
        View root = intro.getWindow().getDecorView();
        assertEquals("雨夜邂逅", text(root, R.id.title_name2));
        assertTrue(text(root, R.id.tv_gameCount).startsWith("剧集:2集 · 已参与"));
        RecyclerView players = (RecyclerView) intro.findViewById(R.id.listView);
        // The players list starts with 2 entries and grows to 3 once iv_model_more is clicked.
        assertEquals(2, players.getAdapter().getItemCount());
        intro.findViewById(R.id.iv_model_more).performClick();
        assertEquals(3, players.getAdapter().getItemCount());

        View first = row(players, 0);
        assertEquals("橘猫工作室", text(first, R.id.nick));
        assertEquals("关注他", text(first, R.id.atten));
        first.findViewById(R.id.atten).performClick();
        // The row is looked up again on each check, since the click may rebind the list and
        // replace the view held in first.
        idleUntil(() -> "已关注".equals(text(row(players, 0), R.id.atten)));

        // a comment on the game (type 2) from the input row joins the list below it
        RecyclerView comments = (RecyclerView) intro.findViewById(R.id.recyclerview_list);
        // The count is read only after the comment header appears, so it already includes the
        // comments that loaded. Without this wait, count + 1 could be reached by loading alone.
        idleUntil(() -> text(root, R.id.tv_comment_counts).startsWith("评论（"));
        int count = comments.getAdapter().getItemCount();
        // Position 0 is the input row. Clicking it opens the dialog that holds et_content and
        // tv_send.
        row(comments, 0).performClick();
        ((EditText) dialogText(R.id.et_content)).setText("这个结局太好了");
        dialogText(R.id.tv_send).performClick();
        idleUntil(() -> comments.getAdapter().getItemCount() == count + 1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment lands at position 1, straight under the input row, ahead of older
        // comments.
        assertEquals("这个结局太好了", text(row(comments, 1), R.id.content));

        row(players, 0).findViewById(R.id.face).performClick();
        Intent page = shadowOf(intro).getNextStartedActivity();
        // Tapping a player's face opens that user's profile.
        assertEquals(OtherUserInfoActivity.class.getName(), page.getComponent().getClassName());

        // the server keeps the follow: the page opened again shows it
        RecyclerView again = (RecyclerView) intro(1).findViewById(R.id.listView);
        idleUntil(() -> "已关注".equals(text(row(again, 0), R.id.atten)));
        // and a second tap unfollows (the catalogue user is left as found)
        row(again, 0).findViewById(R.id.atten).performClick();
        idleUntil(() -> "关注他".equals(text(row(again, 0), R.id.atten)));
    }

    @Test
    public void aReusedCommentRowShowsItsNewCommentAsAFreshRowWould() {
        loginAs(newUser("123456"));
        // Two comments are seeded under the key "2:3" before the introduction for game 3 loads.
        // The first is four lines joined by <br>, long enough to get an open button. The second is
        // a single short line.
        CommentApi.comments.put("2:3", new ArrayList<>(Arrays.asList(new JSONObject().fluentPut("nick", "甲").fluentPut("type", 1)
                .fluentPut("content", "第一行<br>第二行<br>第三行<br>第四行"), new JSONObject().fluentPut("nick", "乙").fluentPut("type", 1).fluentPut("content", "短评"))));
        RecyclerView comments = (RecyclerView) intro(3).findViewById(R.id.recyclerview_list);
        // Three items means the input row plus the two seeded comments.
        idleUntil(() -> comments.getAdapter().getItemCount() == 3);
        RecyclerView.Adapter adapter = comments.getAdapter();
        // the input row's holder taken for a comment
        RecyclerView.ViewHolder input = comments.getChildViewHolder(row(comments, 0));
        // The input row's holder is bound to position 2, a comment. The binder must show
        // layout_main and hide layout_edit itself instead of keeping the input row's state.
        adapter.onBindViewHolder(input, 2);
        assertEquals(View.VISIBLE, input.itemView.findViewById(R.id.layout_main).getVisibility());
        assertEquals(View.GONE, input.itemView.findViewById(R.id.layout_edit).getVisibility());
        // an opened long comment's holder taken for a short one
        View open = row(comments, 1).findViewById(R.id.open);
        // The open button appears only once the long comment has been measured as long.
        idleUntil(() -> open.getVisibility() == View.VISIBLE);
        open.performClick();
        // Runs the main looper's work for 300 ms, so delayed work set off by the expansion is done
        // before rebinding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The expanded holder at position 1 is rebound to the short comment at position 2. Its
        // content view must end up the same height as the freshly bound row 2, with no expansion
        // carried over.
        adapter.onBindViewHolder(comments.getChildViewHolder(row(comments, 1)), 2);
        TextView reused = (TextView) row(comments, 1).findViewById(R.id.content);
        TextView fresh = (TextView) row(comments, 2).findViewById(R.id.content);
        idleUntil(() -> reused.getHeight() == fresh.getHeight());
    }

    @Test
    public void aGamePlaysLevelByLevelThroughTheChoicesToItsEnd() {
        JSONObject account = newUser("123456");
        loginAs(account);
        GameIntroduceActivity intro = intro(2);
        GameVideoScreenActivity screen = start(intro);
        View root = screen.getWindow().getDecorView();
        // Db.url turns the clip path into the address the server serves, which the video view must
        // have been given.
        assertEquals(Db.url("/media/clip.mp4"), shadowOf((VideoView) screen.findViewById(R.id.video)).getVideoURIString());
        assertEquals("第1集", text(root, R.id.title_name));

        played(screen);
        ListView menu = menu(screen);
        assertEquals("她没带伞，站在屋檐下发愁，你会？", text(root, R.id.tv_question));
        assertEquals("把伞递给她(免费)", choice(menu, 0));
        assertEquals("陪她一起等雨停(5猫币)", choice(menu, 1));
        // Entry 3 replays the level. Entry 2, the third choice, is what the dead-end test picks at
        // the second level.
        assertEquals("重看本关", choice(menu, 3));
        // Path: first clip ends, choose the free umbrella option, its branch clip ends, and the
        // second level's title shows. That level's clip and its first choice follow, and the last
        // clip ends the game.
        choose(screen, 0, "把伞递给她");
        played(screen);
        assertEquals("第2集", text(root, R.id.title_name));
        played(screen);
        choose(screen, 0, "一口答应");
        played(screen);

        assertTrue(screen.isFinishing());
        // Result code 23 with PLAY_OVER 0 marks this finished path. The dead-end test expects the
        // same code with PLAY_OVER 1.
        assertEquals(23, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(0, result.getIntExtra("PLAY_OVER", -1));
        // Hands the player's result to the introduction's result handler, which shows the
        // game-over dialog.
        shadowOf(intro).receiveResult(screen.getIntent(), 23, result);
        assertEquals("游戏已结束", dialogText(R.id.txt_msg).getText().toString());

        // the server counted the play: the player now leads the game's players
        RecyclerView players = (RecyclerView) intro(2).findViewById(R.id.listView);
        assertEquals(account.getString("nick"), text(row(players, 0), R.id.nick));
    }

    @Test
    public void aPricedChoiceIsRefusedWithoutCoinsAndPaidOnlyOnce() {
        JSONObject account = newUser("123456");
        loginAs(account);
        GameIntroduceActivity intro = intro(3);
        GameVideoScreenActivity screen = start(intro);
        played(screen);
        ListView menu = menu(screen);
        // Entry 1 costs 5 coins according to its label, and the new account starts with 0, so the
        // click raises the refusal dialog.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        assertEquals("猫币不足，请先充值", dialogText(R.id.txt_msg).getText().toString());
        // The refused choice left the balance at 0.
        assertEquals(0, account.getIntValue("gold"));

        // Giving the account 12 coins and then confirming makes the retry succeed. 12 − 5 = 7 is
        // the balance checked next, and the check passes only if the server reads this same
        // account object.
        account.put("gold", 12);
        dialogText(R.id.btn_pos).performClick();
        idleUntil(() -> "陪她一起等雨停".equals(text(screen.getWindow().getDecorView(), R.id.title_name)));
        assertEquals(7, account.getIntValue("gold"));

        // leaving mid-game hands the level back; the next start resumes there, and the choice is now free
        screen.findViewById(R.id.back).performClick();
        assertEquals(22, shadowOf(screen).getResultCode());
        shadowOf(intro).receiveResult(screen.getIntent(), 22, shadowOf(screen).getResultIntent());
        // The second start resumes at the same level, so one played() brings back the same
        // question.
        GameVideoScreenActivity again = start(intro);
        played(again);
        assertEquals("陪她一起等雨停(免费)", choice(menu(again), 1));
        choose(again, 1, "陪她一起等雨停");
        // Taking the now-free choice again costs nothing, so the balance stays at 7.
        assertEquals(7, account.getIntValue("gold"));
    }

    @Test
    public void aDeadEndEndsTheGameAndTheNextStartResumesAtItsLevel() {
        loginAs(newUser("123456"));
        GameIntroduceActivity intro = intro(2);
        GameVideoScreenActivity screen = start(intro);
        played(screen);
        choose(screen, 0, "把伞递给她");
        played(screen);
        played(screen);
        // Entry 2 at the second level is a dead end: after its clip, the player finishes with code
        // 23 and PLAY_OVER 1.
        choose(screen, 2, "说自己很忙");
        played(screen);
        assertEquals(23, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("PLAY_OVER", -1));
        shadowOf(intro).receiveResult(screen.getIntent(), 23, shadowOf(screen).getResultIntent());
        // Once the result is delivered, the next start opens at the second level rather than the
        // first.
        assertEquals("第2集", text(start(intro).getWindow().getDecorView(), R.id.title_name));
    }

    @Test
    public void sharingAGameShowsThePlatformsRefusal() {
        loginAs(newUser("123456"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The more button on a game row opens the share dialog. Tapping the share entry must end
        // with the failure toast.
        row(games(gameTab(main), 0), 0).findViewById(R.id.more).performClick();
        dialogText(R.id.share_wechat).performClick();
        idleUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
