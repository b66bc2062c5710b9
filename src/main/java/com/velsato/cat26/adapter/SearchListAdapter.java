/*
 * Lists search suggestions (SearchTagModel), showing each title with a trend icon and highlighting
 * the current query inside the title. setRichText stores the query after passing it through
 * StringUtil.replaceAll. fillData first sets the plain title. Then, if the stored query is not
 * blank, it lets StringUtil.richText restyle the same TextView.
 */
package com.velsato.cat26.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.model.SearchTagModel;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.util.StringUtil;

public class SearchListAdapter extends BGARecyclerViewAdapter<SearchTagModel> {

    private BaseActivity activity;

    public SearchListAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.adapter_search_list_item);
        this.activity = activity;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // Adds no child click views beyond the base class.
        super.setItemChildListener(helper);
    }


    /**
     * Query to highlight; null until setRichText is called. It is read on each bind, so rows
     * already drawn keep their old highlight until they are refreshed.
     */
    private String richText;

    public void setRichText(String richText) {
        this.richText = StringUtil.replaceAll(richText);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, final int position, SearchTagModel model) {
        if (model != null) {
            TextView content = bgaViewHolderHelper.getTextView(R.id.content);
            // Appending "" turns a null title into the text "null" instead of passing null to
            // setText.
            content.setText(model.getTitle() + "");

            // highlight the searched text inside the title
            if (StringUtil.isNotBlank(richText)) {
                // Runs after setText, so the highlighted text replaces the plain one; #ff871c is
                // the highlight colour.
                StringUtil.richText(content, model.getTitle(), richText, Color.parseColor("#ff871c"));
            }
            bgaViewHolderHelper.getImageView(R.id.hot).setImageResource(getStateRes(model.getState()));
        }
    }

    /**
     * 1 maps to the up icon and -1 to the down icon; any other value, including 0, gets the
     * balance icon.
     */
    private int getStateRes(byte state) {
        int res;
        switch (state) {
            case 1:
                res = R.drawable.icon_s_up;
                break;
            case -1:
                res = R.drawable.icon_s_down;
                break;
            default:
                res = R.drawable.icon_s_balance;
                break;
        }

        return res;
    }
}
