/*
 * Exercises the search screen against the stub SearchApi: the default hint and hot tags, live
 * suggestions with highlighting, the three result tabs with paging and opening a result, a late
 * failure, and the no-match page. Tabs are found among the activity's fragments by their "key"
 * argument, 0 to 2. The search helper types a keyword, presses search and waits until all three
 * tabs hold rows. SearchApi.counters is read before and after a search to count server hits.
 */
package com.velsato.cat26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsato.cat26.activity.AlbumImageActivity;
import com.velsato.cat26.activity.HPlayerActivity;
import com.velsato.cat26.activity.MainActivity;
import com.velsato.cat26.activity.SearchResultActivity;
import com.velsato.cat26.activity.view.SearchTagView;
import com.velsato.cat26.adapter.SearchListAdapter;
import com.velsato.cat26.fragment.SearchResultTabFragment;
import com.velsato.cat26.model.SearchTagModel;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.task.SearchListTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stub.server.SearchApi;

public class SearchTest extends AppTest {

    /**
     * Builds the screen with no intent and runs it through create, start and resume.
     */
    private static SearchResultActivity open() {
        return Robolectric.buildActivity(SearchResultActivity.class).setup().get();
    }

    /** The search screen as the main screen's search bar opens it. */
    private static SearchResultActivity openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_search).performClick();
        // Takes the intent queued by the search-bar click and passes it unchanged to the built
        // screen, so the screen sees the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    private static SearchTagView tags(SearchResultActivity a, int index) {
        return (SearchTagView) ((LinearLayout) a.findViewById(R.id.ll_tags)).getChildAt(index);
    }

    /**
     * Scans every fragment for a SearchResultTabFragment whose "key" argument matches. A tab that
     * is missing fails the test with an AssertionError rather than returning null.
     */
    private static SearchResultTabFragment tab(SearchResultActivity a, int key) {
        for (Object f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultTabFragment && ((SearchResultTabFragment) f).getArguments().getInt("key") == key) {
                return (SearchResultTabFragment) f;
            }
        }
        throw new AssertionError("no tab " + key);
    }

    private static List<String> titles(SearchResultTabFragment f) {
        List<String> out = new ArrayList<>();
        for (UserAlbumModel m : f.getAdapter().getDatas()) out.add(m.getTitle());
        return out;
    }

    /**
     * Measures and lays out the list at exactly 1080 by 1920 so it creates its child views. Child
     * indexes match adapter positions while the list is unscrolled.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private static void search(SearchResultActivity a, String keyword) {
        ((EditText) a.findViewById(R.id.et_search)).setText(keyword);
        a.findViewById(R.id.tv_search).performClick();
        idleUntil(() -> {
            // Waits until every tab has at least one row. Rows left over from an earlier search
            // also satisfy this, so callers that search twice must wait again for the new content.
            for (int key = 0; key < 3; key++) if (tab(a, key).getAdapter().getItemCount() == 0) return false;
            return true;
        });
    }

    @Test
    public void openingSearchShowsTheDefaultWordAndTheHotTags() {
        SearchResultActivity a = openFromMain();
        EditText input = (EditText) a.findViewById(R.id.et_search);
        // The hint and tags arrive asynchronously; tag view 0 holds the six hot tags.
        idleUntil(() -> "写真".equals(String.valueOf(input.getHint())) && tags(a, 0).getAdapter().getItemCount() == 6);
        SearchTagModel first = tags(a, 0).getAdapter().getItem(0);
        assertEquals("写真", first.getTitle());
        // The first three hot tags carry states 1, -1 and 0, as the server returns them.
        assertEquals(1, first.getState());
        assertEquals(-1, tags(a, 0).getAdapter().getItem(1).getState());
        assertEquals(0, tags(a, 0).getAdapter().getItem(2).getState());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_tags).getVisibility());
    }

    @Test
    public void typingShowsSuggestionsWithTheKeywordHighlightedAndDropsStaleAnswers() {
        SearchResultActivity a = open();
        ((EditText) a.findViewById(R.id.et_search)).setText("海");
        RecyclerView options = (RecyclerView) a.findViewById(R.id.recyclerview_option);
        SearchListAdapter adapter = (SearchListAdapter) options.getAdapter();
        // Setting the text starts a suggestion request; the list turns visible once answers
        // arrive.
        idleUntil(() -> options.getVisibility() == View.VISIBLE && adapter.getItemCount() > 0);
        for (SearchTagModel m : adapter.getDatas()) assertTrue(m.getTitle(), m.getTitle().contains("海"));
        assertEquals("海边", adapter.getItem(0).getTitle());
        // The content text of row 0 is a Spanned with exactly one color span, over characters 0 to
        // 1, which is the single typed character.
        Spanned text = (Spanned) ((TextView) row(options, 0).findViewById(R.id.content)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(1, text.getSpanEnd(spans[0]));

        // an answer to an earlier keystroke is dropped
        int shown = adapter.getItemCount();
        // Feeds a stale answer straight into the screen's result handler. The item count before
        // and after must match.
        a.result(Collections.singletonList(new SearchTagModel("旧词")), 0);
        assertEquals(shown, adapter.getItemCount());

        // clearing the box goes back to the tags
        ((EditText) a.findViewById(R.id.et_search)).setText("");
        // Checked at once, with no idle, so the tags show and the suggestions hide synchronously.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_tags).getVisibility());
        assertEquals(View.GONE, options.getVisibility());
    }

    @Test
    public void searchFillsTheTabsPagesAndOpensTheResults() {
        SearchResultActivity a = open();
        // Reads the server's hit counter for the keyword before searching, so the check below
        // allows for hits from earlier tests.
        int counted = SearchApi.counters.get("海边")[0];
        search(a, "海边");
        // Tab 0 holds every match, tab 1 only the picture album and tab 2 only the video.
        assertEquals(List.of("海边写真", "海边短片"), titles(tab(a, 0)));
        assertEquals(List.of("海边写真"), titles(tab(a, 1)));
        assertEquals(List.of("海边短片"), titles(tab(a, 2)));
        // counted once for the search, not once per tab
        assertEquals(counted + 1, SearchApi.counters.get("海边")[0]);
        // After the search, the searched word also appears first in tag view 1.
        assertEquals("海边", tags(a, 1).getAdapter().getItem(0).getTitle());

        // a picture album opens its album page, a video album the player
        row((RecyclerView) tab(a, 1).getView().findViewById(R.id.recyclerview_list), 0).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumImageActivity.class.getName(), album.getComponent().getClassName());
        // The album intent carries KD = 2 for the picture album.
        assertEquals(2, album.getIntExtra("KD", 0));
        row((RecyclerView) tab(a, 2).getView().findViewById(R.id.recyclerview_list), 0).performClick();
        assertEquals(HPlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // 22 picture albums match "写真": pages of ten; a scroll to the bottom while a page loads asks for no other
        search(a, "写真");
        SearchResultTabFragment pictures = tab(a, 1);
        idleUntil(() -> pictures.getAdapter().getItemCount() == 10);   // the tabs still held the last search's rows
        BGARefreshLayout layout = (BGARefreshLayout) pictures.getView().findViewById(R.id.recyclerview_refresh);
        // Each round asks for the next page twice. The second call comes while the first is
        // loading and must add no rows, so round 2 expects 20 rows and round 3 expects min(22, 30)
        // = 22.
        for (int pages = 2; pages <= 3; pages++) {
            layout.beginLoadingMore();
            assertTrue(layout.isLoadingMore());
            layout.beginLoadingMore();
            int expected = Math.min(22, pages * 10);
            idleUntil(() -> pictures.getAdapter().getItemCount() == expected);
            // Runs the main looper for 300 ms so pending delayed work finishes before the next
            // round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // Index 21 is the last of the 22 rows.
        assertEquals("小巷写真", pictures.getAdapter().getItem(21).getTitle());
    }

    @Test
    public void aSearchThatFailsAfterTheScreenClosedIsDropped() {
        // Keeps the controller so the screen can be taken through pause, stop and destroy.
        ActivityController<SearchResultActivity> screen = Robolectric.buildActivity(SearchResultActivity.class).setup();
        search(screen.get(), "海边");
        SearchResultTabFragment all = tab(screen.get(), 0);
        screen.pause().stop().destroy();
        boolean[] done = {false};
        // A task bound to tab 0 of the destroyed screen fetches from a port where nothing listens.
        // The test passes if its failure path reaches doAfter without throwing.
        new SearchListTask(all) {
            @Override
            public String getUrl() {
                return "http://127.0.0.1:1/api";   // nothing listens: a network error
            }

            @Override
            public void doAfter() {
                // super.doAfter runs first, so its handling on the dead fragment is done before
                // the flag lets the wait end.
                super.doAfter();
                done[0] = true;
            }
        }.iSRefresh(true).request((byte) 0, "海边", null, 1);
        idleUntil(() -> done[0]);
    }

    @Test
    public void noMatchShowsTheHistoryAndTheRecommendedAlbumsAndABlankKeywordSearchesTheDefaultWord() {
        SearchResultActivity a = open();
        // Waits for the default hint, since a blank keyword later falls back to it.
        idleUntil(() -> a.getTextHint() != null);
        search(a, "不存在的词");
        SearchResultTabFragment all = tab(a, 0);
        View page = all.getView();
        // With no match, tab 0 shows the recommendation label and the history container.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_recommend).getVisibility());
        assertEquals(View.VISIBLE, ((View) page.findViewById(R.id.addView).getParent()).getVisibility());
        // the server's recommendations: the most browsed first
        assertEquals("小巷写真", all.getAdapter().getItem(0).getTitle());
        // The history view lists the unmatched keyword first.
        SearchTagView history = (SearchTagView) ((LinearLayout) page.findViewById(R.id.addView)).getChildAt(0);
        assertEquals("不存在的词", history.getAdapter().getItem(0).getTitle());

        // a blank keyword searches the default word
        search(a, "  ");
        // Tab 1 refilled with ten rows starting with 晨光写真 shows that the default word was
        // searched. The wait inside search() alone could pass on rows already present.
        idleUntil(() -> tab(a, 1).getAdapter().getItemCount() == 10 && tab(a, 1).getAdapter().getItem(0).getTitle().equals("晨光写真"));
        // The blank search leaves the screen's tag sign empty and hides the history container on
        // tab 0.
        assertEquals("", a.getSearchTagSign());
        assertEquals(View.GONE, ((View) tab(a, 0).getView().findViewById(R.id.addView).getParent()).getVisibility());
    }
}
