/*
 * Runs the order confirmation screen for a cart checkout: goods, gifts, amounts, coupons, the
 * delivery address or pickup point, delivery day and time slot, arrival notice, and submission.
 * The order comes either as JSON in the launching intent or from NdaOrderEnsurePresenter;
 * setCartOrderData spreads it over the views and keeps it in mCartOrder for later clicks. The
 * user's choices live in fields and are copied into the reused mOrderSimple only when commitOrder
 * runs. Address, coupon and day-change actions leave the screen or open a dialog, and their
 * results either patch the views directly or ask the presenter to reload the order.
 */
package com.vellanor.ui.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellanor.R;
import com.vellanor.bean.address.Address;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.cart.CartDealer;
import com.vellanor.bean.cart.CartGiftInfoNew;
import com.vellanor.bean.deal.DeliverDays;
import com.vellanor.bean.deal.NdaCartOrder;
import com.vellanor.bean.order.ChangeDeliverDay;
import com.vellanor.bean.order.OrderPayResult;
import com.vellanor.bean.order.OrderSimple;
import com.vellanor.thirdframework.baidumap.SelectDialog;
import com.vellanor.ui.address.AddrEditActivity;
import com.vellanor.ui.address.AddrManagementActivity;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.coupon.CouponFreeExpressSelectActivity;
import com.vellanor.ui.coupon.CouponSelectActivity;
import com.vellanor.ui.order.presenter.NdaOrderEnsurePresenter;
import com.vellanor.ui.order.widget.DealerView;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.Logger;
import com.vellanor.util.ShowAnimationDialogUtil;
import com.vellanor.util.Toast;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

/**
 * Nucleus creates an NdaOrderEnsurePresenter for this activity, and every getPresenter() call
 * below returns that instance for reloads, day and delivery-type changes and submissions.
 */
@RequiresPresenter(NdaOrderEnsurePresenter.class)
public class NdaOrderEnsureActivity extends BaseActivity<NdaOrderEnsurePresenter> implements RadioGroup.OnCheckedChangeListener {
    private static final int DELIVER_TYPE_STORE = 1;
    /**
     * These extra keys are public for other screens to use. This class reads the order from the
     * "NdaCartOrder" extra, or from the server when ISFROM_NEW_USER is set.
     */
    public static final String DATA_CART_ORDER = "cart_order";
    private static final int DELIVER_TYPE_HOME = -1;
    public static final String ISFROM_NEW_USER = "from_new_user";
    /**
     * 配送的方式，-1 为送货，1 为自提
     */
    private int mDeliverType = DELIVER_TYPE_HOME;
    @Bind(R.id.choose_date_time_tv)
    TextView mChooseDateTimeTv;
    @Bind(R.id.rl_choose_date_time)
    LinearLayout mRlChooseDateTime;
    @Bind(R.id.rg_deliver_type)
    RadioGroup mRgDeliveryType;
    @Bind(R.id.rl_deliver_container)
    LinearLayout mRlDeliver;
    @Bind(R.id.rb_deliver_service)
    RadioButton mRbDeliverService;
    @Bind(R.id.rb_user_pick)
    RadioButton mRbUerPick;
    @Bind(R.id.rv_user_info)
    RelativeLayout mRvUserInfo;
    @Bind(R.id.rv_address_layout)
    RelativeLayout mRvAddress;
    @Bind(R.id.tv_username)
    TextView mTvUserName;
    @Bind(R.id.tv_contact)
    TextView mTvContact;
    @Bind(R.id.tv_address_detail)
    TextView mTvAddressDetail;
    @Bind(R.id.ll_coupon_container)
    LinearLayout mLlCouponContainer;
    @Bind(R.id.tv_coupon_platform)
    TextView mTvCouponPlateform;
    @Bind(R.id.tv_coupon_delivery)
    TextView mTvCouponDelivery;
    @Bind(R.id.tv_amount)
    TextView mTvAmount;
    @Bind(R.id.et_remark)
    EditText mEdtRemark;
    @Bind(R.id.btn_commit)
    Button mBtnCommit;
    @Bind(R.id.scroll_view)
    ScrollView mScrollView;
    @Bind(R.id.view_order_commit)
    View view_order_commit;
    @Bind(R.id.lv_deal_info)
    DealerView mDealerView;
    @Bind(R.id.dv_gift_info)
    DealerView mDvGiftView;
    @Bind(R.id.tips_btn)
    Button mBtnNetError;

    /**
     * Kept in a field because the cancel and confirm listeners built in showChooseDateTimeDialog
     * dismiss it; each opening of the dialog replaces it.
     */
    private SelectDialog sd;

    //存储购物订单信息的Bean
    private BaseResult<NdaCartOrder> mCartOrder;
    /**
     * Passed unchanged to every requestOrderData call; gotUpData declares a local Type that is
     * also named type and hides this field there.
     */
    private String type = "confirm";
    /**
     * Created once in onCreate and reused for every submit attempt, so a value set by an earlier
     * attempt, such as the address id, stays until it is overwritten.
     */
    private OrderSimple mOrderSimple;
    //配送时间
    private String mDeliverTime;
    //用户接收时间TV
    @Bind(R.id.rl_deliver_time)
    LinearLayout deliverTimeCon;
    //选中的配送时间
    private long selectedDeliverDay;
    private boolean isShowDataDialog;
    /**
     * Index of the highlighted delivery-day row, shared by setCartOrderData, the adapter's row
     * clicks and the dialog's confirm button. Cancelling the dialog does not reset it, so a row
     * tapped before cancelling is still what confirm uses next time, until a reload finds a
     * flagged day again.
     */
    private int selectedPos;

