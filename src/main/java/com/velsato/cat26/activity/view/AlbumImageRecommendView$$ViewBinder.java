/*
 * ButterKnife view binder for AlbumImageRecommendView. bind looks up the two required views by id,
 * casts them and stores them in the target's package-visible fields, and unbind clears those
 * fields.
 */
package com.velsato.cat26.activity.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.velsato.cat26.R;
import com.velsato.cat26.view.CountDownProgress;

public class AlbumImageRecommendView$$ViewBinder<T extends com.velsato.cat26.activity.view.AlbumImageRecommendView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the layout has no view with this
    // id, so the layout and the fields must stay in step.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.countdownProgress, "field 'countdownProgress'");
    target.countdownProgress = (CountDownProgress) finder.castView(view, R.id.countdownProgress, "field 'countdownProgress'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.countdownProgress = null;
  }
}
