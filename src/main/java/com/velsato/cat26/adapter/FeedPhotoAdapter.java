/*
 * Fills the photo cells of a feed post's grid, sizing each cell and loading its thumbnail either
 * blurred or clear. The bought flag and the post type should be set through the chained setters
 * before binding, since fillData reads both for every cell.
 */
package com.velsato.cat26.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.model.dynamic.DynamicResources;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.cat26.util.glide.GlideUtil;

public class FeedPhotoAdapter extends BGAAdapterViewAdapter<DynamicResources> {

    /**
     * Cell width in pixels, given by the caller.
     */
    private int mColumnWidth;
    private LayoutInflater mInflater;
    private Activity context;

    private boolean isBuy;
    private byte type;

    public FeedPhotoAdapter(Activity context, int mColumnWidth) {
        super(context, R.layout.adapter_item_feed_photo);
        this.context = context;
        this.mColumnWidth = mColumnWidth;
        this.mInflater = context.getLayoutInflater();
    }

    public FeedPhotoAdapter setBuy(boolean buy) {
        isBuy = buy;
        return this;
    }

    public FeedPhotoAdapter setType(byte type) {
        this.type = type;
        return this;
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, DynamicResources model) {
        ImageView photo = bgaViewHolderHelper.getImageView(R.id.iv_photo);
        ViewGroup.LayoutParams params = photo.getLayoutParams();
        params.width = mColumnWidth;
        // More than two photos give square cells. One or two photos keep the column width but use
        // a fixed 235dp height. For example, three photos at 200px wide are 200x200, while two
        // photos are 200px wide and 235dp tall.
        params.height = getCount() > 2 ? mColumnWidth : ScreenUtil.dip2px(context, 235);
        photo.setLayoutParams(params);
        // A thumbnail is blurred only when the resource is marked fuzzy and the post has not been
        // bought.
        if (model.isFuzzy() && !isBuy) {
            GlideUtil.getInstance().loadBlurImage(context, photo, model.getThumbnailUrl());
        } else {
            GlideUtil.getInstance().loadImage(context, photo, model.getThumbnailUrl(), false);
        }
        // Type 2 shows the play overlay on every cell.
        if (type == 2){
            bgaViewHolderHelper.getImageView(R.id.player).setVisibility(View.VISIBLE);
        } else {
            bgaViewHolderHelper.getImageView(R.id.player).setVisibility(View.GONE);
        }
    }
}
