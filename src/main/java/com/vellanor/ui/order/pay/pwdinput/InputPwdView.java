/*
 * Builds a white, vertically stacked pay-password panel in code: a title bar with a close mark and
 * a centred title, a password grid, and a right-aligned link. Clicks on the close mark and the
 * link, and the grid's finished-input event, are forwarded to one InputPwdListener set through
 * setListener; until one is set they are dropped. reSetView empties the grid so the same panel can
 * take another attempt.
 */
package com.vellanor.ui.order.pay.pwdinput;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellanor.widget.password.GridPasswordView;

/**
 * Pay-password panel: a close mark, the title, a six-digit password grid and a "忘记密码?" link.
 * The InputPwdListener hears the close, the finished password and the link.
 */
public class InputPwdView extends LinearLayout {
    private final GridPasswordView mPasswordView;
    /**
     * Null until setListener runs; each callback below checks it, so events arriving before that
     * point are ignored.
     */
    private InputPwdListener mListener;

    public interface InputPwdListener {
        void hide();

        void finishPwd(String pwd);

        void forgetPwd();
    }

    public InputPwdView(Context context) {
        this(context, null);
    }

    public InputPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 16dp in pixels, reused for the outer padding, the close mark's right gap, the grid's top
        // margin and the link's top gap; e.g. density 2.0 gives 32px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        LinearLayout titleBar = new LinearLayout(context);
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(22);
        close.setPadding(0, 0, padding, 0);
        TextView title = new TextView(context);
        title.setText("请输入支付密码");
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        titleBar.addView(close);
        // Width 0 with weight 1 lets the title take all the space left of the close mark, so its
        // text is centred in that remainder rather than across the whole bar.
        titleBar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(titleBar);

        mPasswordView = new GridPasswordView(context);
        LayoutParams gridParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        gridParams.topMargin = padding;
        addView(mPasswordView, gridParams);

        TextView forget = new TextView(context);
        forget.setText("忘记密码?");
        forget.setTextColor(Color.parseColor("#3a8de0"));
        forget.setGravity(Gravity.RIGHT);
        forget.setPadding(0, padding, 0, 0);
        addView(forget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.hide();
            }
        });
        forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.forgetPwd();
            }
        });
        mPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            // Partial input is not reported; only onInputFinish reaches the listener.
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                if (mListener != null) mListener.finishPwd(psw);
            }
        });
    }

    public void setListener(InputPwdListener listener) {
        mListener = listener;
    }

    /**
     * Clears the entered password, e.g. after a wrong one.
     */
    public void reSetView() {
        mPasswordView.clearPassword();
    }
}
