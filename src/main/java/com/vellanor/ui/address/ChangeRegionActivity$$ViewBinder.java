/*
 * Binds the views of ChangeRegionActivity: bind assigns the required recycler view to the
 * activity's field, and sends clicks on the search container to the activity's searchRegion
 * through a debouncing listener. unbind clears only the recycler view field.
 */
package com.vellanor.ui.address;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;
import com.vellanor.widget.recycleview.BaseRecyclerView;

public class ChangeRegionActivity$$ViewBinder<T extends ChangeRegionActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = (BaseRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");

        View view;
        view = (View) finder.findRequiredView(source, R.id.rl_search_cont, "method 'searchRegion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.searchRegion(clickedView);
            }
        });

    }

    @Override public void unbind(T target) {
        // The click listener is not removed here; only the field reference is dropped.
        target.recyclerView = null;
    }
}
