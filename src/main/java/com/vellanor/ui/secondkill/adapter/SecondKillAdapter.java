/*
 * Binds a RecyclerView list of flash-sale deals in which each null entry renders as a count-down
 * header and every other entry renders as a deal row. Each deal row's button takes one of four
 * states from the deal's rule status, stock and pause flags. Its click either checks purchase
 * eligibility through the request layer, then animates the image toward the cart and sends the new
 * cart count, or asks the presenter to set or cancel a reminder. The header drives one shared
 * timer whose listener writes into the most recently bound header, and the timer's finish calls
 * stopCountDown before asking the activity to reload.
 */
package com.vellanor.ui.secondkill.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealBuyResult;
import com.vellanor.bean.deal.DealBuySimple;
import com.vellanor.bean.deal.DealRule;
import com.vellanor.bean.deal.Spec;
import com.vellanor.bean.secondkill.SeckillRemindInfo;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.secondkill.SecondKillActivity;
import com.vellanor.ui.secondkill.presenter.SecondKillPagerPresenter;
import com.vellanor.util.AnimationUtil;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.TagLayout;
import com.vellanor.widget.component.CustomCountDownTimer;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能描述：秒杀 Adapter
 */
public class SecondKillAdapter extends BaseRecyclerViewAdapter<Deal> {
    public String TAG = getClass().getSimpleName();
    private Context context;
    /**
     * Single timer shared by all count-down headers; created on the first header bind that yields
     * a time and cleared only by stopCountDown.
     */
    private CustomCountDownTimer countDownTimer;
    /**
     * Built once on first use and then reattached to whichever timer exists.
     */
    private CustomCountDownTimer.OnCountDownTimeListener onCountDownTimeListener;
    private BaseRecyclerViewHolder countDownHolder;

    private SecondKillPagerPresenter mPresenter;
    /**
     * View type returned for null entries in the data list, which show the count-down header
     * instead of a deal.
     */
    private static final int TYPE_COUNT_DOWN = 8;
    /**
     * Rule of the page this adapter belongs to; reminder requests send its id, not the deal's own
     * rule id.
     */
    private DealRule mDealRule;
    /**
     * Screen position the buy animation flies to, taken from the constructor or, when that is
     * null, from the app-wide tab cart position.
     */
    private int[] cartLocation2 = new int[2];
    private Rect rect;


    /**
     * Casts context to Activity, so it must be one.
     */
    public SecondKillAdapter(Context context, SecondKillPagerPresenter presenter, DealRule dealRule, int[] cartLocation) {
        super(context);
        this.context = context;
        this.mPresenter = presenter;
        this.mDealRule = dealRule;
        rect = DensityUtils.getBottomCartRect((Activity) context);
        if (cartLocation == null) {
            cartLocation2 = (int[]) OoApp.getInstance().getParam(OoApp.POSITION_TAB_CART);
        } else {
            cartLocation2 = cartLocation;
        }

    }

    @Override
    public void onItemClickListener(View view, int position, Deal obj) {
        DealDetailActivity.startDealDetailActivity(context, obj);
    }


