/*
 * Copies the two views of an inflated TypeVideoView layout into its fields: bind finds each id
 * under source, failing with the quoted field name when a view is missing, then casts it to the
 * field's type; unbind clears both fields.
 */
package com.velsato.cat26.activity.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.velsato.cat26.R;

public class TypeVideoView$$ViewBinder<T extends com.velsato.cat26.activity.view.TypeVideoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    target.recyclerview_refresh = finder.castView(view, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    // The list id recyclerview_list fills the field named recyclerview.
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview'");
  }

  @Override public void unbind(T target) {
    target.recyclerview_refresh = null;
    target.recyclerview = null;
  }
}
