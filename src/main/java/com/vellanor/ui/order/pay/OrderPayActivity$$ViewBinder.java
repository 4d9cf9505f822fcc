/*
 * Connects OrderPayActivity's view fields to the views found by id in the given source, and sends
 * clicks on six of those views to the activity's single click method. bind looks up each view with
 * findRequiredView, casts it with castView, assigns it to its field and, for clickable views,
 * attaches a listener. unbind clears the same fields afterwards.
 */
package com.vellanor.ui.order.pay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class OrderPayActivity$$ViewBinder<T extends com.vellanor.ui.order.pay.OrderPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the source has no view with that id, so a layout missing any of
   * these ids stops binding instead of leaving a null field. The quoted field or method
   * description is the text used in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.ll_timeout_cont, "field 'mLlTimeoutLayout'");
    target.mLlTimeoutLayout = finder.castView(view, R.id.ll_timeout_cont, "field 'mLlTimeoutLayout'");
    view = finder.findRequiredView(source, R.id.tv_timeout_desc, "field 'mTvTimeoutDesc'");
    target.mTvTimeoutDesc = finder.castView(view, R.id.tv_timeout_desc, "field 'mTvTimeoutDesc'");
    view = finder.findRequiredView(source, R.id.tv_countdown_time, "field 'mCountDownTextView'");
    target.mCountDownTextView = finder.castView(view, R.id.tv_countdown_time, "field 'mCountDownTextView'");
    view = finder.findRequiredView(source, R.id.tv_pay_amount, "field 'mTvPayAmount'");
    target.mTvPayAmount = finder.castView(view, R.id.tv_pay_amount, "field 'mTvPayAmount'");
    view = finder.findRequiredView(source, R.id.rl_balance_layout, "field 'mRlBalanceLayout' and method 'click'");
    target.mRlBalanceLayout = finder.castView(view, R.id.rl_balance_layout, "field 'mRlBalanceLayout'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run the reset it
    // posts after the first click, so a quick double tap on a payment row reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is final so the anonymous listener can capture it. Every clickable view calls the
        // same click method, and that method tells the views apart by their id.
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_balance_desc, "field 'mTvBalanceDesc'");
    target.mTvBalanceDesc = finder.castView(view, R.id.tv_balance_desc, "field 'mTvBalanceDesc'");
    view = finder.findRequiredView(source, R.id.tv_balance_num, "field 'mTvBalanceNum'");
    target.mTvBalanceNum = finder.castView(view, R.id.tv_balance_num, "field 'mTvBalanceNum'");
    view = finder.findRequiredView(source, R.id.iv_balance_tag, "field 'mIvBalanceTag'");
    target.mIvBalanceTag = finder.castView(view, R.id.iv_balance_tag, "field 'mIvBalanceTag'");
    view = finder.findRequiredView(source, R.id.rl_weixin_layout, "field 'mRlWeixinLayout' and method 'click'");
    target.mRlWeixinLayout = finder.castView(view, R.id.rl_weixin_layout, "field 'mRlWeixinLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_weixin_tag, "field 'mIvWeixinTag'");
    target.mIvWeixinTag = finder.castView(view, R.id.iv_weixin_tag, "field 'mIvWeixinTag'");
    view = finder.findRequiredView(source, R.id.rl_zhifubao_layout, "field 'mAlipayLayout' and method 'click'");
    target.mAlipayLayout = finder.castView(view, R.id.rl_zhifubao_layout, "field 'mAlipayLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_zhifubao_tag, "field 'mIvAlipayTag'");
    target.mIvAlipayTag = finder.castView(view, R.id.iv_zhifubao_tag, "field 'mIvAlipayTag'");
    view = finder.findRequiredView(source, R.id.rl_bank_layout, "field 'mRlBankLayout' and method 'click'");
    target.mRlBankLayout = finder.castView(view, R.id.rl_bank_layout, "field 'mRlBankLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bank_tag, "field 'mIvBankTag'");
    target.mIvBankTag = finder.castView(view, R.id.iv_bank_tag, "field 'mIvBankTag'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'click'");
    target.mBtnPay = finder.castView(view, R.id.btn_pay, "field 'mBtnPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // tips_btn is bound only for its click and gets no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, so the activity no longer holds those views after
   * unbinding. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mScrollView = null;
    target.mLlTimeoutLayout = null;
    target.mTvTimeoutDesc = null;
    target.mCountDownTextView = null;
    target.mTvPayAmount = null;
    target.mRlBalanceLayout = null;
    target.mTvBalanceDesc = null;
    target.mTvBalanceNum = null;
    target.mIvBalanceTag = null;
    target.mRlWeixinLayout = null;
    target.mIvWeixinTag = null;
    target.mAlipayLayout = null;
    target.mIvAlipayTag = null;
    target.mRlBankLayout = null;
    target.mIvBankTag = null;
    target.mBtnPay = null;
  }
}
