/*
 * show() keeps exactly one of three panels visible: the tag lists, the suggestion list or the
 * result pager. Each edit the user makes raises sign and asks SearchOptionTask for suggestions
 * tagged with it, so only the newest answer is shown. search() writes the keyword into the field,
 * saves it to history and shows the results. On the first search it also builds the three tab
 * fragments; on later searches it tells the existing tabs to refresh. The tabs can read the
 * keyword, album id and hint through the public getters.
 */
package com.velsato.cat26.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.view.SearchTagView;
import com.velsato.cat26.adapter.SearchListAdapter;
import com.velsato.cat26.fragment.SearchResultTabFragment;
import com.velsato.cat26.model.SearchTagModel;
import com.velsato.cat26.task.SearchConfigDefaultTask;
import com.velsato.cat26.task.SearchHotTagTask;
import com.velsato.cat26.task.SearchOptionTask;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.util.LogUtil;
import com.velsato.frame.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen: the default word as the hint, hot and history tags, suggestions while typing
 * and the results in the tabs all / pictures / videos. Extra "albumId" (optional) is sent with
 * every result request.
 */
public class SearchResultActivity extends BaseActivity implements SearchConfigDefaultTask.CallBack,
        SearchHotTagTask.CallBack, SearchOptionTask.CallBack, TextWatcher, BGAOnRVItemClickListener {

    /**
     * Each title's index is given to its fragment as argument "key", so the order here decides
     * which tab is which.
     */
    private static final String[] TABS = {"全部", "图片", "视频"};

    private EditText et_search;
    private View ll_tags, ll_result;
    private RecyclerView recyclerview_option;
    private SearchTagView hotView, historyView;
    private SearchListAdapter optionAdapter;
    private List<SearchResultTabFragment> fragments;

    /**
     * keyWord starts empty, so getSearchTagSign never returns null. textHint stays null until the
     * default-word task returns a non-blank name.
     */
    private String textHint, keyWord = "";
    private int albumId;
    /** Sign of the latest suggestion request: answers with another sign are stale. */
    private int sign;
    /**
     * True only while search() writes into the field, so afterTextChanged skips that change
     * instead of asking for suggestions.
     */
    private boolean settingText;

    public static void startActivity(BaseActivity activity) {
        activity.startActivity(new Intent(activity, SearchResultActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        albumId = getIntent().getIntExtra("albumId", 0);
        et_search = (EditText) findViewById(R.id.et_search);
        ll_tags = findViewById(R.id.ll_tags);
        ll_result = findViewById(R.id.ll_result);
        recyclerview_option = (RecyclerView) findViewById(R.id.recyclerview_option);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(et_search.getText().toString());
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
                search(et_search.getText().toString());
                return true;
            }
        });
        et_search.addTextChangedListener(this);

        hotView = new SearchTagView(this, (byte) 0).showHot(true);
        historyView = new SearchTagView(this, (byte) 1).showDelete(true);
        // Passing null with save false only reads the stored history.
        historyView.getAdapter().setDatas(historyView.saveHistoryTag(null, false));
        ((LinearLayout) ll_tags).addView(hotView);
        ((LinearLayout) ll_tags).addView(historyView);

        recyclerview_option.setLayoutManager(new LinearLayoutManager(this));
        optionAdapter = new SearchListAdapter(recyclerview_option, this);
        optionAdapter.setOnRVItemClickListener(this);
        recyclerview_option.setAdapter(optionAdapter);

        // Both answers arrive through the overloaded result methods below, told apart by their
        // parameters.
        new SearchConfigDefaultTask(this).request();
        new SearchHotTagTask(this).request();
    }

    /** Searches the keyword in every tab; a blank keyword searches the default word. */
    public void search(String key) {
        // Trimming makes " cat " and "cat" the same keyword, both in the field and in history.
        keyWord = key == null ? "" : key.trim();
        // The flag is raised around setText because setText fires afterTextChanged synchronously.
        settingText = true;
        et_search.setText(keyWord);
        // Puts the cursor after the last character of the new text.
        et_search.setSelection(keyWord.length());
        settingText = false;
        // Raising sign here makes any suggestion answer still pending stale, so it cannot replace
        // the result panel after the search.
        sign++;
        // A blank keyword is searched but not written to history.
        if (StringUtil.isNotBlank(keyWord))
            historyView.getAdapter().setDatas(historyView.saveHistoryTag(keyWord, true));
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        show(ll_result);
        // Later searches reuse the tabs already in the pager rather than building new ones.
        if (fragments != null) {
            for (SearchResultTabFragment f : fragments) f.startRefreshing();
            return;
        }
        fragments = new ArrayList<>();
        for (int i = 0; i < TABS.length; i++) {
            SearchResultTabFragment f = new SearchResultTabFragment();
            Bundle args = new Bundle();
            args.putInt("key", i);
            f.setArguments(args);
            fragments.add(f);
        }
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 2 keeps all three pages alive, so every tab gets its refresh and keeps its
        // results while the user swipes.
        viewpager.setOffscreenPageLimit(TABS.length - 1);
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TABS[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewpager);
    }

    private void show(View panel) {
        // Passing any view other than the three panels would hide all of them.
        ll_tags.setVisibility(panel == ll_tags ? View.VISIBLE : View.GONE);
        recyclerview_option.setVisibility(panel == recyclerview_option ? View.VISIBLE : View.GONE);
        ll_result.setVisibility(panel == ll_result ? View.VISIBLE : View.GONE);
    }

    public int getAlbumId() {
        return albumId;
    }

    /**
     * Returns the trimmed keyword of the last search, or an empty string before the first search
     * or after a blank one.
     */
    public String getSearchTagSign() {
        return keyWord;
    }

    public String getTextHint() {
        return textHint;
    }

    @Override
    public void result(String name) {
        // A blank default word leaves the hint and textHint as they were.
        if (StringUtil.isNotBlank(name)) {
            textHint = name;
            et_search.setHint(name);
        }
    }

    @Override
    public void result(List<SearchTagModel> data) {
        hotView.getAdapter().setDatas(data);
    }

    @Override
    public void result(List<SearchTagModel> data, int sign) {
        // Example: typing "c" sends sign 1 and "ca" sends sign 2; if the answer for 1 arrives
        // last, 1 differs from 2 and it is dropped.
        if (sign != this.sign) return;
        // The text to highlight is taken from the field as it is now, trimmed.
        optionAdapter.setRichText(et_search.getText().toString().trim());
        optionAdapter.setDatas(data);
        show(recyclerview_option);
    }

    @Override
    public void fail(String msg) {
        LogUtil.d("search:" + msg);
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Choosing a suggestion runs a full search on its title, which also stores it in history.
        search(optionAdapter.getItem(position).getTitle());
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (settingText) return;
        String key = s.toString().trim();
        sign++;
        // Clearing the field returns to the tag lists, and the raised sign still cancels any
        // suggestion answer that is pending.
        if (key.isEmpty()) show(ll_tags);
        else new SearchOptionTask(this, sign).request(key);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
