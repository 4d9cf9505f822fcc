/*
 * Shows a six-digit password entry as a row of bordered boxes that only display it. The EditText
 * laid on top holds the text and takes taps and keys, and its TextWatcher redraws the dots and
 * informs the listener after each change. getPassWord and clearPassword read and reset that same
 * EditText, and clearing also empties the boxes through the watcher.
 */
package com.vellanor.widget.password;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes for a numeric password. Input goes to a transparent EditText laid over the boxes;
 * each typed digit shows as a dot in its box.
 */
public class GridPasswordView extends FrameLayout {
    private static final int LENGTH = 6;

    private final TextView[] mCells = new TextView[LENGTH];
    private final EditText mInput;
    private OnPasswordChangedListener mListener;

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The box row and the input field share this 44 dp height, so the invisible field covers
        // the boxes exactly.
        int height = (int) (44 * getResources().getDisplayMetrics().density);
        LinearLayout boxes = new LinearLayout(context);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(1, Color.parseColor("#cccccc"));
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(20);
            cell.setTextColor(Color.BLACK);
            // Each cell gets its own copy of the border drawable rather than six views sharing one
            // instance.
            cell.setBackground(border.getConstantState().newDrawable());
            // Width 0 and weight 1 split the row evenly into six boxes.
            boxes.addView(cell, new LinearLayout.LayoutParams(0, height, 1));
            mCells[i] = cell;
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        mInput = new EditText(context);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps input at six characters, so afterTextChanged never sees more than LENGTH and the
        // dot loop covers every character.
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Hidden text, background and cursor leave only the boxes visible while the field still
        // gets touch and keys.
        mInput.setTextColor(Color.TRANSPARENT);
        mInput.setBackgroundColor(Color.TRANSPARENT);
        mInput.setCursorVisible(false);
        // Added after the box row, so it lies on top and receives the touches.
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                for (int i = 0; i < LENGTH; i++) {
                    // Fills the first psw.length() boxes with a dot and blanks the rest; with
                    // "123", boxes 0 to 2 show dots and 3 to 5 stay empty.
                    mCells[i].setText(i < psw.length() ? "●" : "");
                }
                if (mListener != null) {
                    mListener.onTextChanged(psw);
                    // Fires on every change that leaves exactly six digits, including a deletion
                    // followed by a retype.
                    if (psw.length() == LENGTH) {
                        mListener.onInputFinish(psw);
                    }
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        mListener = listener;
    }

    public String getPassWord() {
        return mInput.getText().toString();
    }

    public void clearPassword() {
        mInput.setText("");
    }
}
