/*
 * Connects FeedbackServiceActivity's three rows to layoutClick. Each row is looked up with
 * findRequiredView, which throws if the id is missing from activity_feedback_service, and each
 * gets a debouncing click listener. No view is stored in a field, so unbind has nothing to clear.
 */
package com.vellanor.ui.about;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class FeedbackServiceActivity$$ViewBinder<T extends FeedbackServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument only describes the binding, for the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.rl_feedback_cont, "method 'layoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_problem_cont, "method 'layoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_service_cont, "method 'layoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutClick(p0);
      }
    });
  }

  /**
   * Empty because bind assigns no fields. The listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
  }
}
