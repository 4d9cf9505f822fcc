package com.vellanor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.FlowLayout;

/**
 * Lays its children (tag views) left to right and starts a new row when the next one does not
 * fit, as FlowLayout does. Child margins are honoured.
 */
public class TagLayout extends FlowLayout {

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
