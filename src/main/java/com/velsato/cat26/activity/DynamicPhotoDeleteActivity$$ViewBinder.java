/*
 * Wires DynamicPhotoDeleteActivity's pager, toolbar, more button and title to its fields. Clicks
 * on more and back each go through a debouncing listener to target.Click. unbind nulls the four
 * fields again.
 */
package com.velsato.cat26.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velsato.cat26.R;
import com.velsato.cat26.view.FixedViewPager;

public class DynamicPhotoDeleteActivity$$ViewBinder<T extends DynamicPhotoDeleteActivity>  implements ButterKnife.ViewBinder<T>{

@Override
public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mPager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.mPager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // more is kept in a field and also wired to Click, where it opens the delete confirmation.
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'Click'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
        @Override
        public void doClick(View v){
            target.Click(v);
        }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    // back only gets the listener, so unbind has no field to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'Click'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
        @Override
        public void doClick(View v){
            target.Click(v);
        }
    });
}

@Override
public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on their views.
    target.mPager = null;
    target.toolbar = null;
    target.more = null;
    target.title_name = null;
}
}
