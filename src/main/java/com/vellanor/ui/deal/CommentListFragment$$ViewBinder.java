/*
 * Binds the refresh frame and list for CommentListFragment by looking up each required view in the
 * source and casting it to its field type; unbind clears both fields again.
 */
package com.vellanor.ui.deal;

import android.view.View;

import butterknife.ButterKnife;

import com.vellanor.R;

public class CommentListFragment$$ViewBinder<T extends CommentListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content_container, "field 'ptrFrame'");
        target.ptrFrame = finder.castView(view, R.id.content_container, "field 'ptrFrame'");
        view = finder.findRequiredView(source, R.id.comment_recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.comment_recyclerView, "field 'recyclerView'");
    }

    /**
     * Leaves ptrFrame null, which the fragment's endRefresh runnable checks before use.
     */
    @Override public void unbind(T target) {
        target.ptrFrame = null;
        target.recyclerView = null;
    }
}
