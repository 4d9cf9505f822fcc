/*
 * Finds the view with id comment_recyclerView in the source, casts it into CouponFragment's
 * recyclerView field, and nulls that field on unbind. findRequiredView fails if the id is not in
 * the layout.
 */
package com.vellanor.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.widget.recycleview.BaseRecyclerView;

public class CouponFragment$$ViewBinder<T extends CouponFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.comment_recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
