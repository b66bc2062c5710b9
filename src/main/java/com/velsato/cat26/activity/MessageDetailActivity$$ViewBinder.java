/*
 * Binds MessageDetailActivity's views. bind finds the title, recyclerview_list and
 * recyclerview_refresh by id and stores them in title_name, recyclerView and refreshLayout, so two
 * field names differ from their ids. It then sends taps on the back view through a debouncing
 * listener to target.onClick. unbind nulls only the three fields.
 */
package com.velsato.cat26.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.velsato.cat26.R;

public class MessageDetailActivity$$ViewBinder<T extends com.velsato.cat26.activity.MessageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    // The description names the field, not the id, so a missing view is reported as field
    // 'recyclerView'.
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.recyclerview_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.recyclerview_refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.title_name = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
