/*
 * Connects a GameVideoView to its inflated layout. bind finds the refresh layout and the list by
 * resource id, casts each one to its field type and assigns it, failing if either is missing.
 * unbind sets both fields to null so the target drops its references.
 */
package com.velsato.cat26.activity.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.velsato.cat26.R;

public class GameVideoView$$ViewBinder<T extends GameVideoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    target.recyclerview_refresh = (BGARefreshLayout) finder.castView(view, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview'");
    target.recyclerview = (RecyclerView) finder.castView(view, R.id.recyclerview_list, "field 'recyclerview'");
  }

  @Override public void unbind(T target) {
    target.recyclerview_refresh = null;
    target.recyclerview = null;
  }
}
