/*
 * Attaches every view of the order confirmation layout to a field of NdaOrderEnsureActivity and
 * wires the clickable ones to its ClickHandle method, following ButterKnife's ViewBinder contract.
 * ButterKnife.bind(this) in the activity's onCreate runs bind after setContentView, so every id
 * can already be found; unbind clears the same fields again. Each view is looked up by id, cast to
 * its field's declared type and stored. For ten of them a debouncing click listener also forwards
 * the click to ClickHandle, which switches on the view id.
 */
package com.vellanor.ui.order;

import android.view.View;

import butterknife.ButterKnife;

import com.vellanor.R;

public class NdaOrderEnsureActivity$$ViewBinder<T extends NdaOrderEnsureActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For an activity, source is the activity itself and lookups go through its findViewById. The
   * first lookup that fails throws and stops binding, so the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an IllegalStateException that carries this description when the id
    // is absent from the layout. A missing view therefore fails at bind time instead of showing up
    // later as a null field.
    view = finder.findRequiredView(source, R.id.choose_date_time_tv, "field 'mChooseDateTimeTv'");
    // castView casts to the field's declared type, TextView here, and throws an exception naming
    // the field if the layout uses an incompatible view class.
    target.mChooseDateTimeTv = finder.castView(view, R.id.choose_date_time_tv, "field 'mChooseDateTimeTv'");
    // The description names both the field and ClickHandle because one view serves both. It is
    // looked up once, and the same reference then gets the listener.
    view = finder.findRequiredView(source, R.id.rl_choose_date_time, "field 'mRlChooseDateTime' and method 'ClickHandle'");
    target.mRlChooseDateTime = finder.castView(view, R.id.rl_choose_date_time, "field 'mRlChooseDateTime'");
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // post has run on the main thread, so a double tap calls ClickHandle once. The flag is shared
    // by all such listeners, so a quick tap on another bound view is dropped too.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ClickHandle(p0);
        }
      });
    // A click listener on the RadioGroup itself fires only for taps on the group's own area,
    // because its radio buttons consume their own clicks. Choosing a button is reported through
    // the checked-change listener that the activity sets in initView.
    view = finder.findRequiredView(source, R.id.rg_deliver_type, "field 'mRgDeliveryType' and method 'ClickHandle'");
    target.mRgDeliveryType = finder.castView(view, R.id.rg_deliver_type, "field 'mRgDeliveryType'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ClickHandle(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_deliver_container, "field 'mRlDeliver'");
    target.mRlDeliver = finder.castView(view, R.id.rl_deliver_container, "field 'mRlDeliver'");
    view = finder.findRequiredView(source, R.id.rb_deliver_service, "field 'mRbDeliverService'");
    target.mRbDeliverService = finder.castView(view, R.id.rb_deliver_service, "field 'mRbDeliverService'");
    // rb_user_pick is a child of rg_deliver_type, so a tap on it first toggles the button, which
    // fires the checked-change callback, and then runs this listener into ClickHandle.
    view = finder.findRequiredView(source, R.id.rb_user_pick, "field 'mRbUerPick' and method 'ClickHandle'");
    target.mRbUerPick = finder.castView(view, R.id.rb_user_pick, "field 'mRbUerPick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ClickHandle(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rv_user_info, "field 'mRvUserInfo'");
    target.mRvUserInfo = finder.castView(view, R.id.rv_user_info, "field 'mRvUserInfo'");
    view = finder.findRequiredView(source, R.id.rv_address_layout, "field 'mRvAddress' and method 'ClickHandle'");
    target.mRvAddress = finder.castView(view, R.id.rv_address_layout, "field 'mRvAddress'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ClickHandle(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_username, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'mTvContact'");
    target.mTvContact = finder.castView(view, R.id.tv_contact, "field 'mTvContact'");
    view = finder.findRequiredView(source, R.id.tv_address_detail, "field 'mTvAddressDetail'");
    target.mTvAddressDetail = finder.castView(view, R.id.tv_address_detail, "field 'mTvAddressDetail'");
    view = finder.findRequiredView(source, R.id.ll_coupon_container, "field 'mLlCouponContainer'");
    target.mLlCouponContainer = finder.castView(view, R.id.ll_coupon_container, "field 'mLlCouponContainer'");
    view = finder.findRequiredView(source, R.id.tv_coupon_platform, "field 'mTvCouponPlateform' and method 'ClickHandle'");
    target.mTvCouponPlateform = finder.castView(view, R.id.tv_coupon_platform, "field 'mTvCouponPlateform'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ClickHandle(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_coupon_delivery, "field 'mTvCouponDelivery' and method 'ClickHandle'");
    target.mTvCouponDelivery = finder.castView(view, R.id.tv_coupon_delivery, "field 'mTvCouponDelivery'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ClickHandle(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'mTvAmount'");
    target.mTvAmount = finder.castView(view, R.id.tv_amount, "field 'mTvAmount'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'mEdtRemark'");
    target.mEdtRemark = finder.castView(view, R.id.et_remark, "field 'mEdtRemark'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'ClickHandle'");
    target.mBtnCommit = finder.castView(view, R.id.btn_commit, "field 'mBtnCommit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ClickHandle(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.view_order_commit, "field 'view_order_commit'");
    // The field is declared as plain View, so the found view is stored without castView.
    target.view_order_commit = view;
    view = finder.findRequiredView(source, R.id.lv_deal_info, "field 'mDealerView'");
    target.mDealerView = finder.castView(view, R.id.lv_deal_info, "field 'mDealerView'");
    view = finder.findRequiredView(source, R.id.dv_gift_info, "field 'mDvGiftView'");
    target.mDvGiftView = finder.castView(view, R.id.dv_gift_info, "field 'mDvGiftView'");
    // A click on tips_btn makes ClickHandle reload the order from the presenter.
    view = finder.findRequiredView(source, R.id.tips_btn, "field 'mBtnNetError' and method 'ClickHandle'");
    target.mBtnNetError = finder.castView(view, R.id.tips_btn, "field 'mBtnNetError'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ClickHandle(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_deliver_time, "field 'deliverTimeCon'");
    target.deliverTimeCon = finder.castView(view, R.id.rl_deliver_time, "field 'deliverTimeCon'");
    view = finder.findRequiredView(source, R.id.rl_notice_container, "field 'mRlNoticeCont'");
    target.mRlNoticeCont = finder.castView(view, R.id.rl_notice_container, "field 'mRlNoticeCont'");
    view = finder.findRequiredView(source, R.id.rg_notice_cont, "field 'mRgNotice' and method 'ClickHandle'");
    target.mRgNotice = finder.castView(view, R.id.rg_notice_cont, "field 'mRgNotice'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ClickHandle(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fl_timer, "field 'mFlTime'");
    target.mFlTime = finder.castView(view, R.id.fl_timer, "field 'mFlTime'");
    view = finder.findRequiredView(source, R.id.tv_notice_tag, "field 'mTvNoticeTag'");
    target.mTvNoticeTag = finder.castView(view, R.id.tv_notice_tag, "field 'mTvNoticeTag'");
    view = finder.findRequiredView(source, R.id.tv_deal_amount, "field 'mTvDealAmount'");
    target.mTvDealAmount = finder.castView(view, R.id.tv_deal_amount, "field 'mTvDealAmount'");
    view = finder.findRequiredView(source, R.id.tv_express, "field 'mTvExpress'");
    target.mTvExpress = finder.castView(view, R.id.tv_express, "field 'mTvExpress'");
    view = finder.findRequiredView(source, R.id.tv_coupon_amount, "field 'mTvCouponAmount'");
    target.mTvCouponAmount = finder.castView(view, R.id.tv_coupon_amount, "field 'mTvCouponAmount'");
    view = finder.findRequiredView(source, R.id.tv_pay_amount, "field 'mTvPayAmount'");
    target.mTvPayAmount = finder.castView(view, R.id.tv_pay_amount, "field 'mTvPayAmount'");
    view = finder.findRequiredView(source, R.id.rl_pickup_layout, "field 'mRlPickUpLay'");
    target.mRlPickUpLay = finder.castView(view, R.id.rl_pickup_layout, "field 'mRlPickUpLay'");
    view = finder.findRequiredView(source, R.id.ll_bottom_tips, "field 'mLlBottomTips'");
    target.mLlBottomTips = finder.castView(view, R.id.ll_bottom_tips, "field 'mLlBottomTips'");
    view = finder.findRequiredView(source, R.id.tv_bottom_desc, "field 'mTvBottomDesc'");
    target.mTvBottomDesc = finder.castView(view, R.id.tv_bottom_desc, "field 'mTvBottomDesc'");
    view = finder.findRequiredView(source, R.id.iv_bottom_close, "field 'mIvBottomClose' and method 'ClickHandle'");
    target.mIvBottomClose = finder.castView(view, R.id.iv_bottom_close, "field 'mIvBottomClose'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ClickHandle(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pickup_address, "field 'mTvPickUpAdd'");
    target.mTvPickUpAdd = finder.castView(view, R.id.tv_pickup_address, "field 'mTvPickUpAdd'");
    view = finder.findRequiredView(source, R.id.tv_contacts, "field 'mTvContacts'");
    target.mTvContacts = finder.castView(view, R.id.tv_contacts, "field 'mTvContacts'");
  }

  /**
   * Clears every field set in bind, so code touching these fields afterwards gets null. The click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mChooseDateTimeTv = null;
    target.mRlChooseDateTime = null;
    target.mRgDeliveryType = null;
    target.mRlDeliver = null;
    target.mRbDeliverService = null;
    target.mRbUerPick = null;
    target.mRvUserInfo = null;
    target.mRvAddress = null;
    target.mTvUserName = null;
    target.mTvContact = null;
    target.mTvAddressDetail = null;
    target.mLlCouponContainer = null;
    target.mTvCouponPlateform = null;
    target.mTvCouponDelivery = null;
    target.mTvAmount = null;
    target.mEdtRemark = null;
    target.mBtnCommit = null;
    target.mScrollView = null;
    target.view_order_commit = null;
    target.mDealerView = null;
    target.mDvGiftView = null;
    target.mBtnNetError = null;
    target.deliverTimeCon = null;
    target.mRlNoticeCont = null;
    target.mRgNotice = null;
    target.mFlTime = null;
    target.mTvNoticeTag = null;
    target.mTvDealAmount = null;
    target.mTvExpress = null;
    target.mTvCouponAmount = null;
    target.mTvPayAmount = null;
    target.mRlPickUpLay = null;
    target.mLlBottomTips = null;
    target.mTvBottomDesc = null;
    target.mIvBottomClose = null;
    target.mTvPickUpAdd = null;
    target.mTvContacts = null;
  }
}
