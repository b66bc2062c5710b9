/*
 * Connects TabMallFragment's annotated fields to views in its layout and routes the retry text's
 * click to the fragment's onClick. bind runs when the fragment's view is created and fails if any
 * of the three views is missing from the layout; unbind clears the fields so the fragment no
 * longer holds the destroyed views.
 */
package com.velsato.cat26.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velsato.cat26.R;

public class TabMallFragment$$ViewBinder<T extends TabMallFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    // text_fail serves as both a bound field and a click source, hence the combined description.
    view = finder.findRequiredView(source, R.id.text_fail, "field 'text_fail' and method 'onClick'");
    target.text_fail = finder.castView(view, R.id.text_fail, "field 'text_fail'");
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so the retry cannot fire twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Cleared on unbind; code that touches these fields afterwards would get null.
    target.tabLayout = null;
    target.viewpager = null;
    target.text_fail = null;
  }
}
