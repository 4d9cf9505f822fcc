/*
 * Copies the two views of the balance-details layout into the activity's fields when bound. The
 * finder fails if either view is missing or has the wrong type. Unbind sets both fields back to
 * null, which is how the activity's callbacks tell that its views are gone.
 */
package com.vellanor.ui.balance;

import android.view.View;

import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class BalanceDetailsActivity$$ViewBinder<T extends BalanceDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pcfl_balance_detail, "field 'ptrFrame'");
    target.ptrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.pcfl_balance_detail, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.brv_balance_detail, "field 'recyclerView'");
    target.recyclerView = (BaseRecyclerView) finder.castView(view, R.id.brv_balance_detail, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.ptrFrame = null;
    target.recyclerView = null;
  }
}
