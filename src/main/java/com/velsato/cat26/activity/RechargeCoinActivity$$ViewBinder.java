/*
 * Wires the recharge screen's views and click handling into a RechargeCoinActivity. bind looks up
 * six views by resource ID and stores them in the activity's fields. It also attaches debounced
 * listeners that all forward to the activity's single onClick, which then switches on the view ID.
 */
package com.velsato.cat26.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velsato.cat26.R;

public class RechargeCoinActivity$$ViewBinder<T extends RechargeCoinActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the ID is absent, so every listed
    // view must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.text_user_coin_balance, "field 'text_balance'");
    target.text_balance = finder.castView(view, R.id.text_user_coin_balance, "field 'text_balance'");
    view = finder.findRequiredView(source, R.id.text_pay_style, "field 'text_payway' and method 'onClick'");
    target.text_payway = finder.castView(view, R.id.text_pay_style, "field 'text_payway'");
    // The listener goes on the view just found; the debouncing base class drops a click that comes
    // too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_reload_more_or_less, "field 'text_reload_more_or_less' and method 'onClick'");
    target.text_reload_more_or_less = finder.castView(view, R.id.text_reload_more_or_less, "field 'text_reload_more_or_less'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    // The commit button is bound only for its click, with no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.text_commit_recharge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.text_balance = null;
    target.text_payway = null;
    target.text_reload_more_or_less = null;
    target.back = null;
    target.title_name = null;
  }
}
