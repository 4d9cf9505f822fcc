/*
 * Shows one order in a screen with two tabbed fragments and a bottom bar of four buttons whose
 * labels, visibility and click actions follow the order's status and delivery type. The launch
 * helpers put the order id, plus a push flag where relevant, into the intent. initView reads them
 * first, then initData builds the tag-to-fragment map and shows the detail tab. setStatus lays out
 * the buttons and, for status 7, starts a countdown. Button actions go through IOrderOperate; on
 * success they either reload both fragments after a delay or set refreshTag, which makes onDestroy
 * post an OrderFragmentRefreshEvent.
 */
package com.vellanor.ui.order;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.android.stsclibrary.StscService;
import com.vellanor.android.stsclibrary.util.EntryCartType;
import com.vellanor.bean.order.Order;
import com.vellanor.thirdframework.eventbus.OrderFragmentRefreshEvent;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.order.listener.IOperateSuccess;
import com.vellanor.ui.order.listener.IOrderOperate;
import com.vellanor.ui.order.listener.OrderOperateImpl;
import com.vellanor.util.CustomCountDownTimer;
import com.vellanor.util.DateUtil;
import com.vellanor.util.DensityUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own RadioGroup listener, so checking a tab radio button switches the visible
 * fragment and moves the slider.
 */
