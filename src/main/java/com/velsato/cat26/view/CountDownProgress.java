/*
 * A ValueAnimator moves sweep from 0 to 360 over countdownTime milliseconds. Each frame stores the
 * angle and invalidates the view, and onDraw strokes an arc from the top, clockwise, through that
 * angle. Halfway through a 2000 ms run, sweep is 180 and the right half of the ring is drawn.
 */
package com.velsato.cat26.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形倒计时，走完一圈后回调 countdownFinished()
 */
public class CountDownProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Milliseconds, read when startCountDownTime runs, so set it first; left at 0, the run ends
     * almost at once.
     */
    private long countdownTime;
    private float sweep;
    private ValueAnimator animator;

    public CountDownProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The width is in pixels, not dp, and matches the 3px inset used in onDraw.
        paint.setStrokeWidth(6);
        paint.setColor(Color.WHITE);
    }

    public void setCountdownTime(long countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void startCountDownTime(final OnCountdownFinishListener listener) {
        // Cancelling a running animator also calls its onAnimationEnd, so the previous listener
        // still gets countdownFinished on a restart.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0, 360).setDuration(countdownTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.countdownFinished();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 3px inset is half the stroke width, so the ring is not clipped at the view's edges;
        // -90 degrees starts the arc at twelve o'clock.
        canvas.drawArc(new RectF(3, 3, getWidth() - 3, getHeight() - 3), -90, sweep, false, paint);
    }

    public interface OnCountdownFinishListener {
        void countdownFinished();
    }
}
