/*
 * Connects the address-management screen's three views to the fields of the activity passed in,
 * and routes clicks on the add-address menu through ButterKnife's debouncing listener to
 * addAddrOnClick. unbind sets the same fields back to null.
 */
package com.vellanor.ui.address;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class AddrManagementActivity$$ViewBinder<T extends AddrManagementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tm_add_address, "field 'addAddressMenuText' and method 'addAddrOnClick'");
    target.addAddressMenuText = finder.castView(view, R.id.tm_add_address, "field 'addAddressMenuText'");
    // The debouncing listener drops a second click that arrives in the same frame, so a quick
    // double tap does not open the editor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addAddrOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.content_container, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.content_container, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.addrs_recyclerView, "field 'addrsRecyclerView'");
    target.addrsRecyclerView = finder.castView(view, R.id.addrs_recyclerView, "field 'addrsRecyclerView'");
  }

  /**
   * After this runs, view fields are null, which is why endRefresh in the activity null-checks
   * ptrFrame before using it.
   */
  @Override public void unbind(T target) {
    target.addAddressMenuText = null;
    target.ptrFrame = null;
    target.addrsRecyclerView = null;
  }
}