public class OrderDetailActivity extends BaseActivity implements RadioGroup
        .OnCheckedChangeListener {

    /**
     * Intent extra written only by startActionFromJPush and read in initView; when true, Back and
     * the toolbar home button go to TabMainActivity instead of just closing.
     */
    private static final String KEY_FROM_JPUSH = "fromJpush";

    /**
     * Maps each TABS tag to its fragment. After initData it holds both tags, but a value stays
     * null until showFragment first creates that fragment.
     */
    private Map<String,Fragment> mFragments;

    private FragmentManager fm;
    private RadioGroup mRpOrderDetail;
    private View mTabSlider;


    private TextView mTvTimer;
    public static final String TAG_ORDER_ID = "order_id";
    /**
     * Tags used both as map keys and as fragment-manager tags: newFragment builds an
     * OrderStatusFragment for TABS[0] and an OrderDetailFragment for TABS[1], and refreshData
     * casts them the same way.
     */
    public static final String[] TABS = new String[]{"detail", "status"};
    private Button mBtn1;
    private Button mBtn2;
    private Button mBtn3;
    private Button mBtn4;
    private int mOrderId;
    /**
     * Replaced by each setDownTimer call and cancelled by setCancelStatus and onDestroy, so an
     * earlier timer does not keep writing to mTvTimer.
     */
    private CustomCountDownTimer mCountDownTimer;
    private IOrderOperate mOrderOperate;

    private boolean isFromJpush;
    /**
     * When true, onDestroy posts an OrderFragmentRefreshEvent. It is set by refreshData and by the
     * delete, comment and confirm-receipt success paths.
     */
    private boolean refreshTag;
    /**
     * Delivery type saved by setStatus; the status-3 comment button passes it to toCommentList.
     */
    private int mDelivery;

    /**
     * 从极光推送启动页面，携带订单id
     *
     * @param context
     * @param orderId
     */
    public static void startActionFromJPush(Context context, int orderId) {
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity; CLEAR_TOP drops any
        // activities above an existing instance in the task.
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
                .FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TAG_ORDER_ID, orderId);
        // Marks the push launch so Back leads to the home tab rather than an empty back stack.
        intent.putExtra(KEY_FROM_JPUSH, true);
        context.startActivity(intent);
    }

    /**
     * Normal launch without the push flag, so Back and home use the default behaviour.
     */
    public static void startOrderDetailActivity(Context context, int orderId){
        Intent intent = new Intent(context,OrderDetailActivity.class);
        intent.putExtra(TAG_ORDER_ID, orderId);
        context.startActivity(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        //关闭这个页面回到首页
        if (id == android.R.id.home && isFromJpush) {
            goBackTabMainActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back only for push launches; other keys and normal launches fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFromJpush) {
            goBackTabMainActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 回到首页
     */
    private void goBackTabMainActivity() {
        // Opens the home tab before finishing so the user is not dropped out of the app.
        TabMainActivity.startHomeTab(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setToolbarTitle("订单详情");
        // initView must run first: it sets mOrderId, which newFragment reads when initData creates
        // the first fragment.
        initView();
        initData();
    }

    private void initData() {
        mFragments = new HashMap<>();
        mOrderOperate = new OrderOperateImpl(this);
        fm = getSupportFragmentManager();
        // After recreation the fragment manager may already hold fragments under these tags, so
        // reusing them avoids adding duplicates; a tag with none found is stored as null.
        for (String tab : TABS) {
            Fragment fragment = fm.findFragmentByTag(tab);
            mFragments.put(tab, fragment);
        }
        // Creates or shows the OrderDetailFragment. The following setFragment call runs
        // showFragment for the same tag again, which then only shows the fragment already stored,
        // and skips the slide because the slider starts at 0.
        showFragment(TABS[1]);
        setFragment(true,R.id.rb_order_detail);
    }

    private void initView() {
        isFromJpush = getIntent().getBooleanExtra(KEY_FROM_JPUSH,false);
        mOrderId = getIntent().getIntExtra(TAG_ORDER_ID, 0);
        mBtn1 = (Button) findViewById(R.id.btn1);
        mBtn2 = (Button) findViewById(R.id.btn2);
        mBtn3 = (Button) findViewById(R.id.btn3);
        mBtn4 = (Button) findViewById(R.id.btn4);
        mTvTimer = (TextView) findViewById(R.id.tv_timer);
        mRpOrderDetail = (RadioGroup) findViewById(R.id.rp_order_detail);
        // Checked before the listener is attached, so this initial selection does not trigger
        // onCheckedChanged.
        mRpOrderDetail.check(R.id.rb_order_detail);
        mTabSlider = findViewById(R.id.tab_slider);
        mRpOrderDetail.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Passing false lets the tab switch animate the slider back to position 0.
        setFragment(false,checkedId);
    }

    /**
     * Any tag other than TABS[0] gives an OrderDetailFragment. The id is passed as a string and is
     * "0" when the intent had no id.
     */
    private Fragment newFragment(String tag) {
        if (TABS[0].equals(tag)) {
            return OrderStatusFragment.newInstance(mOrderId + "");
        } else {
            return OrderDetailFragment.newInstance(mOrderId + "");
        }
    }

    /**
     * One transaction adds the fragment for tag if it is missing, shows it if it exists, and hides
     * every other non-null fragment. Fragments are kept and hidden rather than replaced, so their
     * state survives tab switches.
     */
    private void showFragment(String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        Set<String> keySet = mFragments.keySet();

        for (String key : keySet) {
            Fragment fragment = mFragments.get(key);
            if (key.equals(tag)) {
                if (fragment == null) {
                    fragment = newFragment(tag);
                    ft.add(R.id.content, fragment, tag);
                    mFragments.put(tag, fragment);
                } else {
                    ft.show(fragment);
                }
            } else {
                if (fragment != null) {
                    ft.hide(fragment);
                }
            }
        }

        // Allows committing after the state has been saved without an IllegalStateException; the
        // change can then be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Maps a radio button id to a tab. The detail radio slides to 0 unless called from initData;
     * the status radio always slides to 1. Other ids do nothing.
     */
    private void setFragment(boolean isFromInitData,int selectId) {
        switch (selectId) {
            case R.id.rb_order_detail:
                if (!isFromInitData) {
                    slideToTab(0, true);
                }
                showFragment(TABS[1]);
                break;
            case R.id.rb_order_status:
                slideToTab(1, true);
                showFragment(TABS[0]);
                break;
        }
    }

    /**
     * Target offset is (window width − 120dp)/2 + 60dp. For example, a 1080px window at density 3
     * gives (1080 − 360)/2 + 180 = 540px. Each animation starts from a fixed value rather than the
     * current translation, and positions other than 0 and 1 are ignored.
     */
    private final void slideToTab(int newPos, boolean smooth) {
        // false would jump instantly with a 0ms animation; both callers pass true.
        final long duration = smooth ? 200 : 0;
        int screenWidth = DensityUtils.getWindowWidth(this) - DensityUtils
                .dp2px(this, 120);
        screenWidth /= 2;
        final int destX = screenWidth + DensityUtils.dp2px(this, 60);

        if (newPos == 1) {
            ObjectAnimator.ofFloat(mTabSlider, "translationX", 0F, destX)
                    .setDuration(duration).start();
        } else if (newPos == 0) {
            ObjectAnimator.ofFloat(mTabSlider, "translationX", destX, 0F)
                    .setDuration(duration).start();
        }
    }


    /**
     * 根据订单状态设置底部按钮
     *
     * @param order
     */
    public void setStatus(final Order order) {
        // Runs before the buttons are set, so for every status the old timer is cancelled and the
        // timer label is reset.
        setCancelStatus(order);//待支付的操作
        mDelivery = order.getDeliverType();
        //------------------------------------------------------------------------------------
        //未付款 7
        if (order.getStatus() == 7) {//取消订单
            mBtn1.setVisibility(View.INVISIBLE);
            mBtn2.setVisibility(View.INVISIBLE);
            mBtn3.setVisibility(View.VISIBLE);
            mBtn4.setVisibility(View.VISIBLE);
            mBtn3.setText("取消订单");
            mBtn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success the fragments are reloaded after a delay by refreshData.
                    mOrderOperate.cancelOrder(order, new IOperateSuccess() {
                        @Override
                        public void operateSuccess() {
                            refreshData();
                        }
                    });
                }
            });
            mBtn4.setText("去支付");
            mBtn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pays using the intent's order id together with the amount taken from the
                    // order.
                    mOrderOperate.toPay(mOrderId,order.getPay_amount(),order);
                }
            });
            //----------------------------------------------------------------------------------
        } else if (order.getStatus() == 1 || order.getStatus() == 4) {//联系客服//取消订单
            mBtn1.setVisibility(View.INVISIBLE);
            mBtn2.setVisibility(View.INVISIBLE);
            mBtn3.setVisibility(View.VISIBLE);
            mBtn4.setVisibility(View.VISIBLE);
            mBtn3.setText("联系客服");
            mBtn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderOperate.callContact();
                }
            });
            mBtn4.setText("取消订单");
            mBtn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mOrderOperate.cancelOrder(order, new IOperateSuccess() {
                        @Override
                        public void operateSuccess() {
                            refreshData();
                        }
                    });
                }
            });
            //---------------------------------------------------------------------------------------
            //6自动取消
        } else if(order.getStatus() == 6){
            mBtn1.setVisibility(View.INVISIBLE);
            mBtn2.setVisibility(View.INVISIBLE);
            mBtn3.setVisibility(View.VISIBLE);
            mBtn4.setVisibility(View.VISIBLE);
            mBtn4.setText("删除订单");
            mBtn4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // finish() only schedules destruction, so refreshTag is still set before
                    // onDestroy reads it and posts the refresh event.
                    mOrderOperate.deleteOrder(mOrderId,new IOperateSuccess() {
                        @Override
                        public void operateSuccess() {
                            finish();
                            refreshTag = true;
                        }
                    });
                }
            });
            mBtn3.setText("再次购买");
            mBtn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderOperate.reBuy(mOrderId, new IOperateSuccess() {
                        @Override
                        public void operateSuccess() {
                            // After a rebuy, opens TabMainActivity on the btn_tab4 tab.
                            TabMainActivity.startAction(OrderDetailActivity.this, R.id
                                    .btn_tab4);
                        }
                    });
                }
            });
        }else if(order.getStatus() == 8){
            mBtn1.setVisibility(View.INVISIBLE);
            mBtn2.setVisibility(View.INVISIBLE);
            mBtn3.setVisibility(View.INVISIBLE);
            mBtn4.setVisibility(View.VISIBLE);
            mBtn4.setText("取消订单");
            mBtn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mOrderOperate.cancelOrder(order, new IOperateSuccess() {
                        @Override
                        public void operateSuccess() {
                            refreshData();
                        }
                    });
                }
            });
           //----------------------------------------------------------------------------------
            //3完成状态,评价
        } else if (order.getStatus() == 3) {//再次购买//联系客服 //删除订单 //评价
            mBtn1.setVisibility(View.VISIBLE);
            mBtn2.setVisibility(View.VISIBLE);
            mBtn3.setVisibility(View.VISIBLE);
            mBtn4.setVisibility(View.VISIBLE);
            mBtn2.setText("联系客服");
            mBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mOrderOperate.callContact();
                }
            });
            mBtn3.setText("删除订单");
            mBtn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderOperate.deleteOrder(mOrderId,new IOperateSuccess() {
                        @Override
                        public void operateSuccess() {
                            finish();
                            refreshTag = true;
                        }
                    });
                }
            });
            // commentStatus 1 shows "view comments"; any other value shows "write a comment". Both
            // call the same toCommentList action.
            mBtn4.setText(order.getCommentStatus() == 1 ? "查看评价" :
                    "去评价");
            mBtn4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOrderOperate.toCommentList(false,mOrderId, mDelivery);

                    // Set right after launching the comment screen, whatever its result, so
                    // leaving this page always asks the order lists to refresh.
                    refreshTag = true;
                }

            });

            mBtn1.setText("再次购买");
            mBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderOperate.reBuy(mOrderId, new IOperateSuccess() {
                        @Override
                        public void operateSuccess() {
                            // Records the buy-again entry type before opening TabMainActivity with
                            // CLEAR_TOP and the btn_tab4 index extra.
                            StscService.recordEntryCartType(EntryCartType.BUY_AGAIN.getValue());
                            Intent intent = new Intent(OrderDetailActivity.this,
                                    TabMainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("index", R.id.btn_tab4);
                            startActivity(intent);
                        }
                    });
                }
            });
            //----------------------------------------------------------------------------------
        } else {//待收货,待配送
            if (order.getDeliverType() == 0) {
                pigDelivery(order.getStatus());
            } else if (order.getDeliverType() == 2 ||
                    order.getDeliverType() == 1) {
                dealerUserDelivery(order.getDeliverType(), order.getStatus());
            } else {
                dealerUserDelivery(order.getDeliverType(), order.getStatus());
            }
        }
    }


    /**
     * 猪运送方式的操作
     * 只有联系客服
     *
     * @param status
     */
    private void pigDelivery(int status) {

        if (status != 2) {//不是待收货
            mBtn1.setVisibility(View.INVISIBLE);
            mBtn2.setVisibility(View.INVISIBLE);
            mBtn3.setVisibility(View.INVISIBLE);
            mBtn4.setVisibility(View.VISIBLE);
            mBtn4.setText("联系客服");
            mBtn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderOperate.callContact();
                }
            });
        } else {
            mBtn1.setVisibility(View.INVISIBLE);
            mBtn2.setVisibility(View.INVISIBLE);
            mBtn3.setVisibility(View.INVISIBLE);
            mBtn4.setVisibility(View.VISIBLE);
            mBtn4.setText("联系客服");
            mBtn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderOperate.callContact();
                }
            });
        }
    }

    /**
     * 经销商送，待收货，联系客服，确认收货。
     * @param delivery
     * @param status
     */
    private void dealerUserDelivery (final int delivery, int status) {
        // Status 2 gives contact support plus confirm receipt; any other status gives only contact
        // support on btn4.
        if (status != 2) {//不是待收货
            mBtn1.setVisibility(View.INVISIBLE);
            mBtn2.setVisibility(View.INVISIBLE);
            mBtn3.setVisibility(View.INVISIBLE);
            mBtn4.setVisibility(View.VISIBLE);
            mBtn4.setText("联系客服");
            mBtn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderOperate.callContact();
                }
            });
        } else {
            mBtn1.setVisibility(View.INVISIBLE);
            mBtn2.setVisibility(View.INVISIBLE);
            mBtn3.setVisibility(View.VISIBLE);
            mBtn4.setVisibility(View.VISIBLE);
            mBtn3.setText("联系客服");
            mBtn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderOperate.callContact();
                }
            });

            mBtn4.setText("确认收货");
            mBtn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After receipt is confirmed, opens the comment list with true as its first
                    // argument and this delivery type, then marks the lists for refresh.
                    mOrderOperate.enterReceived(mOrderId, new IOperateSuccess() {
                        @Override
                        public void operateSuccess() {
                            mOrderOperate.toCommentList(true,mOrderId, delivery);

                            refreshTag = true;
                        }
                    });
                }
            });
        }
    }

    /**
     * Null until setDownTimer has run once.
     */
    private void cancelDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 处理待支付的状态
     * @param order
     */
    private void setCancelStatus(final Order order) {//待支付
        // Stops any earlier countdown so repeated setStatus calls never leave two timers updating
        // the label.
        cancelDownTimer();
        mTvTimer.setVisibility(View.VISIBLE);
        switch (order.getStatus()) {
            case 7://待支付
                // The deadline is the order time plus 60 × 60 × 1000 = 3,600,000 ms, one hour
                // after the order was placed.
                long endTimeMillis = DateUtil.stringToLong(order.getOrderTime()) + 60 *
                        60 * 1000;
                setDownTimer(endTimeMillis, order.getServerCurrentTime());//设置倒计时
                break;
            case 6://超时未支付
                // The expiry text is shown only when cancelType is 0; otherwise the label is
                // hidden.
                mTvTimer.setVisibility(order.getCancelType() == 0 ? View.VISIBLE :
                        View.INVISIBLE);
                mTvTimer.setText("超时未支付，自动取消订单");
                break;
            default:
                // Statuses other than 6 and 7 hide the timer label.
                mTvTimer.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 设置倒计时
     * @param endTime 需要倒计时的时间
     * @param currentTime 服务器时间(用以计算内部时间差)
     */
    public void setDownTimer(long endTime, final String currentTime) {
        // Measures the remaining time against the server's clock, so device clock drift does not
        // matter. Example: order at 10:00:00 with server time 10:15:00 leaves 3,600,000 − 900,000
        // = 2,700,000 ms, which is 45 minutes.
        long countDownTime = endTime - DateUtil.stringToLong(currentTime);
        Log.i("tag","server"+currentTime);
        mCountDownTimer = new CustomCountDownTimer(countDownTime) {};
        mCountDownTimer.start();
        mCountDownTimer.setOnCountDownTimeListener(new
                                                           CustomCountDownTimer
                                                                   .OnCountDownTimeListener() {
                                                               @Override
                                                               public void
                                                               onGetTime(
                                                                       String
                                                                               day,
                                                                       String
                                                                               hour,
                                                                       String
                                                                               minute,
                                                                       String
                                                                               second) {
                                                                   // Only minute and second are shown; the day and hour
                                                                   // values are ignored.
                                                                   String timer
                                                                           = "剩余" +
                                                                           minute +
                                                                           ":" +
                                                                           second +
                                                                           "自动取消订单";
                                                                   Log.i("tag","down"+timer);
                                                                   SpannableString sp =
                                                                           new SpannableString(timer);
                                                                   ForegroundColorSpan
                                                                           span =
                                                                           new ForegroundColorSpan
                                                                                   (getResources
                                                                                           ().getColor(R.color.orange));
                                                                   // The span runs from 2 to length − 6, which skips
                                                                   // the two-character prefix and the six-character
                                                                   // suffix. With "45" and "00", the text has 2 + 5 + 6
                                                                   // = 13 characters and the span [2, 7) colours
                                                                   // "45:00".
                                                                   sp.setSpan(span, 2,
                                                                           timer.length() +
                                                                                   2 - 8,
                                                                           Spannable
                                                                                   .SPAN_EXCLUSIVE_EXCLUSIVE);
                                                                   mTvTimer.setText
                                                                           (sp);
                                                               }

                                                               @Override
                                                               public void onFinished
                                                                       () {

                                                                   // When the countdown ends, cancels the order through
                                                                   // the operate layer with 0 and an empty string, then
                                                                   // reloads both fragments.
                                                                   mOrderOperate.cancelOrderOperate(mOrderId + "", 0, "", new IOperateSuccess() {
                                                                       @Override
                                                                       public void operateSuccess() {
                                                                           refreshData();
                                                                       }
                                                                   });
                                                               }
                                                           });
    }

    /**
     * Sets refreshTag even when it returns early. Reloads both fragments one second later; values
     * that are still null are skipped. The casts depend on the TABS-to-fragment mapping in
     * newFragment.
     */
    private void refreshData() {
        refreshTag = true;
        if (mFragments == null) {
            return;
        }
        if (mFragments.size()<2){
            return;
        }
        // The Handler is bound to the looper of the thread that calls refreshData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OrderStatusFragment f = (OrderStatusFragment) mFragments.get
                        (TABS[0]);
                if (f != null) {
                    f.requestData();
                }
                OrderDetailFragment fd = (OrderDetailFragment) mFragments
                        .get(TABS[1]);
                if (fd != null) {
                    fd.requestData();
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event is posted only when something on this page changed the order.
        if (refreshTag) {
            OrderFragmentRefreshEvent event = new OrderFragmentRefreshEvent();
            EventBus.getDefault().post(event);
        }
        // Stops the countdown so it does not fire onFinished after the activity has been
        // destroyed.
        cancelDownTimer();
    }

}