    public boolean isReceivedPay;
    //是否不显示配送提示
    private boolean isHideServiceReminder;
    //自提模式
    private int mPickupModel = 0;
    //用户到达提示
    @Bind(R.id.rl_notice_container)
    RelativeLayout mRlNoticeCont;
    @Bind(R.id.rg_notice_cont)
    RadioGroup mRgNotice;
    //提示flag
    private int mNoticeFlag = 1;

    @Bind(R.id.fl_timer)
    TagFlowLayout mFlTime;
    //到达提示方式
    @Bind(R.id.tv_notice_tag)
    TextView mTvNoticeTag;
    //商品金额
    @Bind(R.id.tv_deal_amount)
    TextView mTvDealAmount;
    //快递费
    @Bind(R.id.tv_express)
    TextView mTvExpress;
    //优惠券金额
    @Bind(R.id.tv_coupon_amount)
    TextView mTvCouponAmount;
    //实付金额
    @Bind(R.id.tv_pay_amount)
    TextView mTvPayAmount;

    //自提布局
    @Bind(R.id.rl_pickup_layout)
    RelativeLayout mRlPickUpLay;


    //底部提示情况布局
    @Bind(R.id.ll_bottom_tips)
    LinearLayout mLlBottomTips;
    @Bind(R.id.tv_bottom_desc)
    TextView mTvBottomDesc;
    @Bind(R.id.iv_bottom_close)
    ImageView mIvBottomClose;
    /**
     * Null means there is no address, and commitOrder then refuses home delivery. setAddress
     * replaces it on every order load and on every address result.
     */
    private Address mCurrentAddress;

    @Bind(R.id.tv_pickup_address)
    TextView mTvPickUpAdd;
    @Bind(R.id.tv_contacts)
    TextView mTvContacts;
    /**
     * Holds the day the server flagged (before) and the day confirmed in the dialog (after). It is
     * never recreated, so a confirmed day survives later order reloads and stays the one
     * commitOrder sends.
     */
    private ChangeDeliverDay changeDeliverDay =  new ChangeDeliverDay();

