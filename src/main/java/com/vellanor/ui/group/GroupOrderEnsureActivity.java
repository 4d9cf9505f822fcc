/*
 * Shows the confirmation page for one group deal and runs its payment. onCreate binds the views,
 * sets WeChat as the default pay type, wires up the clickable rows and asks the presenter to load
 * the deal named by the intent extra; setGroupData fills in address, balance and prices from the
 * loaded data. The submit button sends mGroupSimpleInfo through commitOrder; the pay rows and
 * setAddress keep that object filled. commitResult stores the returned order ids and starts
 * Alipay, WeChat or the balance-password dialog. That dialog sends payByMemberBao with the stored
 * group_order_id, so it depends on commitResult having run first, and useMemberBao handles the
 * reply.
 */
package com.vellanor.ui.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.bean.address.Address;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.group.GroupDealInfo;
import com.vellanor.bean.group.GroupDealOrder;
import com.vellanor.bean.group.GroupDealOrderData;
import com.vellanor.bean.group.GroupOrderSimpleInfo;
import com.vellanor.bean.group.GroupUser;
import com.vellanor.bean.group.OpenGroupResult;
import com.vellanor.bean.group.OpenGroupResultData;
import com.vellanor.http.cache.UserCache;
import com.vellanor.pay.PayUtil;
import com.vellanor.ui.address.AddrManagementActivity;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.group.presenter.GroupOrderEnsurePresenter;
import com.vellanor.ui.group.widget.GroupPayView;
import com.vellanor.ui.order.NdaOrderEnsureActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.MD5;
import com.vellanor.util.Toast;
import com.vellanor.widget.password.DialogWithPsw;
import com.vellanor.widget.password.GridPasswordView;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import nucleus5.factory.RequiresPresenter;

/**
 * Nucleus creates a GroupOrderEnsurePresenter for this activity. getPresenter() returns it for the
 * load, submit and balance-payment requests.
 */
@RequiresPresenter(GroupOrderEnsurePresenter.class)
public class GroupOrderEnsureActivity extends BaseActivity<GroupOrderEnsurePresenter> implements View.OnClickListener{

    /**
     * Intent extra key for the deal id. initData reads the value back under this key.
     */
    public static final String TAG_GROUP_DEAL_ID = "group_deal_id";

    /**
     * Request code for the address picker. onActivityResult only acts on results that carry this
     * code.
     */
    private static final int REQUEST_FOR_ADDRESS = 1;

    @Bind(R.id.scroll_view)
    ScrollView mSvRoot;

    @Bind(R.id.include_group_submit)
    View mGroupSubmit;

    @Bind(R.id.tv_username)
    TextView mTvUserName;

    @Bind(R.id.tv_user_phone)
    TextView mTvUserPhone;

    @Bind(R.id.tv_user_detail_address)
    TextView mTvUserAddress;

    @Bind(R.id.tv_order_deal_price)
    TextView mTvOrderDealPrice;

    @Bind(R.id.tv_balance_desc)
    TextView mTvBalanceDesc;

    @Bind(R.id.tv_balance_num)
    TextView mTvBalanceAccount;

    @Bind(R.id.tv_balance_reduce)
    TextView mTvBalanceReduce;

    @Bind(R.id.rl_zhifubao_layout)
     RelativeLayout mRvAliPay;

    @Bind(R.id.rl_weixin_layout)
     RelativeLayout mRvWeChat;

    @Bind(R.id.tv_order_deal_name)
    TextView mTvOrderDealName;

    @Bind(R.id.tv_cart_order_payAmount)
    TextView mOrderPayAmount;

    @Bind(R.id.tv_cart_expressDesc)
    TextView mSubmitExpressDesc;

    @Bind(R.id.tv_express_fee)
    TextView mExpressFee;

    @Bind(R.id.cb_payWay_weixin)
    ImageView mCbPayWayWx;

    @Bind(R.id.cb_payWay_zhifubao)
     ImageView mCbPayWayZfb;

    @Bind(R.id.iv_use_balance_img)
     ImageView mIvUseBalanceDesc;

    @Bind(R.id.btn_commit_order)
     Button mBtnOrderCommit;

