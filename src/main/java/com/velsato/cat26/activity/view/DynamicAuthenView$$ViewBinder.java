/*
 * Binds tv_authen and layout_load of a DynamicAuthenView by id, and gives each a debouncing click
 * listener that forwards to target.Click. Both views therefore share one handler, which tells them
 * apart by id. unbind clears the two fields.
 */
package com.velsato.cat26.activity.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velsato.cat26.R;

public class DynamicAuthenView$$ViewBinder<T extends DynamicAuthenView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_authen, "field 'tv_authen' and method 'Click'");
    target.tv_authen = finder.castView(view, R.id.tv_authen, "field 'tv_authen'");
    // The debouncing listener filters out rapid repeat taps before they reach Click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_load, "field 'layout_load' and method 'Click'");
    target.layout_load = finder.castView(view, R.id.layout_load, "field 'layout_load'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_authen = null;
    target.layout_load = null;
  }
}
