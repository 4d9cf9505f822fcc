package com.vellanor.thirdframework.baidumap;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Dialog in the given style whose whole content is the given view.
 */
public class SelectDialog extends Dialog {
    private final View mView;

    public SelectDialog(Context context, int theme, View view) {
        super(context, theme);
        mView = view;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }

    public View getView() {
        return mView;
    }
}
