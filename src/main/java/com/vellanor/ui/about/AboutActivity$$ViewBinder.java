/*
 * Connects AboutActivity's layout to its code. bind looks up seven views in source and stores two
 * of them, version and clean_cache, in the target's fields. All seven get a click listener that
 * calls textMenuOnClick. findRequiredView throws if an id is missing from the layout, so each id
 * here must exist in activity_about. unbind clears only the two fields, and the listeners stay on
 * the views.
 */
package com.vellanor.ui.about;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;
import com.vellanor.widget.component.TextMenu;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument only describes the binding, for the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.version, "field 'version' and method 'textMenuOnClick'");
    target.version = finder.castView(view, R.id.version, "field 'version'");
    // The debouncing listener ignores further clicks until it re-enables itself after the first
    // one, so a fast double tap calls textMenuOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textMenuOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clean_cache, "field 'clean_cache' and method 'textMenuOnClick'");
    target.clean_cache = finder.castView(view, R.id.clean_cache, "field 'clean_cache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textMenuOnClick(p0);
      }
    });
    // These ids have no field, so each view is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.tm_change_region, "method 'textMenuOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textMenuOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_us, "method 'textMenuOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textMenuOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_us, "method 'textMenuOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textMenuOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.suggestions, "method 'textMenuOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textMenuOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.upgrade_version, "method 'textMenuOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textMenuOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // These fields are nulled when the screen is destroyed. That is why the Handler and the
    // cache-clear callback in AboutActivity check clean_cache for null.
    target.version = null;
    target.clean_cache = null;
  }
}
