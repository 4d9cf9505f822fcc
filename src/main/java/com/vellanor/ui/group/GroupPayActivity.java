/*
 * Shows the payment screen for one group order, which arrives as a serialized Intent extra. The
 * order's pay_type sets the button label, and onClick uses the same value to pick a route: Alipay
 * or WeChat through PayUtil, or balance payment through a password dialog whose MD5 digest goes to
 * the presenter. useMemberBao takes a SupperResult; on success it opens the group result screen
 * and closes this one. A countdown built from the order's time string closes the screen when it
 * ends. It is stopped in onStop and set again from the same time in onRestart.
 */
package com.vellanor.ui.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vellanor.R;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.group.MyGroupOrderInfo;
import com.vellanor.http.cache.UserCache;
import com.vellanor.pay.PayUtil;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.group.presenter.GroupPayPresenter;
import com.vellanor.util.MD5;
import com.vellanor.widget.CountDownTimerView;
import com.vellanor.widget.password.DialogWithPsw;
import com.vellanor.widget.password.GridPasswordView;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(GroupPayPresenter.class)
public class GroupPayActivity extends BaseActivity<GroupPayPresenter> implements View.OnClickListener {

    /**
     * Extra keys shared by startGroupTipActivity, which writes them, and onCreate, which reads the
     * order back.
     */
    private static final String TAG_MY_GROUP_ORDER_INFO = "MyGroupOrderInfo";
    private static final String TAG_IS_TIME = "isvistime";
    private Button mBtnPay;
    private TextView mTvTip;
    private TextView mTvService;
    private CountDownTimerView mCountDownTimer;  // 显示倒计时
    private IWXAPI mMsgApi;
    /**
     * Copied from the order in initData: 0 is Alipay, 1 is WeChat and 2 is balance. Any other
     * value leaves the button label empty, and onClick then does nothing.
     */
    private int payType;  // 支付方式
    private MyGroupOrderInfo mMyGroupOrderInfo; // 团订单信息
    /**
     * Cached in onCreate so each payment call can use it without walking the order bean again.
     */
    private int groupOrderId;
    /**
     * Created lazily on the first showPswDialog call and then reused, so the retry button in
     * showResultDialog builds on the same dialog instance.
     */
    private DialogWithPsw dialogWithPsw;

    /**
     * The order travels as a Serializable extra. onCreate dereferences it at once, so callers must
     * pass a non-null order.
     */
    public static void startGroupTipActivity(Context context, boolean isVisTime, MyGroupOrderInfo myGroupOrderInfo) {
        Intent intent = new Intent(context, GroupPayActivity.class);
        intent.putExtra(TAG_IS_TIME, isVisTime);
        intent.putExtra(TAG_MY_GROUP_ORDER_INFO, myGroupOrderInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_tip);
        setToolbarTitle("团支付");
        // Read before initView and initData, because groupOrderId and all the labels come from
        // this order.
        mMyGroupOrderInfo = (MyGroupOrderInfo) getIntent().getSerializableExtra(TAG_MY_GROUP_ORDER_INFO);
        groupOrderId = mMyGroupOrderInfo.getGroup_order_info().getGroup_order_id();

        // Created without an app id; registration happens in onClick just before a WeChat payment
        // starts.
        mMsgApi = WXAPIFactory.createWXAPI(this, null);
        initView();
        initData();
    }

    private void initView() {
        mBtnPay = (Button) findViewById(R.id.bt_pay);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mTvService = (TextView) findViewById(R.id.tv_service);
        mCountDownTimer = (CountDownTimerView) findViewById(R.id.countTimerView);
        // 设置倒计时 颜色和字号
        mCountDownTimer.setRestColor(18, getResources().getColor(R.color.T_00));
        mCountDownTimer.setEndColor(18, getResources().getColor(R.color.T_00));
        mBtnPay.setOnClickListener(this);
        // 设置倒计时结束监听器
        mCountDownTimer.setOnTimeCountEndListener(new CountDownTimerView.OnTimeCountEndListener() {
            @Override
            public void endTime() {
                finish();
            }
        });
    }