    @Override
    protected void bindData(final BaseRecyclerViewHolder holder, final int position, final Deal deal) {
        if (deal == null) return;
        holder.setText(R.id.tv_deal_name, deal.getName());
        holder.setText(R.id.tv_price, "¥" + deal.getPrice());
        holder.setText(R.id.tv_market_price, "¥" + deal.getMarketUnitPrice());
        // ORs in the strike-through flag rather than replacing the flags, so other flags already
        // on the paint stay set.
        holder.getTextView(R.id.tv_market_price).getPaint().setFlags(holder.getTextView(R.id.tv_market_price).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.setImageView(R.id.iv_deal_img, deal.getImg());
        final DealRule dealRule = deal.getDealRule();
        // Without a rule, the row gets only name, prices and image. Tags are cleared and the
        // button is disabled without a click listener.
        if (dealRule == null) {
            ((TagLayout) holder.getView(R.id.tag_layout)).removeAllViews();
            holder.getView(R.id.btn_buy).setEnabled(false);
            holder.getView(R.id.btn_buy).setOnClickListener(null);
            return;
        }
        // Status 0 hides the rule text, progress bar and limit text; status 1 shows either the
        // rule text when stock is zero or the limit text and progress bar when stock remains.
        if (dealRule.getStatus() == 0) {//!未开始
            holder.setVisibility(R.id.tv_deal_rule, View.INVISIBLE);
            holder.setVisibility(R.id.progress_bar, View.INVISIBLE);
            holder.setVisibility(R.id.tv_limit_desc, View.INVISIBLE);
        } else if (dealRule.getStatus() == 1) {//！进行中
            if (deal.getStore() == 0) {//!无库存
                holder.setVisibility(R.id.tv_deal_rule, View.VISIBLE);
                holder.getView(R.id.tv_limit_desc).setVisibility(View.INVISIBLE);
                holder.getView(R.id.progress_bar).setVisibility(View.INVISIBLE);
            } else {//!有库存
                holder.setVisibility(R.id.tv_deal_rule, View.INVISIBLE);
                holder.getView(R.id.tv_limit_desc).setVisibility(View.VISIBLE);
                holder.getView(R.id.progress_bar).setVisibility(View.VISIBLE);
                // getSold holds the total limit and sold minus store is the count sold: with sold
                // 100 and store 30 this reads 限量100件,已售70件, and the bar below goes to 70 of 100.
                holder.setText(R.id.tv_limit_desc, "限量" + deal.getSold() + "件" + "," + "已售" + (deal.getSold() - deal.getStore()) + "件");
                ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progress_bar);
                progressBar.setMax(deal.getSold());
                progressBar.setProgress(deal.getSold() - deal.getStore());
            }

        }

        TagLayout view = (TagLayout) holder.getView(R.id.tag_layout);
        // Cleared first because holders are reused, and tags from an earlier deal would otherwise
        // remain.
        view.removeAllViews();
        if (deal.getSpecs() != null && deal.getSpecs().size() > 0) {
            if (deal.getSpecs().get(0) != null) {
                TextView textView = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.view_tag_text, view, false);
                textView.setText(deal.getSpecs().get(0).getDesc());
                view.addView(textView);
            }
        }

