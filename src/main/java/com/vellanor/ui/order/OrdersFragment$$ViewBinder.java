/*
 * Wires OrdersFragment's annotated members to its layout. bind looks up each view by id through
 * ButterKnife's Finder, which fails if a required id is absent. It assigns ptrFrame and
 * recyclerView and attaches a debounced click listener on tips_btn that calls the fragment's
 * tips_btn(). unbind clears the two fields but leaves the listener in place.
 */
package com.vellanor.ui.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class OrdersFragment$$ViewBinder<T extends com.vellanor.ui.order.OrdersFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
		target.ptrFrame = finder.castView(view, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
		// The tips button view is only looked up here to attach the listener; no field keeps it.
		view = finder.findRequiredView(source, R.id.tips_btn, "method 'tips_btn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				android.view.View p0
			) {
				target.tips_btn();
			}
		});
	}

	@Override public void unbind(T target) {
		target.ptrFrame = null;
		target.recyclerView = null;
	}
}
