/*
 * Connects PhoneBindActivity's layout to the activity. bind finds each view by its resource id in
 * source and stores it in the matching field of target. It also attaches listeners that pass
 * clicks and the checkbox change on to target's handler methods. unbind clears the six stored view
 * fields, so they are usable only between bind and unbind.
 */
package com.vellanor.ui.login;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class PhoneBindActivity$$ViewBinder<T extends PhoneBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. findRequiredView fails with an error naming the field when
    // the id is absent from source, so a layout missing any of these views stops binding at that
    // point.
    View view;
    view = finder.findRequiredView(source, R.id.verifyCodeEdit, "field 'verifyCodeEdit'");
    target.verifyCodeEdit = finder.castView(view, R.id.verifyCodeEdit, "field 'verifyCodeEdit'");
    view = finder.findRequiredView(source, R.id.phoneEdit, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.phoneEdit, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.eulaText, "field 'eulaText'");
    target.eulaText = finder.castView(view, R.id.eulaText, "field 'eulaText'");
    view = finder.findRequiredView(source, R.id.tv_voice, "field 'tv_voiceVerify' and method 'tv_voiceVerifyOnClick'");
    target.tv_voiceVerify = finder.castView(view, R.id.tv_voice, "field 'tv_voiceVerify'");
    // The debouncing listener drops clicks that come in quick succession, so a double tap reaches
    // tv_voiceVerifyOnClick once. castParam casts the clicked view to the handler's TextView
    // parameter; the strings only name the method and parameter in the error raised on a mismatch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.tv_voiceVerifyOnClick(
          finder.castParam(clickedView, "doClick", 0, "tv_voiceVerifyOnClick", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'loginBtnOnClick'");
    target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.loginBtnOnClick(
          finder.castParam(clickedView, "doClick", 0, "loginBtnOnClick", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.verifyBtn, "field 'verifyBtn' and method 'verifyBtnTextView'");
    target.verifyBtn = finder.castView(view, R.id.verifyBtn, "field 'verifyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.verifyBtnTextView(
          finder.castParam(clickedView, "doClick", 0, "verifyBtnTextView", 0)
        );
      }
    });
    // The checkbox gets a listener but no field, so unbind has nothing of it to clear. Each change
    // passes the button, cast to CheckBox, to ceulaCheckBoxChanges.
    view = finder.findRequiredView(source, R.id.eulaCheckBox, "method 'ceulaCheckBoxChanges'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.ceulaCheckBoxChanges(
          finder.castParam(button, "onCheckedChanged", 0, "ceulaCheckBoxChanges", 0)
        );
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.verifyCodeEdit = null;
    target.phoneEdit = null;
    target.eulaText = null;
    target.tv_voiceVerify = null;
    target.loginBtn = null;
    target.verifyBtn = null;
  }
}
