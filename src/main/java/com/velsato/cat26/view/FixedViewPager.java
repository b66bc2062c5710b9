/*
 * A standard pager that catches the IllegalArgumentException its touch interception can throw, so
 * such a gesture is simply not intercepted rather than crashing.
 */
package com.velsato.cat26.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 与可缩放图片同用时忽略多指触摸引起的 pointerIndex 越界
 */
public class FixedViewPager extends ViewPager {

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the event with the child, such as a zoomable image.
            return false;
        }
    }
}