    @Bind(R.id.group_pay_view)
     GroupPayView mGroupPayView;

    @Bind(R.id.rl_use_balance_layout)
     RelativeLayout mRlyUseBalance;

    @Bind(R.id.rl_order_address_layout)
     RelativeLayout mRlyAddress;

    @Bind(R.id.rl_address_user_info)
     RelativeLayout mRlyUserInfo;

    /**
     * Set by commitResult. It is passed to the Alipay and WeChat calls and to payByMemberBao, and
     * it stays 0 until an order has been created.
     */
    private int group_order_id;
    /**
     * Also set by commitResult. After a successful balance payment, useMemberBao passes it to the
     * result screen.
     */
    private int commitId;
    private String mGroupDealId;
    /**
     * Request body for commitOrder. The pay rows write the pay type into it and setAddress writes
     * the address id, so both must be in place before submit sends it.
     */
    private GroupOrderSimpleInfo mGroupSimpleInfo;
    private Address mAddress;
    private IWXAPI mWXApi;
    /**
     * Deal total shown as the amount in the password dialog. It is null when the loaded data has
     * no deal info.
     */
    private String mStrOrderAmount;
    private String mmStrOrderAmount;
    private DialogWithPsw dialogWithPsw;
    private boolean hasPayPassword;

    public static void startGroupOrderEnsureActivity(Context context,String group_deal_id){

        Intent intent = new Intent(context,GroupOrderEnsureActivity.class);
        intent.putExtra(TAG_GROUP_DEAL_ID,group_deal_id);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_order_ensure);
        // Binding must follow setContentView, because the lookups search the inflated layout, and
        // must precede initView, which uses the bound fields.
        ButterKnife.bind(this);
        setToolbarTitle("订单确定");
        // commitResult uses this handle to check that WeChat is installed and recent enough before
        // it starts a WeChat payment.
        mWXApi = WXAPIFactory.createWXAPI(this,null);

        mGroupSimpleInfo = new GroupOrderSimpleInfo();
        // pay types: 0 = Alipay, 1 = WeChat, 2 = balance
        mGroupSimpleInfo.setPay_type(1);

