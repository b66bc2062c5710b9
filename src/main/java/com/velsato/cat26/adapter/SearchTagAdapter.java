/*
 * Shows search tags (SearchTagModel) as title rows in adapter_search_tag_item, with an optional
 * trend icon. showHot decides whether the icon view is visible, and fillData applies that choice
 * on every bind. The icon image follows the model's state.
 */
package com.velsato.cat26.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.model.SearchTagModel;
import com.velsato.frame.base.BaseActivity;

public class SearchTagAdapter extends BGARecyclerViewAdapter<SearchTagModel> {

    private BaseActivity activity;

    public SearchTagAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.adapter_search_tag_item);
        this.activity = activity;
    }

    /**
     * Hidden by default; a change applies only to rows bound afterwards.
     */
    private boolean isShow = false;

    public SearchTagAdapter showHot(boolean isShow) {
        this.isShow = isShow;
        return this;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, SearchTagModel model) {
        // Runs before the null check, so visibility follows isShow even for a null item.
        bgaViewHolderHelper.setVisibility(R.id.hot, isShow ? View.VISIBLE : View.GONE);
        if (model != null) {
            bgaViewHolderHelper.getTextView(R.id.content).setText(model.getTitle() + "");
            bgaViewHolderHelper.getImageView(R.id.hot).setImageResource(getStateRes(model.getState()));
        }
    }

    private int getStateRes(byte state) {
        // 1 maps to up and -1 to down; any other value maps to the balance icon, so the initial 0
        // is always overwritten.
        int res = 0;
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
