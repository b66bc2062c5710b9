package com.velsato.cat26.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velsato.cat26.R;

/**
 * Each findRequiredView throws if its id is absent from the layout, so every bound id must exist
 * in fragment_tab_dynamic.
 */
public class DynamicFragment$$ViewBinder<T extends com.velsato.cat26.fragment.DynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_notice_dynamic_message, "field 'll_notice_dynamic_message' and method 'Click'");
    target.ll_notice_dynamic_message = finder.castView(view, R.id.ll_notice_dynamic_message, "field 'll_notice_dynamic_message'");
    // The debouncing listener drops rapid repeat taps, so Click runs once per tap on the notice
    // bar or btn_search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btn_search' and method 'Click'");
    target.btn_search = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_notice_head, "field 'img_notice_head'");
    target.img_notice_head = finder.castView(view, R.id.img_notice_head, "field 'img_notice_head'");
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared. After this, the fragment's code that touches them would
    // hit null.
    target.ll_notice_dynamic_message = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.btn_search = null;
    target.img_notice_head = null;
  }
}
