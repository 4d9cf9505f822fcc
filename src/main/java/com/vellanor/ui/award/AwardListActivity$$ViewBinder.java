/*
 * Looks up the two views AwardListActivity uses by id and stores them in its fields, then clears
 * them on unbind. bind throws if either id is missing from the source, because findRequiredView
 * requires the view; unbind sets both fields to null.
 */
package com.vellanor.ui.award;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.vellanor.R;

import in.srain.cube.views.ptr.PtrHTFrameLayout;

public class AwardListActivity$$ViewBinder<T extends AwardListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    // castView checks the found view against the field's type before assigning it.
    target.ptrFrame = (PtrHTFrameLayout) finder.castView(view, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.ptrFrame = null;
    target.mRecyclerView = null;
  }
}
