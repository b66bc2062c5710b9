/*
 * Binds VideoFragment's layout_content field to its container view when the fragment's view is
 * created, failing if the id is missing, and clears it on unbind.
 */
package com.velsato.cat26.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velsato.cat26.R;

public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
    target.layout_content = finder.castView(view, R.id.layout_content, "field 'layout_content'");
  }

  @Override
  public void unbind(T target) {
    // Cleared so the fragment does not hold the destroyed view.
    target.layout_content = null;
  }
}
