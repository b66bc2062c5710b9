/*
 * Inflates the layout from its constructor argument, binds it with ButterKnife, then calls
 * initView and initData in that order, so fields are bound before either hook runs. The host must
 * be a BaseActivity. Visibility changes reach isShow or isGone only once a view exists.
 */
package com.velsato.frame.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Inflates the layout given to the constructor, binds it, then runs initView and initData.
 */
public abstract class BaseFragment extends Fragment {
    private final int layoutResId;
    protected BaseActivity activity;

    public BaseFragment(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to an activity that does
        // not extend BaseActivity.
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(layoutResId, container, false);
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility hint that arrives before onCreateView has produced a view is dropped, so
        // neither isShow nor isGone runs for it.
        if (getView() == null) return;
        if (isVisibleToUser) isShow();
        else isGone();
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void isShow();

    public abstract void isGone();
}
