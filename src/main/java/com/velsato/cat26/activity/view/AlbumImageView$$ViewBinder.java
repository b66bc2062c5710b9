/*
 * Binds views from the album image layout to the fields of an AlbumImageView and routes eight
 * views' clicks to its single Click method. bind looks up each id in source, casts it to the
 * field's declared type, assigns it and attaches click listeners where needed. unbind clears every
 * field bind assigned. It targets views by id, so the inflated layout must contain each id used
 * here.
 */
package com.velsato.cat26.activity.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velsato.cat26.R;
import com.velsato.cat26.view.CanotSlidingViewpager;
import com.tikou.mylibrary.UiSeeKBar;

public class AlbumImageView$$ViewBinder<T extends com.velsato.cat26.activity.view.AlbumImageView> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves every id against source. For AlbumImageView, source is the view itself
   * after inflation, so the lookups search its own child hierarchy.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument describes the binding for the error ButterKnife reports when the id is
    // absent from source or the view cannot be cast.
    view = finder.findRequiredView(source, R.id.photo_detail_pic, "field 'photo_detail_pic'");
    target.photo_detail_pic = (CanotSlidingViewpager) finder.castView(view, R.id.photo_detail_pic, "field 'photo_detail_pic'");
    view = finder.findRequiredView(source, R.id.ui_seekbar, "field 'ui_seekbar'");
    target.ui_seekbar = (UiSeeKBar) finder.castView(view, R.id.ui_seekbar, "field 'ui_seekbar'");
    view = finder.findRequiredView(source, R.id.round_left, "field 'round_left'");
    target.round_left = (TextView) finder.castView(view, R.id.round_left, "field 'round_left'");
    view = finder.findRequiredView(source, R.id.round_right, "field 'round_right'");
    target.round_right = (TextView) finder.castView(view, R.id.round_right, "field 'round_right'");
    // bg_top, bg_bottom and layout_center are declared as plain View, so the found view is
    // assigned without a cast.
    view = finder.findRequiredView(source, R.id.bg_top, "field 'bg_top'");
    target.bg_top = view;
    view = finder.findRequiredView(source, R.id.bg_bottom, "field 'bg_bottom'");
    target.bg_bottom = view;
    view = finder.findRequiredView(source, R.id.layout_center, "field 'layout_center'");
    target.layout_center = view;
    // The description names both the field and the method because this view is assigned to
    // tv_collection and also given a click listener.
    view = finder.findRequiredView(source, R.id.tv_collection, "field 'tv_collection' and method 'Click'");
    target.tv_collection = (TextView) finder.castView(view, R.id.tv_collection, "field 'tv_collection'");
    // Each click listener forwards the clicked view to Click, which branches on its id. The
    // debouncing base class drops rapid repeat clicks before they reach Click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.face, "field 'face' and method 'Click'");
    target.face = (ImageView) finder.castView(view, R.id.face, "field 'face'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // tv_dianzan only displays the thumb count and gets no listener. Taps on the thumb icon arrive
    // through icon_dianzan.
    view = finder.findRequiredView(source, R.id.tv_dianzan, "field 'tv_dianzan'");
    target.tv_dianzan = (TextView) finder.castView(view, R.id.tv_dianzan, "field 'tv_dianzan'");
    view = finder.findRequiredView(source, R.id.icon_dianzan, "field 'icon_dianzan' and method 'Click'");
    target.icon_dianzan = (ImageView) finder.castView(view, R.id.icon_dianzan, "field 'icon_dianzan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_att, "field 'icon_att' and method 'Click'");
    target.icon_att = (ImageView) finder.castView(view, R.id.icon_att, "field 'icon_att'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_look_hd, "field 'layout_look_hd' and method 'Click'");
    target.layout_look_hd = (TextView) finder.castView(view, R.id.layout_look_hd, "field 'layout_look_hd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_comment, "field 'layout_comment' and method 'Click'");
    target.layout_comment = (TextView) finder.castView(view, R.id.layout_comment, "field 'layout_comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // back_img and tv_download have no field in the target. They are only looked up to attach the
    // click handler.
    view = finder.findRequiredView(source, R.id.back_img, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_download, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * Nulls the 14 fields assigned in bind so the target stops referencing its views. Click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.photo_detail_pic = null;
    target.ui_seekbar = null;
    target.round_left = null;
    target.round_right = null;
    target.bg_top = null;
    target.bg_bottom = null;
    target.layout_center = null;
    target.tv_collection = null;
    target.face = null;
    target.tv_dianzan = null;
    target.icon_dianzan = null;
    target.icon_att = null;
    target.layout_look_hd = null;
    target.layout_comment = null;
  }
}
