/*
 * Centered dialog for editing a cart product's quantity, starting from its buyCount. The text
 * field holds the working count: the minus and plus buttons parse it, change it by one and write
 * it back, while confirm parses it and hands the product and count to the listener. Confirm does
 * not dismiss the dialog; only cancel, back or an outside tap closes it. The TextWatcher keeps the
 * caret at the end of the field after every change.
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
import android.widget.Toast;

import com.vellanor.R;
import com.vellanor.bean.cart.CartProduct;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.DensityUtils;

public class CartProductCountEditDialog extends Dialog implements View.OnClickListener, TextWatcher {
    private final Context mContext;
    /**
     * Copied from buyCount once; later edits live only in the text field.
     */
    private int mCount;
    private final CartProduct cartProduct;
    private Button btnDecrease, btnIncrease;
    private EditText etDealCount;
    private OnDealCountEditConfirmListener mListener;

    public CartProductCountEditDialog(BaseActivity context, CartProduct cartProduct) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        this.cartProduct = cartProduct;
        // cartProduct must not be null, or the constructor throws.
        this.mCount =cartProduct.buyCount;
    }

    /**
     * Has no effect; the product is fixed at construction because the field is final.
     */
    public void setCartProduct(CartProduct cartProduct){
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
                    Toast.makeText(mContext, "请输入商品数量!", Toast.LENGTH_SHORT).show();
                    return;
                }
                int d = Integer.valueOf(strCount);
                // Decrease refuses at 0, so the buttons never go below zero: "1" becomes "0", and
                // another press on "0" shows the toast instead.
                if (d <= 0){
                    Toast.makeText(mContext, "商品数量不能为负", Toast.LENGTH_SHORT).show();
                    return;
                }
                d--;
                // setText fires afterTextChanged, which moves the caret to the end.
                etDealCount.setText(""+d);
                break;
            case R.id.btn_deal_increase:
                String sCount = etDealCount.getText().toString().trim();
                if (TextUtils.isEmpty(sCount)){
                    Toast.makeText(mContext, "请输入商品数量!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // No upper bound is applied; for example, "5" becomes "6".
                int icount = Integer.valueOf(sCount) + 1;
                etDealCount.setText(icount+"");
                break;
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_confirm:
                String strCount1 = etDealCount.getText().toString().trim();
                if (TextUtils.isEmpty(strCount1)) {
                    Toast.makeText(mContext, "请输入商品数量!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Any parsed value, including 0, is passed on; the dialog stays open unless the
                // listener closes it.
                int count = Integer.valueOf(strCount1);
                if (mListener != null){
                    mListener.dealCountEditConfirm(cartProduct,count);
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
        // Runs after typed edits too, so the caret jumps to the end even when the user edits in
        // the middle.
        etDealCount.setSelection(etDealCount.getText().length());
    }
    /**
     * Receives the product given at construction and the confirmed count.
     */
    public interface OnDealCountEditConfirmListener{
        void dealCountEditConfirm(CartProduct cartProduct, int count);
    }
    public void setOnDealCountEditConfirmListener(OnDealCountEditConfirmListener listener){
        mListener = listener;
    }
}
