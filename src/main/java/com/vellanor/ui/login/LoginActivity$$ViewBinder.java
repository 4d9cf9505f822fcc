/*
 * Connects LoginActivity's layout to its fields and handlers. bind looks up each view by id in
 * source, casts it to the field's declared type and stores it on target. It then attaches click or
 * checked-change listeners that forward to the activity's handler methods. unbind clears only the
 * seven stored fields; the agreement check box and the WeChat view keep their listeners because
 * they are never stored.
 */
package com.vellanor.ui.login;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

/**
 * Butter knife
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message when the id is absent, so
    // every id listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.verifyCodeEdit, "field 'verifyCodeEdit'");
    target.verifyCodeEdit = finder.castView(view, R.id.verifyCodeEdit, "field 'verifyCodeEdit'");
    view = finder.findRequiredView(source, R.id.phoneEdit, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.phoneEdit, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.recommand, "field 'recommand'");
    target.recommand = finder.castView(view, R.id.recommand, "field 'recommand'");
    view = finder.findRequiredView(source, R.id.eulaText, "field 'eulaText'");
    target.eulaText = finder.castView(view, R.id.eulaText, "field 'eulaText'");
    view = finder.findRequiredView(source, R.id.tv_voice, "field 'tv_voiceVerify' and method 'tv_voiceVerifyOnClick'");
    target.tv_voiceVerify = finder.castView(view, R.id.tv_voice, "field 'tv_voiceVerify'");
    // The debounced listener ignores rapid repeat clicks. castParam converts the clicked View to
    // the handler's parameter type, which is TextView here and Button for loginBtn.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_voiceVerifyOnClick(finder.castParam(p0, "doClick", 0, "tv_voiceVerifyOnClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'loginBtnOnClick'");
    target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginBtnOnClick(finder.castParam(p0, "doClick", 0, "loginBtnOnClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.verifyBtn, "field 'verifyBtn' and method 'verifyBtnTextView'");
    target.verifyBtn = finder.castView(view, R.id.verifyBtn, "field 'verifyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.verifyBtnTextView(finder.castParam(p0, "doClick", 0, "verifyBtnTextView", 0));
      }
    });
    // Only a listener is attached and the box is not kept on the activity. The cast to
    // CompoundButton is what lets the view accept a checked-change listener.
    view = finder.findRequiredView(source, R.id.eulaCheckBox, "method 'ceulaCheckBoxChanges'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.ceulaCheckBoxChanges(finder.castParam(p0, "onCheckedChanged", 0, "ceulaCheckBoxChanges", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.weChat_tv, "method 'weChatLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // weChatLogin takes no arguments, so the clicked view is not passed on.
        target.weChatLogin();
      }
    });
  }

  /**
   * Runs through ButterKnife.unbind from the activity's onDestroy. Callbacks that arrive
   * afterwards see these fields as null.
   */
  @Override public void unbind(T target) {
    target.verifyCodeEdit = null;
    target.phoneEdit = null;
    target.recommand = null;
    target.eulaText = null;
    target.tv_voiceVerify = null;
    target.loginBtn = null;
    target.verifyBtn = null;
  }
}
