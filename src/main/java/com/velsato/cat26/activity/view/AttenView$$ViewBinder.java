/*
 * Wires the four views an AttenView uses to its fields. bind finds each view by id in the source,
 * casts it to the field's type and stores it. unbind sets the same four fields back to null. Each
 * lookup is given a description naming the field, which the finder uses in its error if the view
 * is absent.
 */
package com.velsato.cat26.activity.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.velsato.cat26.R;

public class AttenView$$ViewBinder<T extends AttenView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    target.recyclerview_refresh = finder.castView(view, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview_list'");
    target.recyclerview_list = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview_list'");
  }

  /**
   * After this runs, any use of the four fields by the target fails with a NullPointerException
   * until bind is called again.
   */
  @Override public void unbind(T target) {
    target.title_name = null;
    target.back = null;
    target.recyclerview_refresh = null;
    target.recyclerview_list = null;
  }
}
