/*
 * Connects RemindDialogActivity's message TextView and its two buttons to views in the layout.
 * Both buttons, give-up and go-to-buy, get debounced listeners that call the same onClick, which
 * tells them apart by view id. unbind clears only the TextView field and leaves the listeners set.
 */
package com.vellanor.ui.secondkill;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class RemindDialogActivity$$ViewBinder<T extends RemindDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_remind_message, "field 'tvRemindMessage'");
    target.tvRemindMessage = finder.castView(view, R.id.tv_remind_message, "field 'tvRemindMessage'");
    view = finder.findRequiredView(source, R.id.bt_give_up, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_go_to_buy, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvRemindMessage = null;
  }
}
