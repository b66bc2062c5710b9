/*
 * Makes header and footer rows span mSpanSize columns of a GridLayoutManager, while every other
 * position takes one. For example, with spanSize 3, a header gets 3 and a normal item gets 1.
 */
package com.velsato.cat26.widget.recycler;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {


    private int mSpanSize = 1;
    private HeaderAndFooterRecyclerViewAdapter adapter;
    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(
            position);
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}
