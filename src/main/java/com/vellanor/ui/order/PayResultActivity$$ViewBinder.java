/*
 * Connects PayResultActivity's bound fields and click handler to views in the layout given as
 * source. bind looks up each id through the Finder, casts it into the matching target field and
 * attaches debounced click listeners; unbind later clears the same seven fields. tv_left and
 * tv_order_detail both forward clicks to payResultClick, which tells them apart by view id.
 */
package com.vellanor.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;
import com.vellanor.widget.recycleview.BaseRecyclerView;

public class PayResultActivity$$ViewBinder<T extends PayResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes binding fail outright when an id is absent, so every id here must
    // exist in the inflated view tree before bind runs.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_top_cont, "field 'mRlTopCont'");
    target.mRlTopCont = finder.castView(view, R.id.rl_top_cont, "field 'mRlTopCont'");
    view = finder.findRequiredView(source, R.id.iv_state_icon, "field 'mIvPayStateIcon'");
    target.mIvPayStateIcon = finder.castView(view, R.id.iv_state_icon, "field 'mIvPayStateIcon'");
    view = finder.findRequiredView(source, R.id.tv_pay_result, "field 'mTvPayResultDesc'");
    target.mTvPayResultDesc = finder.castView(view, R.id.tv_pay_result, "field 'mTvPayResultDesc'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'mStateLeft' and method 'payResultClick'");
    target.mStateLeft = finder.castView(view, R.id.tv_left, "field 'mStateLeft'");
    // ButterKnife's DebouncingOnClickListener ignores a click fired immediately after another, so
    // a double tap cannot start rePay or a navigation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.payResultClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'mTvTag'");
    target.mTvTag = finder.castView(view, R.id.tv_tag, "field 'mTvTag'");
    view = finder.findRequiredView(source, R.id.ll_like_cont, "field 'mLlLikeCont'");
    target.mLlLikeCont = finder.castView(view, R.id.ll_like_cont, "field 'mLlLikeCont'");
    // tv_order_detail gets only the click handler and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tv_order_detail, "method 'payResultClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.payResultClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mRlTopCont = null;
    target.mIvPayStateIcon = null;
    target.mTvPayResultDesc = null;
    target.mStateLeft = null;
    target.mTvTag = null;
    target.mLlLikeCont = null;
  }
}
