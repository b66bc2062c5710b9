/*
 * Tracks the soft keyboard for one activity by watching a ResizeLayout, and reports show, hide and
 * height changes to a single listener. The constructor stores the window and the
 * InputMethodManager, then initView attaches two callbacks to the root layout. The global-layout
 * callback compares the root view's height with the layout's height to decide between onShow and
 * onHide. The resize callback reports how much the layout's height changed. showSoftInput switches
 * the window to ADJUST_RESIZE so the layout shrinks and can be measured, while hidenSoftInput
 * switches it to ADJUST_NOTHING; events that arrive before a listener is set are dropped.
 */
package com.velsato.cat26.view.inputmethod;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtil {
    Activity activity = null;

    Window window = null;
    ResizeLayout rootLayout = null;

    InputMethodManager mInputMethodManager;
    OnInputMethodListener onInputMethodListener = null;

    /**
     * Last height change reported by the resize callback; it stays 0 until a resize after the
     * first one.
     */
    int inputHeight = 0;

    /**
     * Makes the resize callback skip its first call, so that call is never reported as a keyboard
     * height.
     */
    boolean isFirstShow = true;

    public InputMethodUtil(Activity activity, ResizeLayout rootLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;
        window = activity.getWindow();
        mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }


    private void initView() {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Last height difference seen. Starting at 0 means an initial difference of 0 fires
            // nothing.
            private int preHeight = 0;

            @Override
            public void onGlobalLayout() {
                // Height taken from the root view by the soft keyboard
                int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                // Only a change in the difference fires a callback, so repeated layout passes
                // don't repeat onShow or onHide.
                if (preHeight != heightDiff) {
                    preHeight = heightDiff;
                    // The threshold is in pixels. For example, a root of 1920 and a layout of 1100
                    // give 820, which calls onShow; a difference of 72 calls onHide.
                    if (heightDiff > 100) {
                        if (onInputMethodListener != null) {
                            onInputMethodListener.onShow();
                        }
                    } else {
                        if (onInputMethodListener != null) {
                            onInputMethodListener.onHide();
                        }
                    }
                }
            }
        });

        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                if (isFirstShow) {
                    isFirstShow = false;
                } else {
                    // abs makes both shrinking and growing positive. For example, oldh 1800 and h
                    // 1000 give 800.
                    inputHeight = Math.abs(oldh - h);
                    // An unchanged height gives 0, and 0 is not reported.
                    if (inputHeight > 0 && onInputMethodListener != null) {
                        onInputMethodListener.onInputMethodHeight(inputHeight);
                    }
                }
            }
        });
    }

    /**
     * Switching to ADJUST_NOTHING first stops the layout from being resized while the keyboard
     * goes away.
     */
    public void hidenSoftInput() {
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else {
            return;
        }

        if (mInputMethodManager == null || !mInputMethodManager.isActive()) {
            return;
        }
        try {
            // If nothing has focus, getCurrentFocus returns null; the exception this causes is
            // caught and printed below.
            mInputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ADJUST_RESIZE shrinks the root so the resize listener can measure the keyboard.
     */
    public void showSoftInput(View view) {
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            return;
        }

        if (mInputMethodManager == null || !mInputMethodManager.isActive()) {
            return;
        }
        try {
            mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only switches the window to ADJUST_RESIZE; unlike the overload that takes a View, it never
     * asks for the keyboard to open.
     */
    public void showSoftInput() {
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            return;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setOnInputMethodListener(OnInputMethodListener onInputMethodListener) {
        this.onInputMethodListener = onInputMethodListener;
    }

    public interface OnInputMethodListener {
        void onHide();

        void onShow();

        void onInputMethodHeight(int height);
    }
}
