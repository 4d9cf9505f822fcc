/*
 * Binds three views of SelectCityActivity by resource id into its fields and clears them again on
 * unbind.
 */
package com.vellanor.ui.address.cityselect;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vellanor.R;

public class SelectCityActivity$$ViewBinder<T extends SelectCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Uses findRequiredView for each view, so the layout must contain all three ids before bind is
    // called.
    view = finder.findRequiredView(source, R.id.lv_all_city, "field 'mCityListView'");
    target.mCityListView = finder.castView(view, R.id.lv_all_city, "field 'mCityListView'");
    view = finder.findRequiredView(source, R.id.side_letter_bar, "field 'mLetterBar'");
    target.mLetterBar = finder.castView(view, R.id.side_letter_bar, "field 'mLetterBar'");
    view = finder.findRequiredView(source, R.id.tv_letter_overlay, "field 'overlay'");
    target.overlay = finder.castView(view, R.id.tv_letter_overlay, "field 'overlay'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the bound fields so the views are no longer referenced after unbind.
    target.mCityListView = null;
    target.mLetterBar = null;
    target.overlay = null;
  }
}
