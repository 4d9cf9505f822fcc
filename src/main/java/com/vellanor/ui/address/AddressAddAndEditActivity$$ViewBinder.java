/*
 * Connects the address editor's eight views to the fields of the activity passed in. The building
 * text view also gets a debouncing click listener that calls selectBuildingInfo, so a double tap
 * within one frame opens the picker only once. unbind sets all eight fields back to null, so the
 * activity's views must not be touched after its onDestroy has run.
 */
package com.vellanor.ui.address;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class AddressAddAndEditActivity$$ViewBinder<T extends AddressAddAndEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'mEtUserName'");
    target.mEtUserName = finder.castView(view, R.id.et_user_name, "field 'mEtUserName'");
    view = finder.findRequiredView(source, R.id.rg_gender, "field 'mRgGender'");
    target.mRgGender = finder.castView(view, R.id.rg_gender, "field 'mRgGender'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'mTvCity'");
    target.mTvCity = finder.castView(view, R.id.tv_city, "field 'mTvCity'");
    view = finder.findRequiredView(source, R.id.tv_region_name, "field 'mTvRegionName'");
    target.mTvRegionName = finder.castView(view, R.id.tv_region_name, "field 'mTvRegionName'");
    // The building field is the only view here that is both stored and made clickable. Its click
    // opens the picker instead of taking typed text.
    view = finder.findRequiredView(source, R.id.tv_build, "field 'mTvBuild' and method 'selectBuildingInfo'");
    target.mTvBuild = finder.castView(view, R.id.tv_build, "field 'mTvBuild'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectBuildingInfo(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_house_number, "field 'mEtHouseNumber'");
    target.mEtHouseNumber = finder.castView(view, R.id.et_house_number, "field 'mEtHouseNumber'");
  }

  @Override public void unbind(T target) {
    target.mLlContent = null;
    target.mEtUserName = null;
    target.mRgGender = null;
    target.mEtPhone = null;
    target.mTvCity = null;
    target.mTvRegionName = null;
    target.mTvBuild = null;
    target.mEtHouseNumber = null;
  }
}
