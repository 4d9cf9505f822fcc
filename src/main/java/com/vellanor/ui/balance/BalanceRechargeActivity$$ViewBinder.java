/*
 * Wires the four recharge views into the activity's fields and routes clicks on the recharge
 * button to instantClick. The click goes through ButterKnife's debouncing listener, so repeated
 * taps in quick succession trigger a single call. Each lookup fails through the finder if the view
 * is missing or has the wrong type. Unbind nulls the four fields but leaves the click listener
 * attached to the button.
 */
package com.vellanor.ui.balance;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class BalanceRechargeActivity$$ViewBinder<T extends BalanceRechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_balance_recharge_money, "field 'tv_balance_recharge_money'");
    target.tv_balance_recharge_money = (TextView) finder.castView(view, R.id.tv_balance_recharge_money, "field 'tv_balance_recharge_money'");
    view = finder.findRequiredView(source, R.id.tv_balance_recharge_id, "field 'tv_balance_recharge_id'");
    target.tv_balance_recharge_id = (TextView) finder.castView(view, R.id.tv_balance_recharge_id, "field 'tv_balance_recharge_id'");
    view = finder.findRequiredView(source, R.id.rv_balance_recharge_plan, "field 'rv_balance_recharge_plan'");
    target.rv_balance_recharge_plan = (RecyclerView) finder.castView(view, R.id.rv_balance_recharge_plan, "field 'rv_balance_recharge_plan'");
    // The description string names both the field and the method, so a lookup failure reports both
    // bindings that depend on this view.
    view = finder.findRequiredView(source, R.id.bt_balance_recharge_instant, "field 'bt_balance_recharge_instant' and method 'instantClick'");
    target.bt_balance_recharge_instant = (Button) finder.castView(view, R.id.bt_balance_recharge_instant, "field 'bt_balance_recharge_instant'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.instantClick();
        }
      });
  }

  /**
   * Only the field references are cleared; the views themselves and their listeners are not
   * touched.
   */
  @Override public void unbind(T target) {
    target.tv_balance_recharge_money = null;
    target.tv_balance_recharge_id = null;
    target.rv_balance_recharge_plan = null;
    target.bt_balance_recharge_instant = null;
  }
}
