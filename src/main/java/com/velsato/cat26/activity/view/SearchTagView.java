/*
 * Builds a titled two-column grid of search tags. Type 1 sets the history title; any other type
 * sets the hot title. History is a JSON list kept in a SharedPreferences file named HISTORY, under
 * a key of the same name. saveHistoryTag reads that list and can also update it, and the delete
 * icon wipes it. Tapping a tag calls search on the host activity when the host is a
 * SearchResultActivity.
 */
package com.velsato.cat26.activity.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.SearchResultActivity;
import com.velsato.cat26.adapter.SearchTagAdapter;
import com.velsato.cat26.model.SearchTagModel;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.util.JsonUtil;
import com.velsato.frame.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A titled grid of search tags: type 1 is the search history (kept on the device), any other type
 * the hot tags. Tapping a tag searches it.
 */
public class SearchTagView extends LinearLayout implements BGAOnRVItemClickListener {

    private static final String HISTORY = "search_history";
    /**
     * The stored list is trimmed to this many entries after every save.
     */
    private static final int MAX_HISTORY = 10;

    private final BaseActivity activity;
    private final SearchTagAdapter adapter;
    private final View iv_delete;

    public SearchTagView(BaseActivity activity, byte type) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated views become children of this vertical
        // LinearLayout.
        LayoutInflater.from(activity).inflate(R.layout.view_search_tag, this, true);
        ((TextView) findViewById(R.id.tv_title)).setText(type == 1 ? "搜索历史" : "热门搜索");
        iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the stored list and the list on screen are cleared, so they stay in step.
                prefs().edit().remove(HISTORY).apply();
                adapter.clear();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.recyclerview_tag);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new SearchTagAdapter(list, activity);
        adapter.setOnRVItemClickListener(this);
        list.setAdapter(adapter);
        // The delete icon starts hidden; a caller turns it on with showDelete(true).
        showDelete(false);
    }

    public SearchTagView showDelete(boolean show) {
        iv_delete.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public SearchTagView showHot(boolean show) {
        adapter.showHot(show);
        return this;
    }

    public SearchTagAdapter getAdapter() {
        return adapter;
    }

    /**
     * Puts tag first in the history when save is true (a blank tag is not kept) and returns the
     * history, newest first.
     */
    public List<SearchTagModel> saveHistoryTag(String tag, boolean save) {
        // If Json2List returns null, the history is treated as an empty list.
        List<SearchTagModel> list = JsonUtil.Json2List(prefs().getString(HISTORY, ""), SearchTagModel.class);
        if (list == null) list = new ArrayList<>();
        if (save && StringUtil.isNotBlank(tag)) {
            // Removes earlier copies so each tag appears once. Example: [b, a, c] with "a" saved
            // becomes [a, b, c].
            for (Iterator<SearchTagModel> it = list.iterator(); it.hasNext(); ) {
                if (tag.equals(it.next().getTitle())) it.remove();
            }
            list.add(0, new SearchTagModel(tag));
            while (list.size() > MAX_HISTORY) list.remove(list.size() - 1);
            // apply writes in the background; the list returned already holds the change.
            prefs().edit().putString(HISTORY, JsonUtil.Object2Json(list)).apply();
        }
        return list;
    }

    private SharedPreferences prefs() {
        // The preferences file has the same name as the key it holds.
        return activity.getSharedPreferences(HISTORY, Context.MODE_PRIVATE);
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        SearchTagModel tag = adapter.getItem(position);
        // A null item or a host that is not SearchResultActivity makes the tap do nothing.
        if (tag != null && activity instanceof SearchResultActivity) {
            ((SearchResultActivity) activity).search(tag.getTitle());
        }
    }
}
