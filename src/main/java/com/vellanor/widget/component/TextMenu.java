/*
 * A horizontal row built in code: a title TextView with weight 1 that takes the free width, then a
 * content TextView that wraps its text at the right end. The title is read once from android:text
 * in the layout when the view is inflated; setContent only changes the right-hand text.
 */
package com.vellanor.widget.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tappable menu row: the title on the left, taken from the layout's android:text, and an
 * optional content text on the right (set with setContent).
 */
public class TextMenu extends LinearLayout {
    private TextView mTitleView;
    private TextView mContentView;

    public TextMenu(Context context) {
        // With no attributes the title stays empty, as nothing else here sets it.
        this(context, null);
    }

    public TextMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(15);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mContentView = new TextView(context);
        mContentView.setTextSize(14);
        mContentView.setTextColor(Color.parseColor("#999999"));
        if (attrs != null) {
            // A one-element attribute array, so index 0 is android:text; ta.getText(0) gives null
            // when the layout omits it, leaving the title empty.
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            mTitleView.setText(ta.getText(0));
            ta.recycle();
        }
        // Zero width with weight 1 lets the title fill whatever the content leaves, which pushes
        // the content to the right edge.
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mContentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContent(String content) {
        mContentView.setText(content);
    }
}
