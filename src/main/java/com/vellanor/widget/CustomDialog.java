/*
 * Provides a dialog whose window is as wide as the screen minus 80dp, plus a Builder that collects
 * texts, listeners and an optional content view. Builder.show() inflates the dialog layout, wires
 * it and displays it. Each part of the layout is shown or hidden according to whether its text or
 * view was supplied. The buttons report clicks through DialogInterface.OnClickListener, passing
 * the built dialog. Builder fields are read only inside show(), so every setter must run before
 * it.
 */
package com.vellanor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.util.DensityUtils;

public class CustomDialog extends Dialog {
    /**
     * onCreate needs a Context for the window and density services, and every constructor stores
     * it here.
     */
    private Context mContext;
    public CustomDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public CustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE); // 获取窗口管理对象
        Display display = wm.getDefaultDisplay(); // 获取显示设备
        // getAttributes hands back the window's params, and setAttributes pushes the changed width
        // back so it takes effect.
        WindowManager.LayoutParams window = getWindow().getAttributes();
        window.width = display.getWidth() - DensityUtils.dp2px(mContext, 80); // 宽度为屏幕宽度减去80dp
        getWindow().setAttributes(window);
        getWindow().setWindowAnimations(R.style.AlertDialogStyle);
    }




    public static class Builder {

        private Context mCt;

        private String mStrPosition;
        private String mStrCancel;
        private String mMessage;
        private View mContentView;

        /**
         * Both flags default to false. Without their setters, the close icon is hidden and the
         * dialog ignores back presses and outside touches.
         */
        private boolean mIsShowClose;
        private boolean mCancelable;    //点击“返回键”dialog是否消失
        private DialogInterface.OnDismissListener mOnDismissListener;

        private DialogInterface.OnClickListener mPositionClick;
        private DialogInterface.OnClickListener mCancelClick;


        public Builder(Context ct) {
            this.mCt = ct;

        }


        public Builder setPositionText(String strPosition, DialogInterface.OnClickListener click) {
            this.mStrPosition = strPosition;
            this.mPositionClick = click;

            return this;
        }

        /**
         * This overload changes only the label and leaves any cancel listener set earlier in
         * place.
         */
        public Builder setCancelText(String strCancel) {
            this.mStrCancel = strCancel;

            return this;
        }

        public Builder setCancelText(String strCancel, DialogInterface.OnClickListener click) {
            this.mStrCancel = strCancel;
            this.mCancelClick = click;

            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;

            return this;
        }

        public Builder setIsShowClose(boolean isShow){
            this.mIsShowClose = isShow;

            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.mOnDismissListener = onDismissListener;

            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;

            return this;
        }

        public Builder setView(View view){
            this.mContentView = view;

            return this;
        }


        public CustomDialog show() {

            final CustomDialog dialog = new CustomDialog(mCt, R.style.custom_dialog);
            dialog.mContext = this.mCt;
            // The same flag controls both back-key cancelling and outside-touch cancelling.
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCancelable);
            if(mOnDismissListener != null) {
                dialog.setOnDismissListener(mOnDismissListener);
            }
            LayoutInflater inflater = (LayoutInflater) mCt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_widget_item, null);

            LinearLayout layoutContent = (LinearLayout) layout.findViewById(R.id.lv_content_view);
            // A view that already has a parent makes addView throw IllegalStateException, so the
            // view passed to setView must be detached before show().
            if(mContentView != null){
                layoutContent.setVisibility(View.VISIBLE);
                layoutContent.addView(mContentView);
            }

            TextView tvContent = (TextView) layout.findViewById(R.id.tv_message);
            // TextUtils.isEmpty treats null and "" alike, so an unset message hides the text view.
            if(!TextUtils.isEmpty(mMessage)) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(mMessage);
            }else {
                tvContent.setVisibility(View.GONE);
            }

            Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
            if(!TextUtils.isEmpty(mStrCancel)) {
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText(mStrCancel);
            } else {
                btnCancel.setVisibility(View.GONE);
            }

            // The cancel button always dismisses the dialog, after the optional callback has run
            // with BUTTON_NEGATIVE.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mCancelClick != null)
                        mCancelClick.onClick(dialog, Dialog.BUTTON_NEGATIVE);

                    dialog.dismiss();
                }
            });

            final Button btnPositive = (Button) layout.findViewById(R.id.btn_enter);

            if(!TextUtils.isEmpty(mStrPosition)) {
                btnPositive.setText(mStrPosition);
                btnPositive.setVisibility(View.VISIBLE);
            } else {
                btnPositive.setVisibility(View.GONE);
            }

            View layoutBottom = layout.findViewById(R.id.lv_bottom);
            View lineView = layout.findViewById(R.id.line);
            // The button bar and its divider line are hidden only when neither button has text;
            // one label is enough to show both.
            if(TextUtils.isEmpty(mStrPosition) && TextUtils.isEmpty(mStrCancel)) {
                layoutBottom.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }else {
                layoutBottom.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }

            // Unlike cancel, the positive button never dismisses the dialog. The supplied listener
            // must call dismiss on the dialog it receives if the dialog should close.
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mPositionClick != null)
                        mPositionClick.onClick(dialog, Dialog.BUTTON_POSITIVE);
                }
            });


            ImageView ivDismiss = (ImageView) layout.findViewById(R.id.iv_dismiss);
            // The close icon dismisses without calling either button listener, though a dismiss
            // listener set through the Builder still fires.
            ivDismiss.setVisibility(mIsShowClose ? View.VISIBLE : View.GONE);
            ivDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // The content is set before show() so the window opens with the wired layout. The
            // returned dialog lets callers dismiss it later.
            dialog.setContentView(layout);
            dialog.show();
            return dialog;
        }
    }
}
