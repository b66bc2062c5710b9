/*
 * Draws a ring arc that grows clockwise from the top; setProgress stores the value and requests a
 * redraw.
 */
package com.velsato.cat26.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形下载进度（0-100）
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect is inset 3 pixels, half the 6-pixel stroke, so the ring is not clipped;
        // progress × 3.6 turns percent into degrees, so 25 draws a 90-degree arc starting at -90,
        // the top.
        canvas.drawArc(new RectF(3, 3, getWidth() - 3, getHeight() - 3), -90, progress * 3.6f, false, paint);
    }
}