        initView();
        initData();
    }

    private void initData() {

        showLoadingView();
        Intent intent = getIntent();
        mGroupDealId = intent.getStringExtra(TAG_GROUP_DEAL_ID);
        // When the extra is missing or empty, no load request is sent.
        if (!TextUtils.isEmpty(mGroupDealId))
            getPresenter().loadOrderEnsure(mGroupDealId);
    }

    private void initView() {

        mGroupPayView.initView(2);

        // All five rows go to onClick, which branches on the view id.
        mRvAliPay.setOnClickListener(this);
        mRvWeChat.setOnClickListener(this);
        mRlyAddress.setOnClickListener(this);
        mRlyUseBalance.setOnClickListener(this);
        mBtnOrderCommit.setOnClickListener(this);
    }

    /**
     * The scroll view and submit bar become visible before the null check, so a response with no
     * data still shows the page, just without any content filled in.
     */
    public void setGroupData(GroupDealOrderData data) {

        mSvRoot.setVisibility(View.VISIBLE);
        mGroupSubmit.setVisibility(View.VISIBLE);

        GroupDealOrder groupDealOrder = data.getData();
        if (groupDealOrder == null){
            return;
        }

        GroupUser group_user = groupDealOrder.getGroup_user();
        GroupDealInfo deal_info = groupDealOrder.getGroup_deal_info();
        // The total amount is kept for the password dialog, while the labels below show the group
        // price.
        mStrOrderAmount = deal_info != null ? deal_info.getTotalAmount() : null;
        if (group_user != null){

            setAddress(group_user.getAddress());
            mTvBalanceAccount.setText(group_user.getBalance());
            // This compares the balance text character by character: "0.00" gives 0 and disables
            // the row, while "12.50" sorts after "0.00" because '1' > '0', so the row stays
            // clickable. This must run after initView, because setOnClickListener there makes the
            // row clickable again.
            if (group_user.getBalance().compareTo("0.00") <= 0){

                mRlyUseBalance.setClickable(false);
            }else {
                mRlyUseBalance.setClickable(true);
            }
        }

        if (deal_info != null){
            mTvOrderDealName.setText(deal_info.getName());
            mmStrOrderAmount = deal_info.getGroup_price();
            // The same group_price format string wraps every amount. The deal price fills both the
            // price row and the pay amount, and the express fee fills two labels, one of them with
            // the "配送费" prefix.
            mTvOrderDealPrice.setText(getString(R.string.group_price, deal_info.getGroup_price()));
            mSubmitExpressDesc.setText("配送费"+getString(R.string.group_price, deal_info.getExpress_fee()));
            // Stays false when the response has no user.
            hasPayPassword = group_user != null && group_user.isHasPayPassword();

            mOrderPayAmount.setText(getString(R.string.group_price, deal_info.getGroup_price()));
            mExpressFee.setText(getString(R.string.group_price, deal_info.getExpress_fee()));
        }
    }


    /**
     * If the response holds no order, the method returns early and group_order_id and commitId
     * keep their earlier values.
     */
    public void commitResult(OpenGroupResultData data) {

        OpenGroupResult result = data.getData();
        if (result == null) return;

        this.group_order_id = result.getGroup_order_id();
        this.commitId = result.getCommit_id();

        // Pay type 0 goes to Alipay, 1 goes to WeChat after the install check, and 2 opens the
        // password dialog. Any other value starts nothing.
        if (mGroupSimpleInfo.getPay_type() == 0) {

            PayUtil.aliGruoupPay(this, group_order_id,commitId);

        }else if (mGroupSimpleInfo.getPay_type() == 1){

            // WeChat payment needs the app installed with an API level of at least
            // PAY_SUPPORTED_SDK_INT. Otherwise only a toast appears, and the order that was just
            // created is not paid here.
            if (mWXApi.isWXAppInstalled() && mWXApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {

                mWXApi.registerApp("YOUR_WX_APP_ID");
                PayUtil.wxGroupPay(this, group_order_id,commitId);

            }else {

                Toast.toastShort(R.string.check_pay);
            }

        }else if (mGroupSimpleInfo.getPay_type() == 2){

            // Balance payment waits for the password. payByMemberBao is only sent from the
            // dialog's onInputFinish.
            showPswDialog();
        }

    }

    /**
     * The dialog is created once and reused, so a retry from showResultDialog reopens the same
     * instance. Each call sets the amount, the input listener and the close listener again.
     */
    private void showPswDialog() {
        if (dialogWithPsw == null) {
            dialogWithPsw = new DialogWithPsw(this);
        }

        dialogWithPsw.builder().setMoney(mStrOrderAmount).setListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
               // The password is read from the dialog instead of the psw argument, hashed with
               // MD5, and sent together with the group_order_id that commitResult stored.
               String psw2= MD5.getMessageDigest(dialogWithPsw.getPsw());
                getPresenter().payByMemberBao(group_order_id, psw2);

                dialogWithPsw.hint();
            }

        }).show();

        dialogWithPsw.setOnDialogCloseListener(new DialogWithPsw.OnDialogCloseListener() {
            @Override
            public void onDialogClose() {

                // Closing the password dialog opens the user's group list; this activity is not
                // finished here.
                MyGroupActivity.startMyGroupActivity(GroupOrderEnsureActivity.this);
            }
        });
    }

    /**
     * With a null address the contact row is hidden and a prompt appears, but mAddress and the
     * address id already in mGroupSimpleInfo keep their earlier values.
     */
    private void setAddress(Address address) {

        if (address != null){

            mGroupSimpleInfo.setAddress_id(address.getId());

            mAddress = address;
            mRlyUserInfo.setVisibility(View.VISIBLE);
            mTvUserName.setText(address.getContact());
            mTvUserPhone.setText(address.getPhone());
            mTvUserAddress.setText("收货地址:"+address.getRealAddress());
        }else {

            mRlyUserInfo.setVisibility(View.GONE);
            mTvUserAddress.setText("您还没有收货地址信息,去添加吧!");
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.rl_order_address_layout:
                // Passes the current address, which can be null, to the address manager. The
                // chosen address comes back in onActivityResult under REQUEST_FOR_ADDRESS.
                Intent intent = new Intent(this, AddrManagementActivity.class);
                intent.putExtra("current_address",mAddress);
                intent.putExtra("isFromShoppingCar",true);
                intent.putExtra("ParentClassName", NdaOrderEnsureActivity.class.getName());
                startActivityForResult(intent, REQUEST_FOR_ADDRESS);
                break;

            // Each of the three pay rows sets its pay type, gives its own indicator the "on" image
            // and gives the other two the "off" image, so only one is marked at a time.
            case R.id.rl_zhifubao_layout:

                mGroupSimpleInfo.setPay_type(0);

                mCbPayWayZfb.setImageDrawable(getResources().getDrawable(R.drawable.on));
                mCbPayWayWx.setImageDrawable(getResources().getDrawable(R.drawable.gallery_off));
                mIvUseBalanceDesc.setImageDrawable(getResources().getDrawable(R.drawable.gallery_off));
                break;

            case R.id.rl_weixin_layout:

                mGroupSimpleInfo.setPay_type(1);

                mCbPayWayWx.setImageDrawable(getResources().getDrawable(R.drawable.on));
                mCbPayWayZfb.setImageDrawable(getResources().getDrawable(R.drawable.gallery_off));
                mIvUseBalanceDesc.setImageDrawable(getResources().getDrawable(R.drawable.gallery_off));

                break;

            case R.id.rl_use_balance_layout:

                mGroupSimpleInfo.setPay_type(2);

                mCbPayWayZfb.setImageDrawable(getResources().getDrawable(R.drawable.gallery_off));
                mCbPayWayWx.setImageDrawable(getResources().getDrawable(R.drawable.gallery_off));
                mIvUseBalanceDesc.setImageDrawable(getResources().getDrawable(R.drawable.on));
                break;

            case R.id.btn_commit_order:

                // Submitting requires an address that has been set at least once, either from the
                // loaded data or from the picker.
                if (mAddress == null) {
                    Toast.toastShort("请选择收货地址");
                    return;
                }

                // This screen always submits without an invite id.
                mGroupSimpleInfo.setGroup_invite_id(null);

                if (mGroupSimpleInfo.getPay_type() == 2){
                        // For balance payment, whether a pay password exists is checked against
                        // the cached user profile. Without one, the order is not submitted.
                        if(!UserCache.getInstance().getUserProfile().getHasPayPassword()){
                            showSettingPswDialog();
                            return;
                        }
                }
                // Payment only starts when the created order comes back in commitResult.
                getPresenter().commitOrder(mGroupDealId,mGroupSimpleInfo);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent is used, whatever its resultCode.
        if (requestCode == REQUEST_FOR_ADDRESS && data != null) {

            Address addr = (Address) data.getSerializableExtra("address");
            setAddress(addr);
            Logger.d(TAG,"--address--" + addr.getAddress());
        }
    }

    /**
     * On success, this opens the result screen for commitId and closes the activity. Status 2
     * offers a retry through a dialog, status 4 shows a toast with an image, and any other failure
     * shows the server message as a plain toast.
     */
    public void useMemberBao(SupperResult supperResult) {

        if (supperResult.isSuccess()){

            GroupResultStateActivity.startGroupResultStateActivity(this,commitId);
            finish();

        }else if(supperResult.getStatusCode()== 2) {
            showResultDialog(supperResult.getMsg());

        }else if(supperResult.getStatusCode()== 4) {
            Toast.toastShortCenterWithImg(supperResult.getMsg(), R.mipmap.ic_toast_also);
        } else {
            Toast.toastShort(supperResult.getMsg());
        }
    }

    /**
     * "重试" reopens the password dialog, so the same group_order_id is charged again; "取消" only
     * dismisses.
     */
    private void showResultDialog(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showPswDialog();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Shown when balance payment is chosen but no pay password is set. The positive button
     * dismisses the dialog and finishes this activity without opening any password screen here.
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
                        boolean hasCardId = UserCache.getInstance().getUserProfile().getHasCardId();
                        dialog.dismiss();
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the binder's unbind after the base class's teardown, clearing every bound view
        // field.
        ButterKnife.unbind(this);
    }


}
