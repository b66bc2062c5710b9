package com.velsato.cat26.widget.recycler;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter that puts header and footer rows around its own: HeaderSpanSizeLookup asks it which
 * rows those are. Nothing in the app wraps a list in one yet.
 */
public abstract class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract boolean isHeader(int position);

    public abstract boolean isFooter(int position);
}
