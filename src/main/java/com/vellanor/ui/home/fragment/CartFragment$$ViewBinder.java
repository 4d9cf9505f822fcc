/*
 * Wires a CartFragment's views into its fields and sends its clicks to cartClick. bind finds each
 * view by id in the source, casts it to the field's type and stores it on the target. For the
 * eight clickable ids it also adds a listener that passes the clicked view to cartClick, which
 * then switches on the view id. unbind clears the same fourteen fields, so the fragment keeps no
 * views once its layout is gone. bind must run before any code reads these fields.
 */
package com.vellanor.ui.home.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The type bound lets the binder write CartFragment's package-private fields directly, for
 * CartFragment or any subclass.
 */
public class CartFragment$$ViewBinder<T extends com.vellanor.ui.home.fragment.CartFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws an exception naming the quoted field or method when an id is
     * missing, so every id here must exist in the inflated layout. The one view variable is reused
     * for every lookup, so each listener has to be attached straight after its own lookup.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // castView checks the found view against the field's type; the quoted description only
        // appears in the error message.
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_edit, "field 'mToolbarEdit' and method 'cartClick'");
        target.mToolbarEdit = finder.castView(view, R.id.toolbar_edit, "field 'mToolbarEdit'");
        // DebouncingOnClickListener ignores taps that arrive before the previous one has been
        // handled, so a fast double tap runs cartClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.cartClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.ll_cart_layout, "field 'mLlCartLayout'");
        target.mLlCartLayout = finder.castView(view, R.id.ll_cart_layout, "field 'mLlCartLayout'");
        view = finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
        target.ptrFrame = finder.castView(view, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.ll_top_tips, "field 'mLlCartTopTips' and method 'cartClick'");
        target.mLlCartTopTips = finder.castView(view, R.id.ll_top_tips, "field 'mLlCartTopTips'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.cartClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.tv_top_desc, "field 'mTvCartTopDesc'");
        target.mTvCartTopDesc = finder.castView(view, R.id.tv_top_desc, "field 'mTvCartTopDesc'");
        view = finder.findRequiredView(source, R.id.ll_bottom_tips, "field 'mLlTipsBottom'");
        target.mLlTipsBottom = finder.castView(view, R.id.ll_bottom_tips, "field 'mLlTipsBottom'");
        view = finder.findRequiredView(source, R.id.tv_bottom_tips_desc, "field 'mTvBottomTipsDesc' and method 'cartClick'");
        target.mTvBottomTipsDesc = finder.castView(view, R.id.tv_bottom_tips_desc, "field 'mTvBottomTipsDesc'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.cartClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.view_cart_commit, "field 'mCartBottomView'");
        // The field is a plain View, so no cast is needed.
        target.mCartBottomView = view;
        view = finder.findRequiredView(source, R.id.tv_amount, "field 'mTvAmount'");
        target.mTvAmount = finder.castView(view, R.id.tv_amount, "field 'mTvAmount'");
        view = finder.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral'");
        target.mTvIntegral = finder.castView(view, R.id.tv_integral, "field 'mTvIntegral'");
        view = finder.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'cartClick'");
        target.mBtnCommit = finder.castView(view, R.id.btn_commit, "field 'mBtnCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.cartClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.tv_cart_select, "field 'mTvCartSelect' and method 'cartClick'");
        target.mTvCartSelect = finder.castView(view, R.id.tv_cart_select, "field 'mTvCartSelect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.cartClick(p0);
          }
        });
        // These three ids have click handlers but no field, so the view is used only to attach the
        // listener and unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.iv_top_close, "method 'cartClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.cartClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.iv_bottom_express_question, "method 'cartClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.cartClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.tv_bottom_tips_more, "method 'cartClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.cartClick(p0);
          }
        });
    }

    /**
     * After this the views are released, so fragment code that may run later, such as the delayed
     * runnable in endRefresh, has to null-check them.
     */
    @Override public void unbind(T target) {
      target.toolbar = null;
      target.mToolbarEdit = null;
      target.mLlCartLayout = null;
      target.ptrFrame = null;
      target.recyclerView = null;
      target.mLlCartTopTips = null;
      target.mTvCartTopDesc = null;
      target.mLlTipsBottom = null;
      target.mTvBottomTipsDesc = null;
      target.mCartBottomView = null;
      target.mTvAmount = null;
      target.mTvIntegral = null;
      target.mBtnCommit = null;
      target.mTvCartSelect = null;
    }
  }
