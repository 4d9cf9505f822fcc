/*
 * Screen for redeeming a prize deal. It shows the deal passed in the intent, collects a delivery
 * address, and keeps exactly one of two payment toggles checked. It then sends the order through
 * AwardConfirmPresenter. handlerConfirmOrderData takes an OrderPayResult and either starts a
 * payment through PayUtil or finishes the screen when nothing is owed. A PaySuccessReceiver is
 * registered in onCreate and removed in onDestroy; it finishes the screen when a PAY_SUCESS_ACTION
 * broadcast arrives.
 */
package com.vellanor.ui.award;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.vellanor.R;
import com.vellanor.bean.address.Address;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.order.OrderPayResult;
import com.vellanor.pay.PayUtil;
import com.vellanor.ui.address.AddrManagementActivity;
import com.vellanor.ui.award.presenter.AwardConfirmPresenter;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Toast;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(AwardConfirmPresenter.class)
public class AwardConfirmActivity extends BaseActivity<AwardConfirmPresenter> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final int REQUEST_SELECT_ADDRESS = 1;
    /**
     * Intent extra key holding the Serializable Deal to redeem; without it the screen closes at
     * once.
     */
    public static final String EXTRAL_DEAL = "extral_deal";
    public static final String PAY_SUCESS_ACTION = "com.vellanor.pay.success";
    private Deal giftDeal;
    private ImageView ivGiftImage;
    private TextView tvGiftName;
    private TextView tvGiftValue;
    private LinearLayout llAddress;
    private TextView tvAddress;
    private TextView tvMoney;
    private ToggleButton tbWeChatPay;
    private ToggleButton tbAliPay;
    private TextView tvConfirm;
    private PaySuccessReceiver paySuccessReceiver;
    /**
     * Express fee plus unit price, computed in initData; it decides whether a payment is started
     * after the order is confirmed.
     */
    private Float payAmout;

    private LinearLayout payLayout;
    private Address address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_confirm);
        setToolbarTitle("奖品兑换");
        giftDeal = (Deal) getIntent().getSerializableExtra(EXTRAL_DEAL);
        // Returning here means that for a missing deal the receiver is never registered and no
        // views are set up.
        if (giftDeal == null) {
            Toast.toastCenter("兑奖商品数据为空");
            finish();
            return;
        }
        paySuccessReceiver = new PaySuccessReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PAY_SUCESS_ACTION);
        registerReceiver(paySuccessReceiver, intentFilter);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        ivGiftImage = (ImageView) findViewById(R.id.ivGiftImage);
        tvGiftName = (TextView) findViewById(R.id.tvGiftName);
        tvGiftValue = (TextView) findViewById(R.id.tvGiftValue);
        llAddress = (LinearLayout) findViewById(R.id.llAddress);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        payLayout = (LinearLayout) findViewById(R.id.payLayout);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tbWeChatPay = (ToggleButton) findViewById(R.id.tbWeChatPay);
        tbAliPay = (ToggleButton) findViewById(R.id.tbAliPay);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
    }

    private void initData() {
        // This runs before initEvent attaches the listeners, so the default (tbWeChatPay on,
        // tbAliPay off) is set without triggering onCheckedChanged.
        setAliPayChecked(false);
        tvGiftName.setText(giftDeal.getName());
        tvGiftValue.setText(getString(R.string.unit) + giftDeal.getMarketUnitPrice());
        ImageUtil.load(this, giftDeal.getImg(), ivGiftImage, R.mipmap.ic_pig_circle);
        // For example, an express fee of 8 and a unit price of 0 give 8.0, so the payment row is
        // shown with the fee. If both are 0 the total is 0.0, and the row is hidden but keeps its
        // space.
        payAmout = Float.valueOf(giftDeal.getExpressFee()) + Float.valueOf(giftDeal.getUnitPrice());
        if (Float.valueOf(payAmout) <= 0) {
            payLayout.setVisibility(View.INVISIBLE);
        } else {
            payLayout.setVisibility(View.VISIBLE);
            tvMoney.setText(getString(R.string.unit) + giftDeal.getExpressFee());
        }
    }

    private void initEvent() {
        tvConfirm.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        tbWeChatPay.setOnCheckedChangeListener(this);
        tbAliPay.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm:
                confirmOrder();
                break;
            case R.id.llAddress:
                //选择地址
                Bundle bundle = new Bundle();
                bundle.putBoolean("editMode", false);
                bundle.putBoolean("isShowNotUse", false);
                bundle.putBoolean("isShowAddLayout", true);
                Intent intent = new Intent(this, AddrManagementActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
                break;
        }
    }

    public void confirmOrder() {
        // An order can't be sent without an address, and the address is only set in
        // onActivityResult.
        if(address ==null){
              Toast.toastShort("请选择地址");
            return;
        }
        getPresenter().confirmOrder(giftDeal, address);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 is acted on; any other code leaves the current address unchanged.
        if (resultCode == 3) {
            switch (requestCode) {
                case REQUEST_SELECT_ADDRESS:
                    address = (Address) data.getSerializableExtra("address");
                    tvAddress.setText(address.getRealAddress());
                    break;
            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking tbWeChatPay calls setAliPayChecked(false), which turns tbAliPay off. That fires
        // this method again with false, and the second setAliPayChecked(false) changes nothing. No
        // further callback follows, because CompoundButton only notifies on a real change, so
        // exactly one toggle stays checked.
        switch(buttonView.getId()){
            case R.id.tbWeChatPay:
                setAliPayChecked(!isChecked);
                break;

            case R.id.tbAliPay:
                setAliPayChecked(isChecked);
                break;
        }
    }

    public boolean isAliPayChecked() {
        return tbAliPay.isChecked();
    }

    /**
     * Keeps the two toggles opposite: true turns tbAliPay on and tbWeChatPay off, false does the
     * reverse.
     */
    public void setAliPayChecked(boolean checked) {
        tbWeChatPay.setChecked(!checked);
        tbAliPay.setChecked(checked);
    }


    /**
     * Any non-empty message is shown first. Only status code 0 goes further. If payAmout is above
     * 0, the order id goes to PayUtil for the checked method; otherwise the screen simply closes.
     * Other codes only show the message.
     */
    public void handlerConfirmOrderData(OrderPayResult t) {
        if(t!=null){
            if(!TextUtils.isEmpty(t.getMsg())){
                Toast.toastShort(t.getMsg());
            }
            if (t !=null && t.getStatusCode() == 0) {
                if (payAmout > 0) {
                    if(isAliPayChecked()){
                        PayUtil.aliPay(this, t.getId(), 1);
                    }else{
                        PayUtil.wxPay(this, t.getId(), 1);
                    }

                } else {
                    finish();
                }
            }
        }

    }

    public class PaySuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Closing here ends the redemption flow after a successful payment; broadcasts reach
            // this receiver only while it is registered.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the receiver is only registered when a gift deal was passed in
        if (paySuccessReceiver != null) {
            unregisterReceiver(paySuccessReceiver);
        }
    }
}
