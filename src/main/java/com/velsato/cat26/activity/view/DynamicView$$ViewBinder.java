/*
 * Connects a DynamicView to its inflated layout. bind looks up the refresh layout, the list and
 * the empty-state text by resource id, casts each one to its field type and assigns it to the
 * target; a required view that cannot be found makes bind fail. unbind sets the same three fields
 * to null so the target no longer holds the views.
 */
package com.velsato.cat26.activity.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.velsato.cat26.R;

public class DynamicView$$ViewBinder<T extends DynamicView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    target.recyclerview_refresh = (BGARefreshLayout) finder.castView(view, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    // The id recyclerview_list fills the field recyclerview; the quoted text only names the field
    // in a failure message.
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview'");
    target.recyclerview = (RecyclerView) finder.castView(view, R.id.recyclerview_list, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.text_none, "field 'text_none'");
    target.text_none = (TextView) finder.castView(view, R.id.text_none, "field 'text_none'");
  }

  @Override public void unbind(T target) {
    target.recyclerview_refresh = null;
    target.recyclerview = null;
    target.text_none = null;
  }
}
