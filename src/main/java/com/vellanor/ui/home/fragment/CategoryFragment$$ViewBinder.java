/*
 * Connects the category fragment's annotated fields and click handlers to the views in its layout,
 * using ButterKnife's finder to look views up by resource id. bind must run after the layout
 * exists, and unbind clears the fragment's view references afterwards.
 */
package com.vellanor.ui.home.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CategoryFragment$$ViewBinder<T extends com.vellanor.ui.home.fragment.CategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so each bound view
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.category_recyclerView, "field 'oneCategoryRecyclerView'");
    target.oneCategoryRecyclerView = finder.castView(view, R.id.category_recyclerView, "field 'oneCategoryRecyclerView'");
    view = finder.findRequiredView(source, R.id.subcategory_recyclerView, "field 'twoCategoryRecyclerView'");
    target.twoCategoryRecyclerView = finder.castView(view, R.id.subcategory_recyclerView, "field 'twoCategoryRecyclerView'");
    // line_sub is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.line_sub, "field 'line_sub'");
    target.line_sub = view;
    view = finder.findRequiredView(source, R.id.product_recyclerView, "field 'productRecyclerView'");
    target.productRecyclerView = finder.castView(view, R.id.product_recyclerView, "field 'productRecyclerView'");
    view = finder.findRequiredView(source, R.id.content_container, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.content_container, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tips, "field 'lnyTips'");
    target.lnyTips = finder.castView(view, R.id.tips, "field 'lnyTips'");
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'tips_btn'");
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so a
    // fast double tap reloads once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.tips_btn();
        }
      });
    view = finder.findRequiredView(source, R.id.searcher, "method 'searcher'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // castParam casts the clicked view to ImageView to match the searcher parameter.
          target.searcher(
            finder.<ImageView>castParam(p0, "doClick", 0, "searcher", 0)
          );
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.oneCategoryRecyclerView = null;
    target.twoCategoryRecyclerView = null;
    target.line_sub = null;
    target.productRecyclerView = null;
    target.ptrFrame = null;
    target.toolbar = null;
    target.lnyTips = null;
  }
}
