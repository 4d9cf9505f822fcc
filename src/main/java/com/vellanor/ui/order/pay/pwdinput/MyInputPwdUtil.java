/*
 * Creates one InputPwdView and one bottom-aligned, full-width dialog builder holding it, both
 * fixed for this helper's lifetime; show and hide open and dismiss through that builder, while
 * setListener and getInputView reach the same view, e.g. to call reSetView after a wrong password.
 */
package com.vellanor.ui.order.pay.pwdinput;

import android.content.Context;
import android.view.Gravity;

/**
 * Shows an InputPwdView in a full-width dialog at the bottom of the screen.
 */
public class MyInputPwdUtil {
    private final InputPwdView mInputView;
    private final MyInputDialogBuilder mDialogBuilder;

    public MyInputPwdUtil(Context context) {
        mInputView = new InputPwdView(context);
        mDialogBuilder = new MyInputDialogBuilder(context)
                .setContentView(mInputView)
                .setGravity(Gravity.BOTTOM)
                .setWidthMatchParent();
    }

    public void setListener(InputPwdView.InputPwdListener listener) {
        mInputView.setListener(listener);
    }

    public InputPwdView getInputView() {
        return mInputView;
    }

    public void show() {
        mDialogBuilder.show();
    }

    public void hide() {
        mDialogBuilder.dismiss();
    }
}
