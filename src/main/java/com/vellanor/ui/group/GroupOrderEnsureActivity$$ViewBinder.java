/*
 * Connects the views of the group order confirmation layout to the matching fields of
 * GroupOrderEnsureActivity. bind looks up each view by resource id in source and stores it on the
 * target, cast to the field's type. unbind sets those same fields back to null. The activity calls
 * bind through ButterKnife.bind(this) after setContentView in onCreate, and unbind through
 * ButterKnife.unbind(this) in onDestroy, so the fields are set only between those two calls.
 */
package com.vellanor.ui.group;

import android.view.View;

import com.vellanor.R;

/**
 * The type parameter lets this binder fill the activity or any subclass of it, since it only
 * touches fields the activity declares.
 */
public class GroupOrderEnsureActivity$$ViewBinder<T extends com.vellanor.ui.group.GroupOrderEnsureActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, which throws an exception naming the field in the
   * quoted text when the id is not in the layout, so the layout must contain all 23 ids. castView
   * converts the found view to the declared field type and also fails with that description when
   * the types don't match.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mSvRoot'");
    target.mSvRoot = finder.castView(view, R.id.scroll_view, "field 'mSvRoot'");
    // mGroupSubmit is declared as a plain View, so the found view is stored as is, without
    // castView.
    view = finder.findRequiredView(source, R.id.include_group_submit, "field 'mGroupSubmit'");
    target.mGroupSubmit = view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_username, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'mTvUserPhone'");
    target.mTvUserPhone = finder.castView(view, R.id.tv_user_phone, "field 'mTvUserPhone'");
    view = finder.findRequiredView(source, R.id.tv_user_detail_address, "field 'mTvUserAddress'");
    target.mTvUserAddress = finder.castView(view, R.id.tv_user_detail_address, "field 'mTvUserAddress'");
    view = finder.findRequiredView(source, R.id.tv_order_deal_price, "field 'mTvOrderDealPrice'");
    target.mTvOrderDealPrice = finder.castView(view, R.id.tv_order_deal_price, "field 'mTvOrderDealPrice'");
    view = finder.findRequiredView(source, R.id.tv_balance_desc, "field 'mTvBalanceDesc'");
    target.mTvBalanceDesc = finder.castView(view, R.id.tv_balance_desc, "field 'mTvBalanceDesc'");
    view = finder.findRequiredView(source, R.id.tv_balance_num, "field 'mTvBalanceAccount'");
    target.mTvBalanceAccount = finder.castView(view, R.id.tv_balance_num, "field 'mTvBalanceAccount'");
    view = finder.findRequiredView(source, R.id.tv_balance_reduce, "field 'mTvBalanceReduce'");
    target.mTvBalanceReduce = finder.castView(view, R.id.tv_balance_reduce, "field 'mTvBalanceReduce'");
    // Both pay rows are bound as RelativeLayout. castView follows the declared field type, not the
    // mRv prefix of the field names.
    view = finder.findRequiredView(source, R.id.rl_zhifubao_layout, "field 'mRvAliPay'");
    target.mRvAliPay = finder.castView(view, R.id.rl_zhifubao_layout, "field 'mRvAliPay'");
    view = finder.findRequiredView(source, R.id.rl_weixin_layout, "field 'mRvWeChat'");
    target.mRvWeChat = finder.castView(view, R.id.rl_weixin_layout, "field 'mRvWeChat'");
    view = finder.findRequiredView(source, R.id.tv_order_deal_name, "field 'mTvOrderDealName'");
    target.mTvOrderDealName = finder.castView(view, R.id.tv_order_deal_name, "field 'mTvOrderDealName'");
    view = finder.findRequiredView(source, R.id.tv_cart_order_payAmount, "field 'mOrderPayAmount'");
    target.mOrderPayAmount = finder.castView(view, R.id.tv_cart_order_payAmount, "field 'mOrderPayAmount'");
    view = finder.findRequiredView(source, R.id.tv_cart_expressDesc, "field 'mSubmitExpressDesc'");
    target.mSubmitExpressDesc = finder.castView(view, R.id.tv_cart_expressDesc, "field 'mSubmitExpressDesc'");
    view = finder.findRequiredView(source, R.id.tv_express_fee, "field 'mExpressFee'");
    target.mExpressFee = finder.castView(view, R.id.tv_express_fee, "field 'mExpressFee'");
    // The pay-choice indicators are ImageViews; the activity's onClick swaps their drawables to
    // mark which method is selected.
    view = finder.findRequiredView(source, R.id.cb_payWay_weixin, "field 'mCbPayWayWx'");
    target.mCbPayWayWx = finder.castView(view, R.id.cb_payWay_weixin, "field 'mCbPayWayWx'");
    view = finder.findRequiredView(source, R.id.cb_payWay_zhifubao, "field 'mCbPayWayZfb'");
    target.mCbPayWayZfb = finder.castView(view, R.id.cb_payWay_zhifubao, "field 'mCbPayWayZfb'");
    view = finder.findRequiredView(source, R.id.iv_use_balance_img, "field 'mIvUseBalanceDesc'");
    target.mIvUseBalanceDesc = finder.castView(view, R.id.iv_use_balance_img, "field 'mIvUseBalanceDesc'");
    view = finder.findRequiredView(source, R.id.btn_commit_order, "field 'mBtnOrderCommit'");
    target.mBtnOrderCommit = finder.castView(view, R.id.btn_commit_order, "field 'mBtnOrderCommit'");
    // GroupPayView is a custom widget, so the layout element at this id must be that class or a
    // subclass of it, or the cast fails.
    view = finder.findRequiredView(source, R.id.group_pay_view, "field 'mGroupPayView'");
    target.mGroupPayView = finder.castView(view, R.id.group_pay_view, "field 'mGroupPayView'");
    view = finder.findRequiredView(source, R.id.rl_use_balance_layout, "field 'mRlyUseBalance'");
    target.mRlyUseBalance = finder.castView(view, R.id.rl_use_balance_layout, "field 'mRlyUseBalance'");
    view = finder.findRequiredView(source, R.id.rl_order_address_layout, "field 'mRlyAddress'");
    target.mRlyAddress = finder.castView(view, R.id.rl_order_address_layout, "field 'mRlyAddress'");
    view = finder.findRequiredView(source, R.id.rl_address_user_info, "field 'mRlyUserInfo'");
    target.mRlyUserInfo = finder.castView(view, R.id.rl_address_user_info, "field 'mRlyUserInfo'");
  }

  /**
   * Nulls the same 23 fields that bind set, which drops the activity's references to the view
   * tree. Any use of these fields after onDestroy then throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mSvRoot = null;
    target.mGroupSubmit = null;
    target.mTvUserName = null;
    target.mTvUserPhone = null;
    target.mTvUserAddress = null;
    target.mTvOrderDealPrice = null;
    target.mTvBalanceDesc = null;
    target.mTvBalanceAccount = null;
    target.mTvBalanceReduce = null;
    target.mRvAliPay = null;
    target.mRvWeChat = null;
    target.mTvOrderDealName = null;
    target.mOrderPayAmount = null;
    target.mSubmitExpressDesc = null;
    target.mExpressFee = null;
    target.mCbPayWayWx = null;
    target.mCbPayWayZfb = null;
    target.mIvUseBalanceDesc = null;
    target.mBtnOrderCommit = null;
    target.mGroupPayView = null;
    target.mRlyUseBalance = null;
    target.mRlyAddress = null;
    target.mRlyUserInfo = null;
  }
}
