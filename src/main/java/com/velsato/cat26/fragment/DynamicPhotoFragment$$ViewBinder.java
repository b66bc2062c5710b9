package com.velsato.cat26.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velsato.cat26.R;

/**
 * Each findRequiredView throws if the id is missing from fragment_dynamic_photo.
 */
public class DynamicPhotoFragment$$ViewBinder<T extends com.velsato.cat26.fragment.DynamicPhotoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'image_view'");
    target.image_view = finder.castView(view, R.id.image_view, "field 'image_view'");
    view = finder.findRequiredView(source, R.id.layout_video, "field 'layout_video'");
    target.layout_video = finder.castView(view, R.id.layout_video, "field 'layout_video'");
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'Click'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    // Taps on iv_play are debounced before reaching Click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears only the view references. The click listener set in bind stays on the view.
    target.image_view = null;
    target.layout_video = null;
    target.mVideoView = null;
    target.iv_play = null;
  }
}
