/*
 * Links the views of a SelectRegionActivity to its fields and callbacks. bind looks up each
 * required view in the source by id and casts it into the matching target field. It also attaches
 * a text watcher to the search box and debounced click listeners to the search and tips buttons,
 * each of which calls back into the activity. unbind sets the same nine view fields back to null.
 */
package com.vellanor.ui.address;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class SelectRegionActivity$$ViewBinder<T extends SelectRegionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView fails when the id is not in the inflated layout, so every id
   * used here must exist in the activity's layout. The quoted string names the field or method for
   * that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.region_recyclerView, "field 'mRvServerRegion'");
    target.mRvServerRegion = finder.castView(view, R.id.region_recyclerView, "field 'mRvServerRegion'");
    view = finder.findRequiredView(source, R.id.addrs_poi_recyclerView, "field 'mRvBaiduRegion'");
    target.mRvBaiduRegion = finder.castView(view, R.id.addrs_poi_recyclerView, "field 'mRvBaiduRegion'");
    view = finder.findRequiredView(source, R.id.et_search_region, "field 'searchET' and method 'searchET'");
    target.searchET = finder.castView(view, R.id.et_search_region, "field 'searchET'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.searchET();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.ll_center_house, "field 'centerHouseCont'");
    target.centerHouseCont = finder.castView(view, R.id.ll_center_house, "field 'centerHouseCont'");
    view = finder.findRequiredView(source, R.id.tv_region, "field 'currentRegion'");
    target.currentRegion = finder.castView(view, R.id.tv_region, "field 'currentRegion'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'mTag'");
    target.mTag = finder.castView(view, R.id.tv_tag, "field 'mTag'");
    view = finder.findRequiredView(source, R.id.tv_go_center, "field 'goCenter'");
    target.goCenter = finder.castView(view, R.id.tv_go_center, "field 'goCenter'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'mTvCity'");
    target.mTvCity = finder.castView(view, R.id.tv_city, "field 'mTvCity'");
    view = finder.findRequiredView(source, R.id.ll_search_container, "field 'mLlSearchCont'");
    target.mLlSearchCont = finder.castView(view, R.id.ll_search_container, "field 'mLlSearchCont'");
    view = finder.findRequiredView(source, R.id.tv_search, "method 'activityClick'");
    // DebouncingOnClickListener drops clicks that come right after a previous one, so a quick
    // double tap reaches activityClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.activityClick(clicked);
      }
    });
    // Both buttons share activityClick, which tells them apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'activityClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.activityClick(clicked);
      }
    });
  }

  /**
   * The cleared fields are exactly those assigned in bind. The tv_search and tips_btn views have
   * no fields, so nothing is cleared for them.
   */
  @Override public void unbind(T target) {
    target.mRvServerRegion = null;
    target.mRvBaiduRegion = null;
    target.searchET = null;
    target.centerHouseCont = null;
    target.currentRegion = null;
    target.mTag = null;
    target.goCenter = null;
    target.mTvCity = null;
    target.mLlSearchCont = null;
  }
}
