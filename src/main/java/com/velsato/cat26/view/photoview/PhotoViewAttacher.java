/*
 * Turns touches on an image view into zoom and pan by changing the view's own scale and
 * translation rather than its image matrix. onTouch feeds every event to both a pinch detector and
 * a gesture detector; their callbacks read the current scaleX and pass new values through
 * setScale, which clamps them and recentres the view at 1x. The current scale also decides whether
 * a drag pans the image or is left to the parent.
 */
package com.velsato.cat26.view.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片手势：单击回调 onPhotoTap，双击放大/还原，双指缩放，放大后拖动
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    /**
     * Upper bound used by setScale; the lower bound there is 1.
     */
    private static final float MAX_SCALE = 3f;
    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(final ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    // Tap coordinates are passed as fractions of the view size: a tap at x 270 in
                    // a 1080-wide view gives 0.25; max(1, …) avoids dividing by zero before
                    // layout.
                    photoTapListener.onPhotoTap(imageView, e.getX() / Math.max(1, imageView.getWidth()),
                            e.getY() / Math.max(1, imageView.getHeight()));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: any zoom above 1x returns to 1x, otherwise the image goes to 2x.
                setScale(imageView.getScaleX() > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x no pan happens and false is returned, so the drag is not consumed here.
                if (imageView.getScaleX() <= 1f) return false;
                // dx and dy are the distances the finger has moved since the last scroll event,
                // against the direction the content should go, hence the subtraction.
                imageView.setTranslationX(imageView.getTranslationX() - dx);
                imageView.setTranslationY(imageView.getTranslationY() - dy);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies by the pinch's step factor; for example 2.8 × 1.2 = 3.36 is clamped
                // to 3.
                setScale(imageView.getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
    }

    private void setScale(float scale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        // Back at 1x any pan offset is cleared so the picture returns to the centre.
        if (scale == 1f) {
            imageView.setTranslationX(0);
            imageView.setTranslationY(0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 未放大时不拦截父容器（ViewPager）的滑动
        if (imageView.getScaleX() > 1f) v.getParent().requestDisallowInterceptTouchEvent(true);
        // Returning true keeps this listener receiving the rest of each gesture.
        return true;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
