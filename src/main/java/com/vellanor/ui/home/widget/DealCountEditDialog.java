/*
 * Centered dialog for editing a deal quantity for a chosen spec. Deal, spec and starting count
 * come from the full constructor or setDealData. The count is copied into the text field only when
 * the view is built, so setDealData must be called before the dialog is first shown for the field
 * to show it. Minus and plus change the field by one; confirm parses it and hands the deal, spec
 * and count to the listener without closing the dialog. Empty input shows the project's centered
 * toast, while the zero case uses the platform Toast.
 */
package com.vellanor.ui.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.Spec;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.Toast;

public class DealCountEditDialog extends Dialog implements View.OnClickListener, TextWatcher {
    private final Context mContext;
    /**
     * Read only in initView; after the first show, edits live in the text field.
     */
    private int mCount;
    private Deal mDeal;
    private Spec mSpec;
    private Button btnDecrease, btnIncrease;
    private EditText etDealCount;
    private OnDealCountEditConfirmListener mListener;

    /**
     * Leaves deal and spec null and the count 0 until setDealData is called.
     */
    public DealCountEditDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
    }

    public DealCountEditDialog(Context context, Deal deal, Spec spec, int count) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        this.mDeal = deal;
        mSpec = spec;
        mCount = count;
    }

    /**
     * Deal and spec set here reach the listener on the next confirm, but a new count shows only if
     * the view has not been built yet.
     */
    public void setDealData(Deal deal, Spec spec, int count) {
        this.mDeal = deal;
        mSpec = spec;
        mCount = count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.AlertDialogStyle);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        Window window = getWindow();
        // 50dp padding on each side of the decor view, with MATCH_PARENT width, leaves a margin
        // between the dialog and the screen edges.
        window.getDecorView().setPadding(DensityUtils.dp2px(mContext, 50f), 0, DensityUtils.dp2px(mContext, 50f), 0);
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        // Tapping outside closes the dialog without notifying the listener.
        setCanceledOnTouchOutside(true);
        initView();

    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_deal_count_edit, null);
        btnDecrease = (Button) view.findViewById(R.id.btn_deal_decrease);
        btnIncrease = (Button) view.findViewById(R.id.btn_deal_increase);
        etDealCount = (EditText) view.findViewById(R.id.et_deal_count);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

        setContentView(view);

        // Text is set before the watcher is added, so the caret is placed here explicitly.
        etDealCount.setText(mCount+"");
        etDealCount.setSelection(etDealCount.getText().length());

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        etDealCount.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_deal_decrease:
                String strCount = etDealCount.getText().toString().trim();
                if (TextUtils.isEmpty(strCount)){
                    Toast.toastCenter("请输入商品数量!");
                    return;
                }
                int d = Integer.valueOf(strCount);
                // Decrease refuses at 0: "1" becomes "0", and another press on "0" shows the
                // toast.
                if (d <= 0){
                    android.widget.Toast.makeText(mContext, "商品数量不能为负", android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }
                d--;
                // setText fires afterTextChanged, which moves the caret to the end.
                etDealCount.setText(""+d);
                break;
            case R.id.btn_deal_increase:
                String sCount = etDealCount.getText().toString().trim();
                if (TextUtils.isEmpty(sCount)){
                    Toast.toastCenter("请输入商品数量!");
                    return;
                }
                // No upper bound is applied; "9" becomes "10".
                int icount = Integer.valueOf(sCount) + 1;
                etDealCount.setText(icount+"");
                break;
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_confirm:
                String strCount1 = etDealCount.getText().toString().trim();
                if (TextUtils.isEmpty(strCount1)) {
                    Toast.toastCenter("请输入商品数量!");
                    return;
                }

                // Any parsed value, including 0, is passed on with the current mDeal and mSpec,
                // which may be null if only the short constructor was used.
                int count = Integer.valueOf(strCount1);
                if (mListener != null){
                    mListener.dealCountEditConfirm(mDeal,mSpec,count);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the caret at the end after every change, typed or from the buttons.
        etDealCount.setSelection(etDealCount.getText().length());
    }
    /**
     * Receives the deal and spec held by the dialog, and the confirmed count.
     */
    public interface OnDealCountEditConfirmListener{
        void dealCountEditConfirm(Deal deal, Spec spec, int count);
    }
    public void setOnDealCountEditConfirmListener(OnDealCountEditConfirmListener listener){
        mListener = listener;
    }
}
