/*
 * A linear layout that forwards each size change to one optional listener, so a screen can react
 * when its root is resized, for example when the soft keyboard shrinks the window.
 */
package com.velsato.cat26.view.inputmethod;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A root layout that reports its size changes (the soft keyboard resizing the window).
 */
public class ResizeLayout extends LinearLayout {

    /**
     * Only one listener is held: setting another replaces it, and null stops the callbacks.
     */
    private OnResizeListener mListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base layout handles the change first, so the listener runs with the new size already
        // applied.
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.OnResize(w, h, oldw, oldh);
        }
    }

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }
}
