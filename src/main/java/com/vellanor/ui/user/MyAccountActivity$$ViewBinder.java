/*
 * Connects the account screen's views to the activity's fields and click handlers. bind finds each
 * required view by id in the given source, casts it to the field's type and stores it on the
 * target. It also attaches debounced click listeners that forward the logout and delete buttons to
 * the activity's methods of the same names. unbind clears the same field references, so bind must
 * run before those fields are used.
 */
package com.vellanor.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class MyAccountActivity$$ViewBinder<T extends MyAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nicktv, "field 'nicktv'");
    target.nicktv = finder.castView(view, R.id.nicktv, "field 'nicktv'");
    view = finder.findRequiredView(source, R.id.sexytv, "field 'sexytv'");
    target.sexytv = finder.castView(view, R.id.sexytv, "field 'sexytv'");
    view = finder.findRequiredView(source, R.id.birthtv, "field 'birthtv'");
    target.birthtv = finder.castView(view, R.id.birthtv, "field 'birthtv'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.headerIcon, "field 'headerIcon'");
    target.headerIcon = finder.castView(view, R.id.headerIcon, "field 'headerIcon'");
    // The description names both the field and the method, since this one lookup serves the logout
    // field and its click listener.
    view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'logout'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // castParam casts the clicked view to Button to match the parameter type of logout.
          target.logout(finder.<android.widget.Button>castParam(p0, "doClick", 0, "logout", 0));
        }
      });
    // Delete gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.delete, "method 'delete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.delete(finder.<android.widget.Button>castParam(p0, "doClick", 0, "delete", 0));
        }
      });
  }

  @Override public void unbind(T target) {
    target.nicktv = null;
    target.sexytv = null;
    target.birthtv = null;
    target.mTvPhone = null;
    target.headerIcon = null;
    target.logout = null;
  }
}
