/*
 * Hooks the submit button of ModifyUserActivity so that clicks call its modifyUserName method. The
 * listener ignores repeated rapid clicks. unbind has nothing to release because no fields are
 * bound.
 */
package com.vellanor.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class ModifyUserActivity$$ViewBinder<T extends com.vellanor.ui.user.ModifyUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no submitBtn, and the description string names the
    // method in that error.
    view = finder.findRequiredView(source, R.id.submitBtn, "method 'modifyUserName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyUserName();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
