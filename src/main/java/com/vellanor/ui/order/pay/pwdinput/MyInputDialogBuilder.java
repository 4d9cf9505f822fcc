/*
 * Wraps one Dialog built with the myinputpwd_dialog style and configures it through chained
 * setters that each return this same builder, ending with show or dismiss. The dialog's Window is
 * fetched lazily by the first window setter and cached in a field so later setters reuse it;
 * setContentView, show and dismiss act on the dialog directly.
 */
package com.vellanor.ui.order.pay.pwdinput;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vellanor.R;

/**
 * 描述：带输入框的dialog
 */

public class MyInputDialogBuilder {
    private Dialog dialog;
    /**
     * Null until setGravity, setWidthMatchParent or setAnimStyle first runs; each of them fills it
     * from dialog.getWindow().
     */
    private Window window;

    public MyInputDialogBuilder(Context context) {
        dialog = new Dialog(context, R.style.myinputpwd_dialog);
    }

    public MyInputDialogBuilder(Context context, boolean mCancelable) {
        dialog = new Dialog(context, R.style.myinputpwd_dialog);
        dialog.setCancelable(mCancelable);
    }

    public MyInputDialogBuilder setContentView(View v) {
        dialog.setContentView(v);
        return this;
    }

    public MyInputDialogBuilder setGravity(int gravity) {
        if (window == null) {
            window = dialog.getWindow();
        }
        window.setGravity(gravity);
        return this;

    }

    public MyInputDialogBuilder setWidthMatchParent() {
        if (window == null) {
            window = dialog.getWindow();
        }
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        return this;

    }

    public MyInputDialogBuilder setAnimStyle(int animStyle) {
        if (window == null) {
            window = dialog.getWindow();
        }
        window.setWindowAnimations(animStyle);
        return this;

    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
