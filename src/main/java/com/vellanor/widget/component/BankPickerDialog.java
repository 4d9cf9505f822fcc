/*
 * Builds the picker's view in code on each showBottomSelectWindow call: a bar with cancel and
 * confirm above a WheelView over mBanks, shown through DialogUtil.showDialog. setBanks and
 * setOnBankInfoListener must come before showing. Confirm reads the wheel's current index at tap
 * time, passes that string to the listener and closes the dialog. Cancel only closes it.
 */
package com.vellanor.widget.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellanor.thirdframework.baidumap.SelectDialog;
import com.vellanor.util.DialogUtil;
import com.vellanor.widget.wheelview.WheelView;
import com.vellanor.widget.wheelview.adapters.ArrayWheelAdapter;

/**
 * Bottom picker: a wheel over the strings given to setBanks, with cancel and confirm. Confirm
 * hands the chosen string to the OnBankInfoListener.
 */
public class BankPickerDialog {
    private final Context mContext;
    /**
     * Held by reference from setBanks; the wheel adapter and the confirm handler both index into
     * this array.
     */
    private String[] mBanks;
    private OnBankInfoListener mListener;

    public interface OnBankInfoListener {
        void getBankInfo(String bankInfo);
    }

    public BankPickerDialog(Context context) {
        mContext = context;
    }

    public void setBanks(String[] banks) {
        mBanks = banks;
    }

    public void setOnBankInfoListener(OnBankInfoListener listener) {
        mListener = listener;
    }

    public void showBottomSelectWindow(Activity activity) {
        // With null or empty banks no dialog appears and the listener is never called.
        if (mBanks == null || mBanks.length == 0) return;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(mContext);
        TextView cancel = barButton("取消", Gravity.LEFT);
        TextView confirm = barButton("确定", Gravity.RIGHT);
        // Equal weights of 1 with zero width split the bar into two halves; gravity puts cancel's
        // text at the left and confirm's at the right.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        final WheelView wheel = new WheelView(mContext);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mBanks));
        // Five rows are visible and the first entry is selected, so confirming without scrolling
        // gives banks[0].
        wheel.setVisibleItems(5);
        wheel.setCurrentItem(0);
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The click handlers are attached after the dialog exists, because both close that dialog
        // instance.
        final SelectDialog dialog = DialogUtil.showDialog(activity, root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog closes whether or not one was set.
                if (mListener != null) {
                    mListener.getBankInfo(mBanks[wheel.getCurrentItem()]);
                }
                dialog.cancel();
            }
        });
    }

    private TextView barButton(String text, int gravity) {
        TextView tv = new TextView(mContext);
        // 12 dp turned into pixels with the screen density, for example 36 px at density 3.0.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setGravity(gravity);
        tv.setTextSize(16);
        tv.setText(text);
        return tv;
    }
}
