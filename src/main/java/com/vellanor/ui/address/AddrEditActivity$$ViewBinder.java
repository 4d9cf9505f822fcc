/*
 * Connects AddrEditActivity's fields and click handlers to the views of its layout. bind finds
 * each required view by id, stores it in the matching activity field, and attaches click listeners
 * that forward to deleteBtnOnClick, takeNameeOnClick and addAddrOnClick. unbind clears the same
 * seven fields, so the activity stops referring to its views.
 */
package com.vellanor.ui.address;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class AddrEditActivity$$ViewBinder<T extends AddrEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with a message naming this field and method, when the id is absent.
    // Every id here must therefore exist in the layout that the activity sets before it calls
    // ButterKnife.bind.
    view = finder.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'deleteBtnOnClick'");
    target.deleteBtn = finder.castView(view, R.id.deleteBtn, "field 'deleteBtn'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // handled, so a quick double tap does not send two delete requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView because the handler declares a TextView
        // parameter. The save handler takes a plain View and needs no cast.
        target.deleteBtnOnClick(finder.<TextView>castParam(p0, "doClick", 0, "deleteBtnOnClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tv_take_name, "field 'tv_take_name' and method 'takeNameeOnClick'");
    target.tv_take_name = finder.castView(view, R.id.tv_take_name, "field 'tv_take_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeNameeOnClick(finder.<TextView>castParam(p0, "doClick", 0, "takeNameeOnClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.userEdit, "field 'userName'");
    target.userName = finder.castView(view, R.id.userEdit, "field 'userName'");
    view = finder.findRequiredView(source, R.id.et_take_house_number, "field 'take_house_number'");
    target.take_house_number = finder.castView(view, R.id.et_take_house_number, "field 'take_house_number'");
    view = finder.findRequiredView(source, R.id.phoneEdit, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.phoneEdit, "field 'phoneNum'");
    view = finder.findRequiredView(source, R.id.btn_add_address, "field 'addAddrBtn' and method 'addAddrOnClick'");
    target.addAddrBtn = finder.castView(view, R.id.btn_add_address, "field 'addAddrBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddrOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gender, "field 'gender'");
    target.gender = finder.castView(view, R.id.gender, "field 'gender'");
  }

  /**
   * Reached through ButterKnife.unbind in the activity's onDestroy. Only the field references are
   * cleared; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.deleteBtn = null;
    target.tv_take_name = null;
    target.userName = null;
    target.take_house_number = null;
    target.phoneNum = null;
    target.addAddrBtn = null;
    target.gender = null;
  }
}