        if (!TextUtils.isEmpty(deal.getOrigin())) {
            TextView textView = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.view_tag_text, view, false);
            textView.setText(deal.getOrigin());
            view.addView(textView);
        }
        // !秒杀详情倒计时状态

        int finalStatus = 0;
        // Without specs a new empty Spec is used, so the click listener always receives a non-null
        // one.
        Spec firstSpec = null;
        //! 首个规格
        if (deal.getSpecs() != null && !deal.getSpecs().isEmpty())
            firstSpec = deal.getSpecs().get(0);
        else
            firstSpec = new Spec();

        //! 是否暂停预售/商家也可以暂停商品
        if (deal.isPauseBuy() || !deal.isDealerOpen()) {
            // A paused deal or a closed dealer overrides every other state; the button is
            // disabled, and this branch sets no listener.
            holder.getView(R.id.btn_buy).setEnabled(false);
            holder.getButton(R.id.btn_buy).setText("暂停预售");
            holder.getButton(R.id.btn_buy).setTextColor(context.getResources().getColor(R.color.T_99));
            holder.getView(R.id.btn_buy).setBackgroundResource(R.drawable.round_button_gray);
        } else {
            //! 是否拥有库存
            if (deal.getStore() <= 0 && deal.getDealRule().getStatus() != 0) {
                // Reached when stock is zero or less and the rule has left status 0; before the
                // start, the reminder states apply even without stock.
                holder.getView(R.id.btn_buy).setEnabled(false);
                holder.getButton(R.id.btn_buy).setText("已抢光");
                holder.getButton(R.id.btn_buy).setTextColor(context.getResources().getColor(R.color.T_99));
                holder.getView(R.id.btn_buy).setBackgroundResource(R.drawable.round_button_gray);
                finalStatus = 3;
                //! 是否在活动开始前
            } else {
                if (deal.getDealRule().getStatus() == 0) {
                    if (deal.issetRemind()) {
                        holder.getView(R.id.btn_buy).setEnabled(true);
                        holder.getButton(R.id.btn_buy).setText("取消提醒");
                        holder.getButton(R.id.btn_buy).setTextColor(context.getResources().getColor(R.color.c_green));
                        holder.getView(R.id.btn_buy).setBackgroundResource(R.drawable.round_button_green);
                        finalStatus = 2;
                    } else {
                        holder.getView(R.id.btn_buy).setEnabled(true);
                        holder.getButton(R.id.btn_buy).setText("提醒我");
                        holder.getButton(R.id.btn_buy).setTextColor(context.getResources().getColor(R.color.c_green));
                        holder.getView(R.id.btn_buy).setBackgroundResource(R.drawable.round_button_green);
                        finalStatus = 1;
                    }
                    //! 拥有库存且开始
                } else {
                    holder.getView(R.id.btn_buy).setBackgroundResource(R.drawable.round_cart_product_count_bg);
                    holder.getButton(R.id.btn_buy).setText("立即抢购");
                    holder.getButton(R.id.btn_buy).setTextColor(context.getResources().getColor(R.color.font_green));
                    holder.getView(R.id.btn_buy).setEnabled(true);
                    finalStatus = 0;
                }
            }

            // finalStatus, copied here so the listener can capture it, means 0 buy, 1 set
            // reminder, 2 cancel reminder, 3 sold out.
            final int temp = finalStatus;

            final Spec finalFirstSpec = firstSpec;
            holder.setClickListener(R.id.btn_buy, new View.OnClickListener() {

                @Override
                public void onClick(View btn_buy) {
                    switch (temp) {
                        // Buying needs a login; without one the login screen opens and no purchase
                        // check is sent.
                        case 0:
                            if (UserCache.getInstance().isLogin())
                                judgeDealBuy(holder, deal, finalFirstSpec, 1);
                            else
                                Util.openActivity((Activity) context, LoginActivity.class);
                            break;
                        case 1:
                            remindClick(deal, position);
                            break;
                        case 2:
                            remindClick(deal, position);
                            break;
                        // The sold-out button is disabled, so this case does nothing.
                        case 3:
                            break;
                    }

                }
            });
        }

    }

    /**
     * Without a login, opens login with SecondKillActivity as the target and an empty bundle. With
     * one, sends the deal id and this page's rule id to the presenter, choosing cancel or set by
     * the deal's current reminder flag, and passes the position along.
     */
    private void remindClick(Deal deal, int position) {
        if (!UserCache.getInstance().isLogin()) {
            Bundle bundle = new Bundle();
            Util.startLoginActivity((Activity) context, SecondKillActivity.class, bundle, -1);
        } else {
            SeckillRemindInfo data = new SeckillRemindInfo();
            data.setProduct_id(deal.getDeal_id());
            data.setRule_id(mDealRule.getId());
            Logger.d("sssss" + data.toString());
            if (deal.issetRemind()) {
                mPresenter.cancleSecKillRemindData(data, position);
            } else {
                mPresenter.setSecKillRemindData(data, position);
            }
        }
    }

    /**
     * Asks the server whether the deal's spec can be bought. On success it plays the fly-to-cart
     * animation and sends the returned cart count; otherwise it shows the server message as a long
     * toast. Errors go only to the base callback.
     */
    private void judgeDealBuy(final BaseRecyclerViewHolder holder, final Deal deal, final Spec firstSpec, int count) {
        ReqOperater.instance().judgeDealBuy(new ReqDataCallBack<BaseResult<DealBuyResult>>() {

            @Override
            public void onNext(BaseResult<DealBuyResult> dealBuyResult) {
                super.onNext(dealBuyResult);
                if (dealBuyResult.isSuccess()) {
                    dealBuy(holder, deal, firstSpec);
                    refreshCartCount(dealBuyResult.getData());
                } else {
                    Toast.toastLong(dealBuyResult.getMsg());
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, new DealBuySimple(deal.getDeal_id(), deal.getSpecId()));

    }

    private void dealBuy(final BaseRecyclerViewHolder holder, Deal deal, Spec firstSpec) {
        // Context must be a BaseActivity; the deal image animates toward cartLocation2.
        AnimationUtil.playAnimation((BaseActivity) context, holder.getImageView(R.id.iv_deal_img), cartLocation2);
    }

    private void refreshCartCount(DealBuyResult data) {
        // Passes the cart count returned by the purchase check to Util.sendDealCountMessage.
        Util.sendDealCountMessage(data.cartCount);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a header position.
        if (getRealDatas().get(position) == null)
            return TYPE_COUNT_DOWN;
        return super.getItemViewType(position);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_COUNT_DOWN) {
            View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_second_countdown, parent, false);
            return new BaseRecyclerViewHolder(holder);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Header rows are filled by bindCountdownData; all other rows go through the base
        // adapter's binding.
        if (getItemViewType(position) == TYPE_COUNT_DOWN) {
            bindCountdownData(holder);
        } else
            super.onBindViewHolder(holder, position);

    }

    /**
     * !填充倒计时数据
     *
     * @param holder 倒计时条目的 holder
     */
    private void bindCountdownData(final BaseRecyclerViewHolder holder) {
        //! Item外层添加一个Tag用来判别具体是那个类型的数据
        holder.itemView.setTag("CountDownTime");
        //! 倒计时描述
        final TextView tv_secondkill_desc = holder.getTextView(R.id.tv_secondkill_desc);
        final TextView statusView = holder.getTextView(R.id.status);
        // The rule comes from the item at index 1; when that item or its rule is null, the header
        // is left unfilled.
        Deal dealTemp = getRealDatas().get(1);
        DealRule dealRule = null;
        if (dealTemp != null && dealTemp.getDealRule() != null) {
            dealRule = dealTemp.getDealRule();
        }
        if (dealRule == null)
            return;
        Logger.d(TAG, "getServerCurrentTime:" + dealRule.getServerCurrentTime());
        String time = null;
        // Status 0 counts down to the start time and 1 to the end time. Status 2 shows 已结束 with an
        // empty time, any other status leaves time null, and both cases return below without
        // touching the timer.
        if (dealRule.getStatus() == 0) {
            statusView.setText("距开始");
            tv_secondkill_desc.setText("即将开始,先下单先得哦");
            time = dealRule.getStartTime();
        } else if (dealRule.getStatus() == 1) {
            tv_secondkill_desc.setText("限时限量疯抢");
            statusView.setText("距结束");
            time = dealRule.getEndTime();
        } else if (dealRule.getStatus() == 2) {
            statusView.setText("已结束");
            time = "";
        }

        if (TextUtils.isEmpty(time))
            return;

        // The listener is built once and writes to the hour, minute and second views of the
        // holder most recently bound with a time.
        countDownHolder = holder;
        if (onCountDownTimeListener == null) {
            onCountDownTimeListener = new CustomCountDownTimer.OnCountDownTimeListener() {
                @Override
                public void onGetTime(String day, String hour, String minute, String second) {
                    countDownHolder.getTextView(R.id.hoursTv).setText(hour);
                    countDownHolder.getTextView(R.id.minutesTv).setText(minute);
                    countDownHolder.getTextView(R.id.secondsTv).setText(second);
                }

                @Override
                public void onFinished() {
                    // Clears the timer first so the next header bind after the reload starts a new
                    // one; context must be a SecondKillActivity here.
                    stopCountDown();
                    ((SecondKillActivity) context).freshDeata();
                }
            };
        }

        try {
            // Both times must match this pattern; a parse failure is caught below, and then no
            // timer starts.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long millisUntilFinished = 0;

            Date endDate = simpleDateFormat.parse(time);
            Date serverDate = simpleDateFormat.parse(dealRule.getServerCurrentTime());
            // Measured against server time, not device time: a target 30 minutes after the server
            // time gives 1,800,000 ms.
            millisUntilFinished = endDate.getTime() - serverDate.getTime();

            // A running timer is not replaced, so a rebind only reattaches the listener; Math.abs
            // makes a target already past count the same distance forward.
            if (countDownTimer == null) {
                countDownTimer = new CustomCountDownTimer(Math.abs(millisUntilFinished)) {

                };
                countDownTimer.start();
            }
            countDownTimer.setOnCountDownTimeListener(onCountDownTimeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels and drops the timer so the next header bind with a time creates a new one; does
     * nothing when no timer exists.
     */
    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public int inflaterItemLayout(int viewType) {
        // All deal rows use this layout; the header layout is inflated separately in
        // onCreateViewHolder.
        return R.layout.item_secondkill_deal;
    }

}
