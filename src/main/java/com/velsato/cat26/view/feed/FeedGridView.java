/*
 * Sets up a feed row's photo grid from its resource list and lets it grow to full height inside a
 * scrolling list. setPhotoAdapter sizes the columns from the screen width, builds the photo
 * adapter with that cell width, and wires the click listener.
 */
package com.velsato.cat26.view.feed;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velsato.cat26.adapter.FeedPhotoAdapter;
import com.velsato.cat26.model.dynamic.DynamicResources;

import java.util.List;

/**
 * The photo grid of a feed row: one, two or three columns by the count, and as tall as its
 * content inside the list.
 */
public class FeedGridView extends GridView {

    public FeedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhotoAdapter(List<DynamicResources> resources, boolean isBuy, int type, int reservedPx, AdapterView.OnItemClickListener listener) {
        // Capped at three: one photo gives one column, two give two, five give three.
        int columns = Math.min(resources.size(), 3);
        // Example: a 1080-pixel screen with 60 reserved pixels and three columns gives 340-pixel
        // cells.
        int columnWidth = (getResources().getDisplayMetrics().widthPixels - reservedPx) / columns;
        setNumColumns(columns);
        setColumnWidth(columnWidth);
        FeedPhotoAdapter adapter = new FeedPhotoAdapter((Activity) getContext(), columnWidth).setBuy(isBuy).setType((byte) type);
        adapter.setDatas(resources);
        setAdapter(adapter);
        setOnItemClickListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height that is as large as a spec can hold lets the grid lay out every row
        // instead of scrolling inside its parent; the shift keeps the size clear of the spec's two
        // mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
