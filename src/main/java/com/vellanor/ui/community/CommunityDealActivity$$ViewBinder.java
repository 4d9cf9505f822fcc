/*
 * Binds four views from the inflated layout into CommunityDealActivity's fields by resource id and
 * clears them again on unbind. It is driven by ButterKnife.bind and ButterKnife.unbind in the
 * activity.
 */
package com.vellanor.ui.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.vellanor.R;

public class CommunityDealActivity$$ViewBinder<T extends com.vellanor.ui.community.CommunityDealActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent and names the quoted field in its message;
        // castView then checks the view's type before the field is assigned.
        view = (View) finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
        target.ll_container = (LinearLayout) finder.castView(view, R.id.ll_container, "field 'll_container'");
        view = (View) finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
        target.recycleview = (RecyclerView) finder.castView(view, R.id.recycleview, "field 'recycleview'");
        view = (View) finder.findRequiredView(source, R.id.content_container, "field 'content_container'");
        target.content_container = (FrameLayout) finder.castView(view, R.id.content_container, "field 'content_container'");
        view = (View) finder.findRequiredView(source, R.id.car_layout, "field 'car_layout'");
        target.car_layout = (RelativeLayout) finder.castView(view, R.id.car_layout, "field 'car_layout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields stops the activity keeping references to its views after onDestroy.
        target.ll_container = null;
        target.recycleview = null;
        target.content_container = null;
        target.car_layout = null;
    }
}
