package com.vellanor.widget.component.ad.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: createView builds the page's view, UpdateUI then binds the item at position.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