    private void initData() {
        if (mMyGroupOrderInfo == null) {
            finish();
        }
        // A group_type of 0 gives the "opened a group" wording; any other value gives the "joined
        // a group" wording.
        String tipText = "感谢您,已成功" + (mMyGroupOrderInfo.getGroup_type() == 0 ? "开团" : "参团");
        mTvTip.setText(tipText);

        payType = mMyGroupOrderInfo.getGroup_order_info().getPay_type();
        String payText = "";
        switch (payType) {
            case 0:
                payText = "支付宝支付";
                break;
            case 1:
                payText = "微信支付";
                break;
            case 2:
                payText = "余额支付";
                break;
            default:
                break;
        }
        mBtnPay.setText(payText);

        String time = mMyGroupOrderInfo.getGroup_order_info().getTime();
        // The order's own time string is passed in, and onRestart passes the same value again, so
        // every restart counts against that order time.
        mCountDownTimer.set15MinutesDownTimer(time);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each time the screen leaves the foreground the countdown is stopped, and onRestart sets
        // it up again.
        if (mCountDownTimer != null) {
            mCountDownTimer.stopCountDown();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (mCountDownTimer != null) {
            mCountDownTimer.set15MinutesDownTimer(mMyGroupOrderInfo.getGroup_order_info().getTime());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // The click branches on the stored payType, not on the view id, because the button is the
        // only view that has this listener.
        switch (payType) {
            case 0:
                PayUtil.aliGruoupPay(this, groupOrderId, mMyGroupOrderInfo.getCommit_item_id());
                break;
            case 1:
                // WeChat payment only starts when the app is installed and its supported API level
                // reaches the SDK's payment level. Otherwise the check_pay message is shown as a
                // long toast.
                if (mMsgApi.isWXAppInstalled() && mMsgApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
                    mMsgApi.registerApp("YOUR_WECHAT_APP_ID");
                    PayUtil.wxGroupPay(this, groupOrderId, mMyGroupOrderInfo.getCommit_item_id());
                } else {
                    Toast.makeText(this, R.string.check_pay, Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                // Balance payment needs a pay password. The cached user profile decides between
                // asking for the password and offering to set one up.
                boolean hasPayPassword = UserCache.getInstance().getUserProfile().getHasPayPassword();
                if (hasPayPassword) {
                    showPswDialog();
                } else {
                    showSettingPswDialog();
                }
                break;
            default:
                break;
        }
    }

    private void showPswDialog() {
        if (dialogWithPsw == null) {
            dialogWithPsw = new DialogWithPsw(this);
        }
        // The dialog shows the order's pay_amount and reacts only when the full password has been
        // entered.
        dialogWithPsw.builder().setMoney(mMyGroupOrderInfo.getGroup_order_info().getPay_amount())
                .setListener(new GridPasswordView.OnPasswordChangedListener() {
                    @Override
                    public void onTextChanged(String psw) {
                    }

                    @Override
                    public void onInputFinish(String psw) {
                        // The password is read from the dialog rather than from the callback
                        // argument. It is hashed with MD5 before it is sent, together with the
                        // order id, to payByMemberBao.
                        String password = MD5.getMessageDigest(dialogWithPsw.getPsw());
                        getPresenter().payByMemberBao(groupOrderId, password);
                        dialogWithPsw.hint();
                    }
                })
                .show();
    }

    /**
     * Shown when the user has no pay password. Both buttons dismiss the alert, and the positive
     * one also closes this pay screen.
     */
    private void showSettingPswDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("提示为保证您的账户安全,请先设置交易密码")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("立即设定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserCache.getInstance().getUserProfile().getHasCardId().booleanValue();
                        dialog.dismiss();
                        GroupPayActivity.this.finish();
                    }
                })
                .create()
                .show();
    }


    /**
     * Success opens the result screen for the commit item and finishes this screen, so Back does
     * not return to a paid order. On failure, status 2 offers a retry dialog, status 4 shows a
     * centered toast with an image, and any other code shows a plain short toast. Every failure
     * shows the server's message.
     */
    public void useMemberBao(SupperResult supperResult) {
        if (supperResult.isSuccess()) {
            GroupResultStateActivity.startGroupResultStateActivity(this, mMyGroupOrderInfo.getCommit_item_id());
            finish();
        } else {
            if (supperResult.getStatusCode() == 2) {
                showResultDialog(supperResult.getMsg());
            } else if (supperResult.getStatusCode() == 4) {
                com.vellanor.util.Toast.toastShortCenterWithImg(supperResult.getMsg(), R.mipmap.ic_toast_also);
            } else {
                com.vellanor.util.Toast.toastShort(supperResult.getMsg());
            }
        }
    }

    private void showResultDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry reopens the same password dialog before this alert is dismissed.
                        showPswDialog();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
