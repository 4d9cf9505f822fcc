/*
 * Builds the whole dialog in code and wraps a few calls onto that dialog and the password grid it
 * holds. builder() has to run before setMoney, setListener, show, getPsw or hint, because only
 * builder() assigns mDialog, mTvMoney and mPasswordView. Each builder() call replaces all three,
 * so calls made on the old dialog no longer affect what a later show() displays.
 */
package com.vellanor.widget.password;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pay-password dialog: amount, six-digit password grid and a close button. builder() makes a
 * fresh dialog (empty password) each time; closing it by the button or back calls the
 * OnDialogCloseListener, while hint() dismisses it silently.
 */
public class DialogWithPsw {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTvMoney;
    private GridPasswordView mPasswordView;
    private OnDialogCloseListener mCloseListener;

    public interface OnDialogCloseListener {
        void onDialogClose();
    }

    public DialogWithPsw(Context context) {
        mContext = context;
    }

    public DialogWithPsw builder() {
        // 16 dp in pixels, for example 32 px at density 2.0; it is used for the outer padding, the
        // gap after the close mark and the space above and below the amount.
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout titleBar = new LinearLayout(mContext);
        TextView close = new TextView(mContext);
        close.setText("×");
        close.setTextSize(22);
        close.setPadding(0, 0, padding, 0);
        TextView title = new TextView(mContext);
        title.setText("请输入支付密码");
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        titleBar.addView(close);
        // Width 0 with weight 1 gives the title all the width left after the close mark, so its
        // centred text sits in the rest of the bar.
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleBar);

        mTvMoney = new TextView(mContext);
        mTvMoney.setTextSize(24);
        mTvMoney.setGravity(Gravity.CENTER);
        mTvMoney.setPadding(0, padding, 0, padding);
        root.addView(mTvMoney, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mPasswordView = new GridPasswordView(mContext);
        root.addView(mPasswordView);

        mDialog = new Dialog(mContext);
        // Has to come before setContentView, because Android rejects window feature requests once
        // the content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        // A cancel, such as the back key, reaches the close listener this way; dismiss() alone, as
        // in hint(), does not fire onCancel.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                notifyClose();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss rather than cancel, so onCancel does not also fire and the listener is
                // called once, by the next line.
                mDialog.dismiss();
                notifyClose();
            }
        });
        return this;
    }

    private void notifyClose() {
        if (mCloseListener != null) {
            mCloseListener.onDialogClose();
        }
    }

    public DialogWithPsw setMoney(String money) {
        // The amount is shown after the currency sign exactly as passed, so "12.50" shows as
        // ¥12.50.
        mTvMoney.setText("¥" + money);
        return this;
    }

    /**
     * The listener goes straight to the grid, so it hears every digit change and the finished
     * password.
     */
    public DialogWithPsw setListener(GridPasswordView.OnPasswordChangedListener listener) {
        mPasswordView.setOnPasswordChangedListener(listener);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public String getPsw() {
        return mPasswordView.getPassWord();
    }

    /**
     * Hides the dialog without calling the close listener (used once the password is entered).
     */
    public void hint() {
        mDialog.dismiss();
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        mCloseListener = listener;
    }
}
