/*
 * Lets the user pick WeChat or Alipay for a recharge and confirm it. The layout is inflated and
 * its views are looked up in onCreate. The two option rows switch the selection and its check
 * images, and the pay button reports the current choice to the OnClickPayListener given to the
 * constructor. The dismiss view, the back key and touches outside all close the dialog.
 */
package com.vellanor.ui.balance.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellanor.R;

public class BalanceRechargeDialog extends Dialog {

    private Context mContext;
    private final static int PAY_WEIXIN = 0;
    private final static int PAY_ALIPAY = 1;
    /**
     * Chosen method sent with startPay. It starts as WeChat (0), the code the recharge presenter
     * treats as WeChat, while 1 means Alipay.
     */
    private int mSelectedPayWay = PAY_WEIXIN;

    private View v_dialog_balance_recharge_dismiss;
    private TextView tv_dialog_balance_recharge_money;
    private RelativeLayout rl_weixin_layout;
    private ImageView iv_weixin_tag;
    private RelativeLayout rl_zhifubao_layout;
    private ImageView iv_zhifubao_tag;
    private Button bt_dialog_balance_recharge_pay;
    private OnClickPayListener clickPayListener;

    public BalanceRechargeDialog(@NonNull Context context, OnClickPayListener listener) {
        super(context, R.style.custom_dialog);
        mContext = context;
        clickPayListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        initView();
        initListener();
        setCancelable(true);//back是否关闭
        setCanceledOnTouchOutside(true);//点击外部是否关闭
    }

    private void initView() {
        // Inflated without a parent and then set as the dialog's content, so every view field
        // stays null until onCreate has run.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_balance_recharge_pay_type, null);
        v_dialog_balance_recharge_dismiss = view.findViewById(R.id.v_dialog_balance_recharge_dismiss);
        tv_dialog_balance_recharge_money = (TextView) view.findViewById(R.id.tv_dialog_balance_recharge_money);
        rl_weixin_layout = (RelativeLayout) view.findViewById(R.id.rl_weixin_layout);
        iv_weixin_tag = (ImageView) view.findViewById(R.id.iv_weixin_tag);
        rl_zhifubao_layout = (RelativeLayout) view.findViewById(R.id.rl_zhifubao_layout);
        iv_zhifubao_tag = (ImageView) view.findViewById(R.id.iv_zhifubao_tag);
        bt_dialog_balance_recharge_pay = (Button) view.findViewById(R.id.bt_dialog_balance_recharge_pay);
        setContentView(view);
    }

    private void initListener() {
        v_dialog_balance_recharge_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_weixin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrSelectedPayType(PAY_WEIXIN);
            }
        });
        rl_zhifubao_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrSelectedPayType(PAY_ALIPAY);
            }
        });
        bt_dialog_balance_recharge_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this call; in this class only the dismiss view, the
                // back key or an outside touch close it.
                clickPayListener.startPay(mSelectedPayWay);
            }
        });
    }

    /**
     * Call only after the dialog has been created, for example after show(), because the money
     * TextView is looked up in onCreate. The text is shown as given, without formatting.
     */
    public void setRechargeMoney(String money) {
        tv_dialog_balance_recharge_money.setText(money);
    }

    private void setCurrSelectedPayType(int payWay) {
        // Puts the selected image on the chosen option and the unselected one on the other, then
        // records the choice. Any other value leaves the images and the selection unchanged.
        switch (payWay) {
            case PAY_WEIXIN:
                iv_weixin_tag.setBackgroundResource(R.mipmap.ic_balance_recharge_selected);
                iv_zhifubao_tag.setBackgroundResource(R.mipmap.ic_balance_recharge_unselected);
                mSelectedPayWay = PAY_WEIXIN;
                break;
            case PAY_ALIPAY:
                iv_zhifubao_tag.setBackgroundResource(R.mipmap.ic_balance_recharge_selected);
                iv_weixin_tag.setBackgroundResource(R.mipmap.ic_balance_recharge_unselected);
                mSelectedPayWay = PAY_ALIPAY;
                break;
        }
    }

    /**
     * Implemented by the caller to start payment with the chosen method code, 0 or 1.
     */
    public interface OnClickPayListener {

        void startPay(int selectedPayWay);
    }
}
