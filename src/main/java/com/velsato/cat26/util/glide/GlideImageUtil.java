/*
 * Static Glide shortcuts: one loads a URL with an error drawable, the other a drawable resource.
 * Each applies the given bitmap transformation only when one is passed.
 */
package com.velsato.cat26.util.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideImageUtil {

    /** The picture at url, through transformation when given, errorRes when it cannot be had. */
    public static void setPhotoFast(Context context, BitmapTransformation transformation, String url, ImageView view, int errorRes) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url).error(errorRes);
        if (transformation != null) request = request.bitmapTransform(transformation);
        request.into(view);
    }

    /**
     * Same flow as setPhotoFast, but with a resource id and no error drawable.
     */
    public static void setPhotoResourceId(Context context, BitmapTransformation transformation, int resId, ImageView view) {
        DrawableRequestBuilder<Integer> request = Glide.with(context).load(resId);
        if (transformation != null) request = request.bitmapTransform(transformation);
        request.into(view);
    }
}
