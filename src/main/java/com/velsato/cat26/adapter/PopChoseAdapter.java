/*
 * Shows a list of string tabs in which the entry at index is marked with a visible line and the
 * pop_chose_p color. Every other entry hides the line and uses pop_chose_n.
 */
package com.velsato.cat26.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.frame.base.BaseActivity;

public class PopChoseAdapter extends BGARecyclerViewAdapter<String> {
    /**
     * The selected position starts at 0. setIndex only stores it, so bound rows change their look
     * only when they are rebound, for example after notifyDataSetChanged.
     */
    private int index = 0;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private BaseActivity activity;

    public PopChoseAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.adapter_pop_chose);
        this.activity = activity;
    }

    @Override
    public void setOnItemChildClickListener(BGAOnItemChildClickListener onItemChildClickListener) {
        super.setOnItemChildClickListener(onItemChildClickListener);

    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, String s) {
        bgaViewHolderHelper.getTextView(R.id.tab).setText(s);
        // The line visibility and the text color are set for every row, so a recycled holder never
        // keeps the look of an earlier selection.
        bgaViewHolderHelper.getView(R.id.line).setVisibility(index == position ? View.VISIBLE : View
                .GONE);
        bgaViewHolderHelper.getTextView(R.id.tab).setTextColor(activity.getResources().getColor(index
                == position ? R.color.pop_chose_p : R.color.pop_chose_n));

    }
}
