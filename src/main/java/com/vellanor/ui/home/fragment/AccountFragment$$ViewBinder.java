/*
 * Connects the account screen's layout to AccountFragment's fields and tap handlers through
 * ButterKnife's Finder. bind looks up each view by id inside source, casts it to the field's
 * declared type and stores it on target. It then attaches click listeners that forward to one of
 * three handler methods on target, and those handlers tell the views apart by the clicked view's
 * id. unbind clears the view fields, so bind must have run before any code reads them, and they
 * read as null after unbind.
 */
package com.vellanor.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;
import com.vellanor.ui.home.widget.ReboundScrollView;
import com.vellanor.ui.home.widget.SpaceTextView;

/**
 * The bound fields on AccountFragment have no access modifier, so this class in the same package
 * can assign them directly. The type parameter lets the same binder serve any subclass of
 * AccountFragment.
 */
public class AccountFragment$$ViewBinder<T extends com.vellanor.ui.home.fragment.AccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup because each view is needed only until it is stored or
    // given its listener.
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error. The layout must therefore contain all 31 ids used here: 13 for fields
    // and 18 for listeners.
    view = finder.findRequiredView(source, R.id.iv_user_icon, "field 'userIcon'");
    // castView infers the wanted type from the field being assigned, ImageView here. A layout
    // element of another type makes the call fail instead of storing a wrong view.
    target.userIcon = finder.castView(view, R.id.iv_user_icon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.badge1, "field 'badge1'");
    target.badge1 = finder.castView(view, R.id.badge1, "field 'badge1'");
    view = finder.findRequiredView(source, R.id.badge2, "field 'badge2'");
    target.badge2 = finder.castView(view, R.id.badge2, "field 'badge2'");
    view = finder.findRequiredView(source, R.id.badge3, "field 'badge3'");
    target.badge3 = finder.castView(view, R.id.badge3, "field 'badge3'");
    view = finder.findRequiredView(source, R.id.badge4, "field 'badge4'");
    target.badge4 = finder.castView(view, R.id.badge4, "field 'badge4'");
    view = finder.findRequiredView(source, R.id.badge_message, "field 'badgeMessage'");
    target.badgeMessage = finder.castView(view, R.id.badge_message, "field 'badgeMessage'");
    view = finder.findRequiredView(source, R.id.rebound_scrollView, "field 'reboundScrollView'");
    // The layout element with this id must really be a ReboundScrollView, or the cast fails.
    target.reboundScrollView = finder.castView(view, R.id.rebound_scrollView, "field 'reboundScrollView'");
    view = finder.findRequiredView(source, R.id.iv_rebound, "field 'reboungIv'");
    target.reboungIv = finder.castView(view, R.id.iv_rebound, "field 'reboungIv'");
    view = finder.findRequiredView(source, R.id.tv_balance_count, "field 'mTvBalanceCount'");
    // The three counter fields are SpaceTextView, so the balance, coupon and integral ids must
    // point at that widget.
    target.mTvBalanceCount = finder.castView(view, R.id.tv_balance_count, "field 'mTvBalanceCount'");
    view = finder.findRequiredView(source, R.id.tv_coupon_count, "field 'mTvCouponCount'");
    target.mTvCouponCount = finder.castView(view, R.id.tv_coupon_count, "field 'mTvCouponCount'");
    view = finder.findRequiredView(source, R.id.tv_integral_count, "field 'mTvIntegralCount'");
    target.mTvIntegralCount = finder.castView(view, R.id.tv_integral_count, "field 'mTvIntegralCount'");
    // Both the edit icon and its surrounding layout route to userLayoutOnClick, so tapping either
    // one behaves the same.
    view = finder.findRequiredView(source, R.id.iv_account_edit, "method 'userLayoutOnClick'");
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick. target is final
    // so the anonymous class can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userLayoutOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_account_edit, "method 'userLayoutOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userLayoutOnClick(p0);
      }
    });
    // Seven ids from here down to rl_refund share textViewOnClick, which picks the action by
    // switching on p0's id.
    view = finder.findRequiredView(source, R.id.rl_needPay, "method 'textViewOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_needDeiver, "method 'textViewOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_needReceiving, "method 'textViewOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_needEvaluate, "method 'textViewOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.showAllOrder, "method 'textViewOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_integral, "method 'textViewOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_refund, "method 'textViewOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewOnClick(p0);
      }
    });
    // The nine ids from here to the end of bind share textMenuOnClick, which also switches on the
    // clicked view's id.
    view = finder.findRequiredView(source, R.id.address_manager, "method 'textMenuOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textMenuOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_account_coupon, "method 'textMenuOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textMenuOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mytry, "method 'textMenuOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textMenuOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_account_balance, "method 'textMenuOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textMenuOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_more, "method 'textMenuOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textMenuOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tm_message, "method 'textMenuOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textMenuOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tm_dealer, "method 'textMenuOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textMenuOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_suggestion, "method 'textMenuOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textMenuOnClick(p0);
      }
    });
    // If any lookup throws part-way through bind, the fields and listeners set before it stay in
    // place.
    view = finder.findRequiredView(source, R.id.ll_invite, "method 'textMenuOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textMenuOnClick(p0);
      }
    });
  }

  /**
   * Clears exactly the 13 fields that bind assigned. The click listeners stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.userIcon = null;
    target.name = null;
    target.mTvAddress = null;
    target.badge1 = null;
    target.badge2 = null;
    target.badge3 = null;
    target.badge4 = null;
    target.badgeMessage = null;
    target.reboundScrollView = null;
    target.reboungIv = null;
    target.mTvBalanceCount = null;
    target.mTvCouponCount = null;
    target.mTvIntegralCount = null;
  }
}
