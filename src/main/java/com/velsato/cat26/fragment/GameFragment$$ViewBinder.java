/*
 * Binds the banner, tab strip and pager views of the game tab layout to the fragment's fields by
 * id; bind must run before the fragment uses them, and unbind clears all three.
 */
package com.velsato.cat26.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velsato.cat26.R;

public class GameFragment$$ViewBinder<T extends GameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override public void unbind(T target) {
    target.banner = null;
    target.tabLayout = null;
    target.viewpager = null;
  }
}