    /**
     * Request codes for startActivityForResult, which onActivityResult dispatches on. Both coupon
     * screens share REQUEST_COUPON_SELECT.
     */
    private static final int REQUEST_FOR_ADDRESS = 2;
    private static final int REQUEST_COUPON_SELECT = 4;
    private static final int REQUEST_FOR_AUTHENTICATION = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setContentView before ButterKnife.bind, and bind before initView,
        // which uses the bound scroll view and radio groups. mOrderSimple must exist before any
        // submit can run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ndaorder_ensure);
        ButterKnife.bind(this);
        mOrderSimple = new OrderSimple();
        initView();
        gotUpData();
    }

    private void gotUpData() {
        // The new-user buy passes its order as a CartOrder, which this screen does not show; the
        // server has the same order as the selected lines, so it is read back from there.
        if (getIntent().getBooleanExtra(ISFROM_NEW_USER, false)) {
            initData();
            return;
        }
        // The extra must be present. Gson returns null for a null string, and setCartOrderData
        // reads data.getData() on its argument at once.
        String data = getIntent().getStringExtra("NdaCartOrder");
        // The anonymous TypeToken subclass keeps the generic argument NdaCartOrder at run time, so
        // Gson builds a typed data object instead of a map.
        Type type = new TypeToken<BaseResult<NdaCartOrder>>(){}.getType();
        BaseResult<NdaCartOrder> result = new Gson().fromJson(data, type);
        showContentView(true);
        setCartOrderData(result);
    }

    private void initView() {
        setToolbarTitle("订单确认");
        // The scroll view takes focus ahead of its children and requests focus on every touch, so
        // touching outside the remark EditText moves focus off it. Returning false still lets the
        // scroll view handle the touch and scroll.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        // Both radio groups share this activity as listener; onCheckedChanged tells them apart by
        // group id.
        mRgDeliveryType.setOnCheckedChangeListener(this);
        mRgNotice.setOnCheckedChangeListener(this);
    }


    /**
     * Reached from the retry button and for the new-user checkout.
     */
    private void initData(){
        // Needs no earlier state, so it also works before any order has loaded, unlike the click
        // and checked handlers that read mCartOrder.
        showLoadingView();
        getPresenter().requestOrderData(type);
    }




    /**
     * 显示内容主体view
     */
    public void showContentView(boolean isShow) {
        view_order_commit.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mScrollView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * commitOrder and its confirm dialog only disable the button, to block a second submit while a
     * request is pending.
     * Re-enabling is left to callers of this public method.
     */
    public void setSubmitBtnEnable(boolean isEnable) {
        mBtnCommit.setEnabled(isEnable);
    }

    /**
     * Copies the screen's choices into mOrderSimple and submits it. Home delivery needs an address
     * and stops with a toast without one; pickup skips that check. Example: with no day confirmed
     * in the dialog and server days A (not flagged) and B (flagged), B is recorded as the before
     * day and sent. After the user confirms C in the dialog, C is sent instead.
     */
    private void commitOrder() {
        //收获地址
        if (mDeliverType == DELIVER_TYPE_HOME) {
            if (mCurrentAddress != null) { //地址不为空
                mOrderSimple.setAddressId(mCurrentAddress.getId());
            } else {//地址为空提示选择
                Toast.toastCenter("请选择收货地址");
                return;
            }
        }
        //备注
        String remark = mEdtRemark.getText().toString();
        mOrderSimple.setRemark(remark);
        //送货时间
        mOrderSimple.setPsTime(mDeliverTime);
        // The notice flag is sent even when the notice section is hidden; it then holds its last
        // value, 1 by default.
        mOrderSimple.setServiceReminderFlag(mNoticeFlag);
        //送货日期
        if (mCartOrder == null) return;
        // Runs only while no before day is recorded, that is until the day dialog has first
        // opened. The loop has no break, so if several days are flagged the last one wins.
        if(changeDeliverDay.getBeforeDeliverDay() == null && mCartOrder.getData().getDeliverDays() != null){
            for (int i = 0; i <mCartOrder.getData().getDeliverDays().size() ; i++) {
                if(mCartOrder.getData().getDeliverDays().get(i).isSelected()){
                    changeDeliverDay.setBeforeDeliverDay(mCartOrder.getData().getDeliverDays().get(i));
                }
            }
        }
        mOrderSimple.setSelectedDeliverDay(changeDeliverDay.getAfterDeliverDay() == null ? changeDeliverDay.getBeforeDeliverDay() : changeDeliverDay.getAfterDeliverDay());

        if (mCartOrder == null) return;
        mOrderSimple.setCartToken(mCartOrder.getData().getCartToken());
        mOrderSimple.setBuyWay(1);
        //选取的配送方式
        mOrderSimple.setDeliverType(mDeliverType);
        // Only this path shows loading. The dialog path disables the button once the user
        // confirms, and shows no loading.
        if (mCartOrder.getData() != null && mCartOrder.isSuccess()) {
            setSubmitBtnEnable(false);
            //等待后台数据
            showLoadingView();
            getPresenter().submitOrder(mOrderSimple);
        } else {
            // An order that loaded without the success flag is not sent straight away: the
            // server's message is shown, and the same mOrderSimple is submitted only if the user
            // confirms.
            showDialog(mCartOrder.getMsg(), mOrderSimple);
        }
    }


    private void showCommitDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(title).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The mOrderSimple parameter hides the field of the same name, and commitOrder passes that
     * field itself. Cancel only dismisses, so the submit button stays enabled for another try.
     */
    private void showDialog(String title, final OrderSimple mOrderSimple) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(title).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setSubmitBtnEnable(false);
                getPresenter().submitOrder(mOrderSimple);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 订单信息
     *
     * @param data
     */
    public void setCartOrderData(final BaseResult<NdaCartOrder> data) {
        // A result without data is ignored entirely, so mCartOrder and every view keep the
        // previous order.
        if (data.getData() == null) {
            return;
        }
        // Stored before setOrderAmount runs, because that method reads the coupon counts from
        // mCartOrder rather than from its argument.
        mCartOrder = data;
        setOrderAmount(data);
        //地址信息
        setAddress(data.getData().getAddress());
        //配送时间
        setNdaDeliveryTime(data.getData());
        List<CartDealer> mCartDealers = data.getData().getCartDealers();
        if (mCartDealers != null && mCartDealers.size() > 0) {
            // The dealer list is redrawn only when the first dealer has products; otherwise the
            // view keeps whatever it showed before.
            if (mCartDealers.get(0).getCartProducts() != null && mCartDealers.get(0).getCartProducts().size() > 0) {
                mDealerView.setListView(mDeliverType, mCartDealers);
            }
        }


        CartGiftInfoNew mGiftInfo = data.getData().getCartGiftInfo();
        if (mGiftInfo != null && mGiftInfo.getCartProducts() != null && mGiftInfo.getCartProducts().size() > 0) {
            mDvGiftView.setGiftView(mDeliverType, mGiftInfo);
        }


        //选中的配送日期
        Logger.d(TAG, isShowDataDialog + " : " + isShowDataDialog);
        List<DeliverDays> deliverDayslist = data.getData().getDeliverDays();
        if (deliverDayslist != null && deliverDayslist.size() > 0) {
            // Here the first flagged day wins because of the break, whereas commitOrder's loop
            // takes the last one; with a single flagged day both agree.
            for (int i = 0; i < deliverDayslist.size(); i++) {
                if (deliverDayslist.get(i).isSelected()) {
                    mChooseDateTimeTv.setText(deliverDayslist.get(i).getShowStr());
                    selectedDeliverDay = deliverDayslist.get(i).getDate();
                    selectedPos = i;
                    break;
                }
            }
        }
        // The triangle marks the row as tappable, matching ClickHandle, which opens the day dialog
        // only for two or more days. An empty list leaves the drawable as it was.
        if (deliverDayslist != null && deliverDayslist.size() == 1) {
            mChooseDateTimeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (deliverDayslist != null && deliverDayslist.size() > 1) {
            mChooseDateTimeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_triangle), null);
        }

        // The banner comes back on every load that carries a message, even after the close icon
        // has hidden it.
        if (!TextUtils.isEmpty(data.getData().getBottomMessage())) {
            mLlBottomTips.setVisibility(View.VISIBLE);
            mTvBottomDesc.setText(data.getData().getBottomMessage());
        } else {
            mLlBottomTips.setVisibility(View.GONE);
        }
        //自提信息
        setPickupModel(data.getData());
    }

    /**
     * 自提
     *
     * @param cartOrder
     */
    private void setPickupModel(NdaCartOrder cartOrder) {
        // Runs last in setCartOrderData because it may hide the address and time-slot rows that
        // setAddress and setNdaDeliveryTime have just made visible. Model 0 offers both options, 1
        // only delivery and 2 only pickup; any other value changes nothing.
        mPickupModel = cartOrder.getPickupModel();
        // In model 0 the checked button follows mDeliverType, which starts as home, so a reload
        // keeps the user's current choice.
        int checkId = R.id.rb_deliver_service;
        switch (mPickupModel) {
            case 0:
                mRbDeliverService.setVisibility(View.VISIBLE);
                mRbUerPick.setVisibility(View.VISIBLE);
                if (mDeliverType == DELIVER_TYPE_STORE) {
                    checkId = R.id.rb_user_pick;
                }
                // Applied here as well as in onCheckedChanged, for the same reason given in case
                // 2.
                mRvAddress.setVisibility(mDeliverType == DELIVER_TYPE_HOME ? View.VISIBLE : View.GONE);
                deliverTimeCon.setVisibility(mDeliverType == DELIVER_TYPE_HOME ? View.VISIBLE : View.GONE);
                mRlPickUpLay.setVisibility(mDeliverType == DELIVER_TYPE_HOME ? View.GONE : View.VISIBLE);
                //显示用户到达提示
                isHideServiceReminder = cartOrder.isHideServiceReminder();
                if (!isHideServiceReminder) {
                    mRlNoticeCont.setVisibility(mDeliverType == DELIVER_TYPE_HOME ? View.VISIBLE : View.GONE);
                } else {
                    mRlNoticeCont.setVisibility(View.GONE);
                }
                mRlDeliver.setVisibility(cartOrder.isHideDeliverType() ? View.GONE : View.VISIBLE);
                mRgDeliveryType.check(checkId);
                break;
            case 1://强制配送
                // The address and time rows are not set in this case. If the type was pickup, the
                // check() below switches it and onCheckedChanged shows them; if it was already
                // home, they keep what setAddress and setNdaDeliveryTime set.
                mRlDeliver.setVisibility(cartOrder.isHideDeliverType() ? View.GONE : View.VISIBLE);
                isHideServiceReminder = cartOrder.isHideServiceReminder();
                if (!isHideServiceReminder) {
                    mRlNoticeCont.setVisibility(mDeliverType == DELIVER_TYPE_HOME ? View.VISIBLE : View.GONE);
                } else {
                    mRlNoticeCont.setVisibility(View.GONE);
                }
                mRbDeliverService.setVisibility(View.VISIBLE);
                mRbUerPick.setVisibility(View.GONE);
                mRgDeliveryType.check(R.id.rb_deliver_service);
                break;
            case 2://强制自提
                mRlDeliver.setVisibility(cartOrder.isHideDeliverType() ? View.GONE : View.VISIBLE);
                isHideServiceReminder = cartOrder.isHideServiceReminder();
                if (!isHideServiceReminder) {
                    mRlNoticeCont.setVisibility(mDeliverType == DELIVER_TYPE_HOME ? View.VISIBLE : View.GONE);
                } else {
                    mRlNoticeCont.setVisibility(View.GONE);
                }
                mRbDeliverService.setVisibility(View.GONE);
                mRbUerPick.setVisibility(View.VISIBLE);
                mRgDeliveryType.check(R.id.rb_user_pick);
                // Set directly because check() with an id that is already checked does not fire
                // onCheckedChanged.
                mRvAddress.setVisibility(View.GONE);
                deliverTimeCon.setVisibility(View.GONE);
                // Fills the pickup point texts, since a forced pickup is checked in code and never
                // goes through the rb_user_pick click.
                showDelerInfoDialog();
                break;
        }
    }


    /**
     * 设置配送时间
     *
     * @param data
     */
    private void setNdaDeliveryTime(NdaCartOrder data) {
        // Each map contributes its "name" entry as a slot label. Without slots the row is hidden
        // and mDeliverTime keeps whatever it held, which is null on the first load.
        final List<Map<String, String>> deliverytimes = data.getDeliverytimes();
        if (deliverytimes == null || deliverytimes.size() == 0) {
            deliverTimeCon.setVisibility(View.GONE);
            return;
        }
        deliverTimeCon.setVisibility(View.VISIBLE);
        final List<String> list = new ArrayList<>();
        for (Map<String, String> map : deliverytimes) {
            list.add(map.get("name"));
        }
        String[] mDeliverTimes = list.toArray(new String[list.size()]);
        // The first slot is the default and matches setSelectedList(0) below, so the sent time and
        // the highlighted tag agree until a tag is tapped. The early return above guarantees index
        // 0 exists.
        mDeliverTime = mDeliverTimes[0];
        TagAdapter<String> deliveryAdapter = new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(NdaOrderEnsureActivity.this).inflate(R.layout.item_time,
                        mFlTime, false);
                // The screen width minus four 15dp gaps is split evenly among the slots. Example:
                // 1080px wide at 3x density gives 15dp = 45px, so three slots are (1080 - 180) / 3
                // = 300px each, 78px high, with a 45px right margin.
                int width = (DensityUtils.getWindowWidth(NdaOrderEnsureActivity.this) - DensityUtils.dp2px(NdaOrderEnsureActivity.this, 15.0F) * 4) / list.size();
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width, DensityUtils.dp2px(NdaOrderEnsureActivity.this, 26.0F));
                layoutParams.rightMargin = DensityUtils.dp2px(NdaOrderEnsureActivity.this, 15.0F);
                tv.setLayoutParams(layoutParams);
                tv.setText(s);
                return tv;
            }
        };
        deliveryAdapter.setSelectedList(0);
        mFlTime.setAdapter(deliveryAdapter);
        mFlTime.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Records the tapped slot's label, which commitOrder later sends as the delivery
                // time.
                mDeliverTime = list.get(position);
                return false;
            }
        });
    }

    /**
     * 订单金额
     *
     * @param data
     */
    public void setOrderAmount(BaseResult<NdaCartOrder> data) {
        // Amounts are shown as the server sent them, behind the currency unit; a null express fee
        // or coupon amount is shown as 0.
        if (data.getData() == null) return;
        //商品金额
        mTvDealAmount.setText(getString(R.string.unit) + data.getData().getCartAmount());
        //配送费
        String expressAmount = "0";
        if (data.getData().getExpressFee() == null) {
            expressAmount = "0";
        } else {
            expressAmount = data.getData().getExpressFee();
        }
        mTvExpress.setText(getString(R.string.unit) + expressAmount);
        //优惠券
        String couponAmount = "0";
        if (data.getData().getUseFullCutCouponAmount() == null) {
            couponAmount = "0";
        } else {
            couponAmount = data.getData().getUseFullCutCouponAmount();
        }
        mTvCouponAmount.setText("-" + getString(R.string.unit) + couponAmount);
        //实付金额
        mTvPayAmount.setText(getString(R.string.unit) + data.getData().getPayAmount());
        mTvAmount.setText(getString(R.string.unit) + data.getData().getPayAmount());


        String expressFeeCoupon = "0";
        if (data.getData().getUseExpressFreeCouponAmount() == null){
            expressFeeCoupon = "0";
        }else {
            expressFeeCoupon = data.getData().getUseExpressFreeCouponAmount();
        }
        //设置免邮优惠券 的视数目
        int couponNumber = mCartOrder.getData().getAvailableExpressFreeCouponCount();
        // There are three labels: no coupons owned; coupons owned but none applied (amount "0" or
        // "0.00"), for example a count of 2 shows 2 available; or an applied amount in red, for
        // example "5" shows minus unit 5.
        Spanned spanned = Html.fromHtml((couponNumber == 0) ? "免邮优惠券: <font color='#999999'>尚未拥有</font>"
                : (expressFeeCoupon.equals("0") || expressFeeCoupon.equals("0.00")) ? "免邮优惠券: <font color='#999999'>可用" + couponNumber + "张</font>"
                : "免邮优惠券: <font color='#fe3824'> -" + getString(R.string.unit) + expressFeeCoupon + "</font>");
        mTvCouponDelivery.setText(spanned);
        // A null fee is written back into the order data as "0", so the equals checks below cannot
        // hit null and later readers of the same object also see 0.
        if(data.getData().getExpressFee() == null){
            data.getData().setExpressFee("0");
        }
        //如果运费是0并且免邮优惠券是0那么就隐藏掉免邮优惠券，否则显示出免邮优惠券
        boolean isExpressFeeZero = (data.getData().getExpressFee().equals("0") || data.getData().getExpressFee().equals("0.00")) ;
        boolean isExpressFreeCouponZero = (expressFeeCoupon.equals("0") || expressFeeCoupon.equals("0.00")) ;
        // Hidden only when the fee and the applied free-shipping amount are both exactly "0" or
        // "0.00"; any other spelling, such as "0.0", keeps it visible.
        mTvCouponDelivery.setVisibility((isExpressFeeZero && isExpressFreeCouponZero)  ? View.GONE : View.VISIBLE);



        //设置满减优惠券和赠送的优惠券的视图
        String cutCouponNum = data.getData().getUseFullCutCouponAmount();
        int fullCutCouponNumber = mCartOrder.getData().getAvailableFullCutCouponCount();
        // Type 1 shows the applied amount as a full-cut coupon and type 4 as a goods coupon; -1
        // and any other value show only the count, for example 3 available. All three use the
        // full-cut coupon count.
        int mCouponType = mCartOrder.getData().getCurrentUseCouponType();
        String fullCoupnon = "优惠券: <font color='#fe3824'>-￥" + cutCouponNum + "满减券</font> 可用<font color='#fe3824'>" + fullCutCouponNumber +"</font>张";
        String giftCoupon = "优惠券: <font color='#fe3824'>-￥" + cutCouponNum + "商品券</font> 可用<font color='#fe3824'>" + fullCutCouponNumber +"</font>张";
        Spanned mFullCutCounpon = Html.fromHtml(mCouponType != -1? (mCouponType == 1)? fullCoupnon
                : (mCouponType == 4)? giftCoupon
                : "优惠券: <font color='#999999'>可用" + fullCutCouponNumber + "张</font>"
                : "优惠券: <font color='#999999'>可用" + fullCutCouponNumber + "张</font>");
        mTvCouponPlateform.setText(mFullCutCounpon);
    }

    /**
     * 地址信息
     */
    private void setAddress(Address address) {
        // The address row is always made visible here; on an order load setPickupModel runs
        // afterwards and hides it again for pickup. A null address clears mCurrentAddress and
        // shows the prompt to add one.
        mCurrentAddress = address;
        mRvAddress.setVisibility(View.VISIBLE);
        if (address != null) {
            mRvUserInfo.setVisibility(View.VISIBLE);
            mTvUserName.setText(address.getGenderContact());
            mTvContact.setText(address.getPhone());
            mTvAddressDetail.setText("收货地址:" + address.getRealAddress());
        } else {
            mRvUserInfo.setVisibility(View.GONE);
            mTvAddressDetail.setText("您还没有收货地址信息,去添加吧!");
        }
    }

    /**
     * true opens address management with the current address, false opens the screen that adds
     * one. Both return under REQUEST_FOR_ADDRESS, where onActivityResult applies the returned
     * address.
     */
    private void addressHandle(boolean isEdit) {
        Intent intent;
        if (isEdit) {
            intent = new Intent(this, AddrManagementActivity.class);//跳转到地址管理
            intent.putExtra("current_address", mCurrentAddress);// 当前的地址
            intent.putExtra("isFromShoppingCar", true);
        } else {
            intent = new Intent(this, AddrEditActivity.class);//跳转到新增地址
            intent.putExtra("ComeFromOrder", NdaOrderEnsureActivity.class.getName());//从订单页面过来
            intent.putExtra("isFromShoppingCar", true);
        }
        startActivityForResult(intent, REQUEST_FOR_ADDRESS);
    }

    /**
     * 提示新增地址的对话框
     */
    private void showAddAddressDialog(String title) {
        // Shown for a submit result with status 4; its only button opens the add-address screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("新增地址").setMessage(title).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                addressHandle(false);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @OnClick({R.id.tips_btn, R.id.btn_commit, R.id.rv_address_layout, R.id.tv_coupon_platform,
            R.id.tv_coupon_delivery, R.id.rl_choose_date_time,R.id.rb_user_pick, R.id.iv_bottom_close,
            R.id.rg_deliver_type, R.id.rg_notice_cont})
    public void ClickHandle(View view) {
        // Clicks on the rg_deliver_type and rg_notice_cont groups match no case here; choosing a
        // button inside those groups is handled in onCheckedChanged.
        switch (view.getId()) {
            case R.id.tips_btn:
                initData();
                break;


            case R.id.btn_commit:
                commitOrder();
                break;
            case R.id.rv_address_layout:
                addressHandle(true);
                break;
            case R.id.tv_coupon_platform:
                // Both coupon screens return under REQUEST_COUPON_SELECT, and onActivityResult
                // reloads the order for any result code, cancel included.
                Intent intent = new Intent(this, CouponSelectActivity.class);
                intent.putExtra("isFromPresale", true);
                startActivityForResult(intent, REQUEST_COUPON_SELECT);
                break;

            case R.id.tv_coupon_delivery:
                startActivityForResult(new Intent(this, CouponFreeExpressSelectActivity.class), REQUEST_COUPON_SELECT);
                break;

            case R.id.rl_choose_date_time: //选择日期和时间
                // mCartOrder must already be loaded, since it is dereferenced before the getData
                // check. The dialog opens only for two or more days.
                if (mCartOrder.getData() != null) {
                    if (mCartOrder.getData().getDeliverDays().size() > 1) {
                        showChooseDateTimeDialog(mCartOrder.getData().getDeliverDays());
                    }
                }
                break;
            case R.id.rb_user_pick: //自提情况下的对话框
                // Forced delivery (model 1) does nothing; every other model refreshes the pickup
                // point texts, and both remaining branches do the same thing.
                if (mPickupModel == 1) return;
                if (mPickupModel == 2) {
                    showDelerInfoDialog();
                    break;
                }
                showDelerInfoDialog();
                break;

            case R.id.iv_bottom_close: //隐藏底部提示
                // The banner stays hidden only until the next order load that carries a bottom
                // message.
                mLlBottomTips.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示选择日期时间的Dialog
     *
     * @param deliverDaysList
     */
    private void showChooseDateTimeDialog(final List<DeliverDays> deliverDaysList) {
        // Builds the day dialog over the server's list. The adapter and the confirm button share
        // selectedPos, so the row tapped last is the one confirm applies. On every opening the
        // flagged day is recorded again as the before day, and the last flagged day wins.
        View dateTimeDialog = LayoutInflater.from(this).inflate(R.layout.dialog_choose_date_time, null);
        sd = ShowAnimationDialogUtil.showDialog(this, dateTimeDialog);
        //设置按钮事件
        Button cancelBtn = (Button) dateTimeDialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sd.dismiss();
            }
        });
        for (int i = 0; i < deliverDaysList.size(); i++) {
            if(deliverDaysList.get(i).isSelected()){
                changeDeliverDay.setBeforeDeliverDay(deliverDaysList.get(i));
            }
        }
        Button confirmBtn = (Button) dateTimeDialog.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled day gets a toast and the dialog stays open; an enabled one updates
                // the label at once, becomes the after day and is sent to the presenter.
                // selectedPos can still point at a disabled day when the server flagged one,
                // because setCartOrderData does not check isDisabled.
                if (!deliverDaysList.get(selectedPos).isDisabled()) {
                    mChooseDateTimeTv.setText(deliverDaysList.get(selectedPos).getShowStr());
                    changeDeliverDay.setAfterDeliverDay(deliverDaysList.get(selectedPos));
                    getPresenter().requestOrderChooseData(changeDeliverDay);
                    sd.dismiss();
                } else {
                    Toast.toastCenter("不能选择该日期");
                }
            }
        });
        if (sd.isShowing()) {
            isShowDataDialog = false;
        }
        TextView topTipsTv = (TextView) dateTimeDialog.findViewById(R.id.top_tis);
        RecyclerView mRVDateTime = (RecyclerView) dateTimeDialog.findViewById(R.id.rv_display_date_time);
        mRVDateTime.setLayoutManager(new LinearLayoutManager(this));
        AdapterDateTime mAdapterDateTime = new AdapterDateTime(this, deliverDaysList);
        mRVDateTime.setAdapter(mAdapterDateTime);
    }


    /**
     * Declared as an inner class so rows can read and write the activity's selectedPos and
     * resources. It holds the same list that the dialog's confirm button reads.
     */
    class AdapterDateTime extends RecyclerView.Adapter<AdapterDateTime.DateTimeHolder> {
        private List<DeliverDays> deliverDays;
        private Context mContext;

        public AdapterDateTime(Context mContext, List<DeliverDays> deliverDays) {
            this.mContext = mContext;
            this.deliverDays = deliverDays;
        }

        @Override
        public DateTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.date_time_items, parent, false);
            return new DateTimeHolder(view);
        }

        @Override
        public void onBindViewHolder(final DateTimeHolder holder, final int position) {
            final DeliverDays deliver = deliverDays.get(position);
            displayData(holder, deliver, position);
            // A new listener is set on every bind, and getLayoutPosition is read at click time so
            // it stays correct after redraws. notifyDataSetChanged redraws every row, which
            // removes the tick from the previously selected one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!deliver.isDisabled()) {
                        selectedPos = holder.getLayoutPosition();
                        notifyDataSetChanged();
                    }
                }
            });
        }

        private void displayData(DateTimeHolder holder, DeliverDays deliver, int position) {
            // Enabled rows first show the tick and the topic colour; checkStatus then hides the
            // tick and turns the text black on every row except selectedPos. Example: three
            // enabled rows with selectedPos 1 leave only row 1 ticked and in the topic colour.
            if (!deliver.isDisabled()) {
                holder.mSelectedIv.setVisibility(View.VISIBLE);
                holder.mRestDateTv.setVisibility(View.GONE);
                holder.mSendTimeTv.setTextColor(getResources().getColor(R.color.topic));
                holder.mSendTimeTv.setText(deliver.getShowStr());
                checkStatus(holder, position);
            } else {
                holder.mSendTimeTv.setTextColor(getResources().getColor(R.color.Gray));
                holder.mSelectedIv.setVisibility(View.GONE);
                holder.mSendTimeTv.setText(deliverDays.get(position).getShowStr());
                // A disabled row shows the server's reason under the date only when the reason is
                // non-empty.
                if (deliver.getDisableReason() != null && !TextUtils.isEmpty(deliver.getDisableReason())) {
                    holder.mRestDateTv.setVisibility(View.VISIBLE);
                    holder.mRestDateTv.setText(deliver.getDisableReason());
                } else {
                    holder.mRestDateTv.setVisibility(View.GONE);
                }
            }
        }

        private void checkStatus(DateTimeHolder holder, int position) {
            if (position == selectedPos) {
                holder.mSelectedIv.setVisibility(View.VISIBLE);
            } else {
                holder.mSelectedIv.setVisibility(View.GONE);
                holder.mSendTimeTv.setTextColor(getResources().getColor(R.color.black));
            }
        }


        @Override
        public int getItemCount() {
            return deliverDays.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class DateTimeHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.rl_send_time)
            RelativeLayout mRlSendTime;
            @Bind(R.id.send_time_tv)
            TextView mSendTimeTv;
            @Bind(R.id.rest_date_tv)
            TextView mRestDateTv;
            @Bind(R.id.selected_iv)
            ImageView mSelectedIv;

            public DateTimeHolder(View itemView) {
                super(itemView);
                // Binding happens once per holder. Recycled rows reuse these views, which is why
                // displayData sets every view it touches in both branches.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * 显示自提点信息
     */
    private void showDelerInfoDialog() {
        // Shows no dialog: it fills the pickup point texts from the loaded order, or hides the
        // pickup layout when there is no pickup point. mCartOrder must be loaded.
        NdaCartOrder.DeliverNowPoint deliver = mCartOrder.getData().getDeliverPoint();
        if (deliver != null) {
            mTvPickUpAdd.setText("门店自提地址 : " + deliver.getAddress());
            mTvContacts.setText("联系人 : " + deliver.getContact() + "      " + "联系人电话 : " + deliver.getContact_tel());
        } else {
            mRlPickUpLay.setVisibility(View.GONE);
        }
    }


    /**
     * 配送方式和到达提示的选择
     *
     * @param radioGroup
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Fires for user taps and for check() calls that change the selection, including those in
        // setPickupModel; mCartOrder must be loaded by then.
        if (radioGroup.getId() == R.id.rg_deliver_type) {
            // Any id other than rb_deliver_service maps to store pickup.
            mDeliverType = checkedId == R.id.rb_deliver_service ? DELIVER_TYPE_HOME : DELIVER_TYPE_STORE;
            mRgDeliveryType.check(checkedId);
            mRvAddress.setVisibility(mDeliverType == DELIVER_TYPE_HOME ? View.VISIBLE : View.GONE);
            deliverTimeCon.setVisibility(mDeliverType == DELIVER_TYPE_HOME ? View.VISIBLE : View.GONE);
            mRlPickUpLay.setVisibility(mDeliverType == DELIVER_TYPE_HOME ? View.GONE : View.VISIBLE);
            if (!isHideServiceReminder) {
                mRlNoticeCont.setVisibility(mDeliverType == DELIVER_TYPE_HOME ? View.VISIBLE : View.GONE);
            } else {
                mRlNoticeCont.setVisibility(View.GONE);
            }
            // The dealer and gift lists are redrawn with the new type; unlike setCartOrderData,
            // the dealer list is redrawn even when the first dealer has no products.
            List<CartDealer> dealers = mCartOrder.getData().getCartDealers();
            if (dealers != null && dealers.size() > 0) {
                mDealerView.setListView(mDeliverType, dealers);
            }
            CartGiftInfoNew mGiftInfo = mCartOrder.getData().getCartGiftInfo();
            if (mGiftInfo != null && mGiftInfo.getCartProducts() != null && mGiftInfo.getCartProducts().size() > 0) {
                mDvGiftView.setGiftView(mDeliverType, mGiftInfo);
            }
            getPresenter().selectDeliverType(mDeliverType);
        } else if (radioGroup.getId() == R.id.rg_notice_cont) {
            // These become serviceReminderFlag: face 0, none 2, message 1, and 1 is also the
            // default before any choice. Other ids leave the flag and the tag text unchanged.
            switch (checkedId) {
                case R.id.rb_notice_face:
                    mNoticeFlag = 0;
                    mTvNoticeTag.setText(getResources().getString(R.string.face_notice));
                    break;
                case R.id.rb_notice_none:
                    mNoticeFlag = 2;
                    mTvNoticeTag.setText(getResources().getString(R.string.no_notice));
                    break;
                case R.id.rb_notice_message:
                    mNoticeFlag = 1;
                    mTvNoticeTag.setText(getResources().getString(R.string.info_notice));
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //地址信息回调
        if (REQUEST_FOR_ADDRESS == requestCode) {
            // Result code 3 applies the returned address even when it is null, which clears the
            // current address; RESULT_OK applies it only when present. Both read data, so an
            // intent must come back with these codes.
            if (resultCode == 3) {
                Address addr = (Address) data.getSerializableExtra("address");
                setAddress(addr);
            }
            if (resultCode == RESULT_OK) {
                Address selectedAddr = (Address) data.getSerializableExtra("address");
                if (selectedAddr != null) {
                    setAddress(selectedAddr);
                }
            }
        } else if (requestCode == REQUEST_COUPON_SELECT) { //优惠券信息回调
            Logger.d(TAG, "onActivityResult: 4");
            // Shows the loading view before reloading, unlike the status 2 reload in
            // handlerSubmitNoSuccResult, which shows none.
            showLoadingView();
            getPresenter().requestOrderData(type);
        } else if (requestCode == REQUEST_FOR_AUTHENTICATION) {
            showLoadingView();
            getPresenter().requestOrderData(type);
        }
    }


    /**
     * Handles a submit the server refused, by status code. Status 2 explains and reloads the order
     * once the user confirms, 4 offers to add an address, and 3 or any other code only shows the
     * result as a toast.
     */
    public void handlerSubmitNoSuccResult(OrderPayResult orderPayResult) {
        final OrderPayResult payResult = orderPayResult;
        int errorStatus = payResult.getStatusCode();
        switch (errorStatus) {
            case 2:
                new AlertDialog.Builder(this).setMessage(payResult.getMsg())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //重新获取订单数据
                                getPresenter().requestOrderData(type);
                            }
                        }).create().show();
                break;
            case 3:
                Toast.toastResult(payResult);
                break;
            case 4:
                showAddAddressDialog(payResult.getMsg());
                break;
            default:
                Toast.toastResult(payResult);
        }
    }

}
