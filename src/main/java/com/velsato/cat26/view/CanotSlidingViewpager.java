/*
 * With scrolling off, the pager neither intercepts nor handles touches, so its pages cannot be
 * swiped. dispatchTouchEvent still watches each gesture and calls the listener's set() when a
 * release lands more than the touch slop left of the press. With scrolling on, the pager behaves
 * as a plain ViewPager.
 */
package com.velsato.cat26.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 可关闭滑动的 ViewPager；关闭时向后滑动会回调 OnPageSelectListener.set()（未购买时提示购买）
 */
public class CanotSlidingViewpager extends ViewPager {
    private boolean scrollble = true;
    private OnPageSelectListener selectListener;
    /**
     * Recorded only while scrolling is off.
     */
    private float downX;

    public CanotSlidingViewpager(Context context) {
        super(context);
    }

    public CanotSlidingViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    public void setSelectListener(OnPageSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!scrollble) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            } else if (ev.getAction() == MotionEvent.ACTION_UP
                    && downX - ev.getX() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && selectListener != null) {
                selectListener.set();
            }
        }
        // Every event is still passed on, so children keep getting touches whether or not
        // scrolling is allowed.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while locked leaves the gesture to the children instead of starting a
        // page drag.
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }

    public interface OnPageSelectListener {
        void set();
    }
}
