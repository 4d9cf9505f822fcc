/*
 * Wires the comment list screen's views into a CommentListActivity: bind looks up each required
 * view in the given source by id, casts it to the field's type and stores it on the target, and
 * also attaches a debounced click listener to the go-to-top button that forwards to the activity's
 * homeClick. unbind clears the same seven fields so the activity holds no view references
 * afterwards.
 */
package com.vellanor.ui.deal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class CommentListActivity$$ViewBinder<T extends CommentListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, so a layout without any of these ids breaks at bind time rather than later with
        // a null field.
        view = finder.findRequiredView(source, R.id.content_container, "field 'ptrFrame'");
        target.ptrFrame = finder.castView(view, R.id.content_container, "field 'ptrFrame'");
        view = finder.findRequiredView(source, R.id.comment_recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.comment_recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.ll_top, "field 'mLlTop'");
        target.mLlTop = finder.castView(view, R.id.ll_top, "field 'mLlTop'");
        view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'commentNum'");
        target.commentNum = finder.castView(view, R.id.tv_comment_num, "field 'commentNum'");
        view = finder.findRequiredView(source, R.id.tv_comment_good, "field 'commentgood'");
        target.commentgood = finder.castView(view, R.id.tv_comment_good, "field 'commentgood'");
        view = finder.findRequiredView(source, R.id.cb_onlyImg, "field 'cbOnlyImg'");
        target.cbOnlyImg = finder.castView(view, R.id.cb_onlyImg, "field 'cbOnlyImg'");
        view = finder.findRequiredView(source, R.id.goTop, "field 'goTop' and method 'homeClick'");
        target.goTop = finder.castView(view, R.id.goTop, "field 'goTop'");
        // Debouncing drops rapid repeat taps, so one burst of clicks reaches homeClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.homeClick(clickedView);
            }
        });
    }

    /**
     * The activity's endRefresh checks ptrFrame for null, which is the state these assignments
     * leave it in.
     */
    @Override public void unbind(T target) {
        target.ptrFrame = null;
        target.recyclerView = null;
        target.mLlTop = null;
        target.commentNum = null;
        target.commentgood = null;
        target.cbOnlyImg = null;
        target.goTop = null;
    }
}
