/*
 * A pager whose swiping can be switched on and off at run time; it starts locked, and
 * setIsCanScroll passes the switch on to the parent's setScrollble.
 */
package com.velsato.cat26.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滑动可开关的 ViewPager，默认不可滑动
 */
public class CtrViewPager extends CanotSlidingViewpager {

    public CtrViewPager(Context context) {
        this(context, null);
    }

    public CtrViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollble(false);
    }

    public void setIsCanScroll(boolean isCanScroll) {
        setScrollble(isCanScroll);
    }
}
