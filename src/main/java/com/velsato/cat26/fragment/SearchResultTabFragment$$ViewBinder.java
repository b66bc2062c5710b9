/*
 * Binds the pull-to-refresh layout and the result RecyclerView of the search result tab layout to
 * the fragment's fields by id; bind must run before use, and unbind sets both fields back to null.
 */
package com.velsato.cat26.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velsato.cat26.R;

public class SearchResultTabFragment$$ViewBinder<T extends SearchResultTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    target.recyclerview_refresh = finder.castView(view, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview'");
  }

  @Override public void unbind(T target) {
    target.recyclerview_refresh = null;
    target.recyclerview = null;
  }
}
