/*
 * Passes the item through String.valueOf to GlideUtil without centre-crop. bg_default serves as
 * both placeholder and error picture.
 */
package com.velsato.cat26.util.glide;

import android.content.Context;
import android.widget.ImageView;

import com.velsato.cat26.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads a banner page's image (its URL) with Glide.
 */
public class BannerGlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtil.getInstance().loadImage(context, imageView, String.valueOf(path), false, R.drawable.bg_default);
    }
}
