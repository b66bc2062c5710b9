/*
 * One shared loader sends each request through Glide. The shapes come from two bitmap
 * transformations defined here. Round draws the source through a shader into a new bitmap as a
 * circle or rounded rectangle, optionally stroking a border. Blur shrinks and re-enlarges the
 * bitmap. Both give Glide an id that encodes their settings, which keeps differently shaped
 * results apart in Glide's cache.
 */
package com.velsato.cat26.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Loads pictures into views through Glide: plain, round, bordered round, rounded-corner, blurred.
 */
public class GlideUtil {
    private static GlideUtil instance;

    public static synchronized GlideUtil getInstance() {
        if (instance == null) instance = new GlideUtil();
        return instance;
    }

    /** model: a URL, a path or bytes; fit: centre-crop into the view. */
    public void loadImage(Context context, ImageView view, Object model, boolean fit) {
        request(context, model, fit).into(view);
    }

    public void loadImage(Context context, ImageView view, Object model, boolean fit, int placeholder) {
        // The same drawable serves as placeholder while loading and as the picture when loading
        // fails.
        request(context, model, fit).placeholder(placeholder).error(placeholder).into(view);
    }

    public void loadCircleImage(Context context, ImageView view, String url) {
        // A radius of -1 selects the circle branch in Round.
        Glide.with(context).load(url).bitmapTransform(new Round(context, -1, 0, 0)).into(view);
    }

    public void loadCircleBorderImage(Context context, ImageView view, String url, int borderWidth, int borderColor) {
        Glide.with(context).load(url).bitmapTransform(new Round(context, -1, borderWidth, borderColor)).into(view);
    }

    public void loadCornerImage(Context context, ImageView view, String url) {
        loadCornerImage(context, view, url, 8);
    }

    public void loadCornerImage(Context context, ImageView view, String url, int radius) {
        // CenterCrop runs first so the corners are rounded on the cropped bitmap, not on the
        // original shape.
        Glide.with(context).load(url).bitmapTransform(new CenterCrop(context), new Round(context, radius, 0, 0)).into(view);
    }

    public void loadBlurImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).bitmapTransform(new Blur(context)).into(view);
    }

    private DrawableRequestBuilder<Object> request(Context context, Object model, boolean fit) {
        DrawableRequestBuilder<Object> builder = Glide.with(context).load(model);
        // Without fit, Glide's default scaling for the view applies.
        return fit ? builder.centerCrop() : builder;
    }

    /** A circle (radius < 0) or rounded corners, with an optional border. */
    static class Round extends BitmapTransformation {
        /**
         * Either negative, meaning a circle, or a corner radius already in pixels.
         */
        private final float radius;
        private final int border;
        private final int color;

        Round(Context context, float radius, int border, int color) {
            super(context);
            // Corner radii are given in dp: 8dp at density 3 becomes 24px. A negative value is
            // kept as the circle marker, and the border width is not scaled.
            this.radius = radius < 0 ? radius : radius * context.getResources().getDisplayMetrics().density;
            this.border = border;
            this.color = color;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int w = source.getWidth(), h = source.getHeight();
            // A circle uses a square of the shorter side. For a 200×100 source the output is
            // 100×100, and the clamped shader fills it from the source's top-left corner.
            if (radius < 0) w = h = Math.min(w, h);
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // For a circle the corner radius equals half the side, so the rounded rectangle
            // becomes a full circle; radius 0 gives a plain rectangle.
            float r = radius < 0 ? w / 2f : radius;
            canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
            if (border > 0) {
                Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setStrokeWidth(border);
                stroke.setColor(color);
                // The stroke is centred on a rectangle inset by half its width, so all of it stays
                // inside the bitmap. A 2px border uses the rectangle from 1 to w - 1.
                canvas.drawRoundRect(new RectF(border / 2f, border / 2f, w - border / 2f, h - border / 2f), r, r, stroke);
            }
            return out;
        }

        @Override
        public String getId() {
            // The id holds every parameter, so a circle and a 24px corner, or two border colours,
            // are never served from the same cache entry.
            return "Round" + radius + "," + border + "," + color;
        }
    }

    /** A blur made by shrinking the picture and scaling it back up. */
    static class Blur extends BitmapTransformation {
        Blur(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Shrinks to a sixteenth of each side, never below 1px. A 320×160 picture becomes
            // 20×10, then is scaled back to 320×160 with filtering, which spreads each pixel into
            // a blur.
            Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 16),
                    Math.max(1, source.getHeight() / 16), true);
            return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        }

        @Override
        public String getId() {
            // Blur has no settings, so one fixed id covers every use.
            return "Blur";
        }
    }
}
