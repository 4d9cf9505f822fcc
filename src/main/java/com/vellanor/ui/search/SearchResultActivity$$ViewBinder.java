/*
 * Binds the search result screen's views to the activity's fields and routes their clicks to it.
 * bind looks up each view by id in source, casts it into the matching field, and attaches a
 * debounced click listener wherever the activity declares its searchClick handler. unbind later
 * clears the field references, so bind has to run before the fields are used and unbind after; the
 * activity does this in onCreate and onDestroy.
 */
package com.vellanor.ui.search;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;
import com.vellanor.widget.recycleview.BaseRecyclerView;

/**
 * T is bounded to SearchResultActivity so its fields can be assigned directly, which means those
 * fields must not be private.
 */
public class SearchResultActivity$$ViewBinder<T extends com.vellanor.ui.search.SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the id is missing from source, and the description string names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.recycler_view_relate, "field 'relateRecyclerView'");
    target.relateRecyclerView = finder.castView(view, R.id.recycler_view_relate, "field 'relateRecyclerView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    // iv_clean and rl_cart_layout are each stored in a field and also clickable, so one lookup
    // serves both the cast and the listener.
    view = finder.findRequiredView(source, R.id.iv_clean, "field 'mIvCleanInput' and method 'searchClick'");
    target.mIvCleanInput = finder.castView(view, R.id.iv_clean, "field 'mIvCleanInput'");
    // All four listeners forward to the same searchClick, which tells the views apart by id; the
    // debouncing base class filters rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_deal_count, "field 'mDealCount'");
    target.mDealCount = finder.castView(view, R.id.tv_deal_count, "field 'mDealCount'");
    view = finder.findRequiredView(source, R.id.rl_cart_layout, "field 'rlCartLayout' and method 'searchClick'");
    target.rlCartLayout = finder.castView(view, R.id.rl_cart_layout, "field 'rlCartLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchClick(clickedView);
      }
    });
    // tips_btn and tv_search only get listeners and are held in no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'searchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "method 'searchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped here; the click listeners set in bind stay on the
    // views.
    target.toolbar = null;
    target.recyclerView = null;
    target.relateRecyclerView = null;
    target.mEtSearch = null;
    target.mIvCleanInput = null;
    target.mDealCount = null;
    target.rlCartLayout = null;
  }
}
