/*
 * Binds the four views of one delivery-day row to a DateTimeHolder's fields and clears them in
 * unbind. The holder's constructor calls ButterKnife.bind(this, itemView), so source is the row's
 * root view and each lookup searches only inside that row.
 */
package com.vellanor.ui.order;

import android.view.View;

import butterknife.ButterKnife;

import com.vellanor.R;

public class NdaOrderEnsureActivity$AdapterDateTime$DateTimeHolder$$ViewBinder<T extends NdaOrderEnsureActivity.AdapterDateTime.DateTimeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id is required, so a row layout missing any of them throws while onCreateViewHolder
    // builds the holder.
    view = finder.findRequiredView(source, R.id.rl_send_time, "field 'mRlSendTime'");
    target.mRlSendTime = finder.castView(view, R.id.rl_send_time, "field 'mRlSendTime'");
    view = finder.findRequiredView(source, R.id.send_time_tv, "field 'mSendTimeTv'");
    target.mSendTimeTv = finder.castView(view, R.id.send_time_tv, "field 'mSendTimeTv'");
    view = finder.findRequiredView(source, R.id.rest_date_tv, "field 'mRestDateTv'");
    target.mRestDateTv = finder.castView(view, R.id.rest_date_tv, "field 'mRestDateTv'");
    view = finder.findRequiredView(source, R.id.selected_iv, "field 'mSelectedIv'");
    target.mSelectedIv = finder.castView(view, R.id.selected_iv, "field 'mSelectedIv'");
  }

  @Override public void unbind(T target) {
    target.mRlSendTime = null;
    target.mSendTimeTv = null;
    target.mRestDateTv = null;
    target.mSelectedIv = null;
  }
}
