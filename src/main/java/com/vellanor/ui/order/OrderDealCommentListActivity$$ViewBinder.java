/*
 * Fills the four view fields of OrderDealCommentListActivity from the layout and clears them
 * again. bind looks up each view by id through the Finder, fails if one is missing, and casts it
 * into its field, so it must run before the activity touches those fields; unbind sets all four
 * back to null.
 */
package com.vellanor.ui.order;

import android.view.View;

import butterknife.ButterKnife;

import com.vellanor.R;

public class OrderDealCommentListActivity$$ViewBinder<T extends com.vellanor.ui.order.OrderDealCommentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string only names the field in the error raised when the id is missing or the view has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlRootView'");
    target.mLlRootView = finder.castView(view, R.id.ll_content, "field 'mLlRootView'");
    view = finder.findRequiredView(source, R.id.content_recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.content_recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.submitBt, "field 'submitBt'");
    target.submitBt = finder.castView(view, R.id.submitBt, "field 'submitBt'");
    view = finder.findRequiredView(source, R.id.submitBtFrameLayout, "field 'submitBtFrameLayout'");
    target.submitBtFrameLayout = finder.castView(view, R.id.submitBtFrameLayout, "field 'submitBtFrameLayout'");
  }

  @Override public void unbind(T target) {
    target.mLlRootView = null;
    target.recyclerView = null;
    target.submitBt = null;
    target.submitBtFrameLayout = null;
  }
}
