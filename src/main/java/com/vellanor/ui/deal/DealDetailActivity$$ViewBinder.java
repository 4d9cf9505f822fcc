/*
 * Binds the views and click handlers of DealDetailActivity from a layout that must already be set.
 * For each id, findRequiredView looks the view up in source, and castView assigns it to the
 * matching package-visible field of the target. Five views also get a click listener that forwards
 * to a target method. Two of these, dealerTv and tips_btn, get a listener only and have no field.
 * unbind clears the eight fields again.
 */
package com.vellanor.ui.deal;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class DealDetailActivity$$ViewBinder<T extends DealDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field or method in the error that is raised when the layout
    // lacks this id.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'myToolbar'");
    target.myToolbar = finder.castView(view, R.id.toolbar, "field 'myToolbar'");
    view = finder.findRequiredView(source, R.id.deal_recyclerView, "field 'deal_recyclerView'");
    target.deal_recyclerView = finder.castView(view, R.id.deal_recyclerView, "field 'deal_recyclerView'");
    view = finder.findRequiredView(source, R.id.goTop, "field 'goTop' and method 'goTop'");
    target.goTop = finder.castView(view, R.id.goTop, "field 'goTop'");
    // A debouncing listener ignores a second click that arrives before the first has finished, so
    // a quick double tap makes one goTop call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts the clicked view to ImageView so that it matches the parameter type of
        // goTop.
        target.goTop(finder.<ImageView>castParam(p0, "doClick", 0, "goTop", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.cartTv, "field 'cartTv' and method 'cartTvOnClick'");
    target.cartTv = finder.castView(view, R.id.cartTv, "field 'cartTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cartTvOnClick(finder.<TextView>castParam(p0, "doClick", 0, "cartTvOnClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.addCartTv, "field 'addCartTv' and method 'addCartTvOnClick'");
    target.addCartTv = finder.castView(view, R.id.addCartTv, "field 'addCartTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addCartTvOnClick(finder.<TextView>castParam(p0, "doClick", 0, "addCartTvOnClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.cart_ll, "field 'cart_ll'");
    target.cart_ll = finder.castView(view, R.id.cart_ll, "field 'cart_ll'");
    view = finder.findRequiredView(source, R.id.cartNumber, "field 'cartNumber'");
    target.cartNumber = finder.castView(view, R.id.cartNumber, "field 'cartNumber'");
    view = finder.findRequiredView(source, R.id.deal_detail_bottom, "field 'mDdb'");
    target.mDdb = finder.castView(view, R.id.deal_detail_bottom, "field 'mDdb'");
    // Only a listener is attached here, because the activity has no field for dealerTv.
    view = finder.findRequiredView(source, R.id.dealerTv, "method 'dealerTvOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dealerTvOnClick(finder.<TextView>castParam(p0, "doClick", 0, "dealerTvOnClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'tips_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // tips_btn takes no argument, so the clicked view is not cast.
        target.tips_btn();
      }
    });
  }

  /**
   * Only fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.myToolbar = null;
    target.deal_recyclerView = null;
    target.goTop = null;
    target.cartTv = null;
    target.addCartTv = null;
    target.cart_ll = null;
    target.cartNumber = null;
    target.mDdb = null;
  }
}
