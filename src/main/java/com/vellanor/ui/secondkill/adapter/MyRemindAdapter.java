/*
 * Binds the reminder list, where each row is one flash-sale rule with a countdown and a nested
 * list of that rule's deals. Each countdown is measured from a server time that the owner sets
 * with setCurrServerMills, so it must be set before rows bind. When a countdown finishes, the
 * presenter reloads the whole remind list. A deal's button either sets or cancels a reminder
 * through the presenter, passing both the row and the deal position. Otherwise it asks the server
 * whether the deal can be bought, and on success plays AnimationUtil's animation toward the stored
 * cart position and sends the new cart count.
 */
package com.vellanor.ui.secondkill.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealBuyResult;
import com.vellanor.bean.deal.DealBuySimple;
import com.vellanor.bean.deal.DealRule;
import com.vellanor.bean.deal.DealRuleWithDeals;
import com.vellanor.bean.deal.Spec;
import com.vellanor.bean.secondkill.SeckillRemindInfo;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.secondkill.listener.OnCountDownTimeListener;
import com.vellanor.ui.secondkill.presenter.MySecondKillRemindPresenter;
import com.vellanor.util.AnimationUtil;
import com.vellanor.util.DateUtil;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.TagLayout;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyRemindAdapter extends BaseRecyclerViewAdapter<DealRuleWithDeals> {
    private Activity context;
    /**
     * Screen position of the cart, used as the animation target after a successful buy check.
     */
    private int[] cartLocation2 = new int[2];//获取购物车在屏幕中的位置信息

    private MySecondKillRemindPresenter cartPresenter;
    private long mCurrentSercerMills;


    public MyRemindAdapter(Activity context, MySecondKillRemindPresenter cartPresenter, int[] cartLocation2) {
        super(context);
        this.context = context;
        this.cartPresenter = cartPresenter;
        // A null location falls back to the one stored in the app params under POSITION_TAB_CART.
        if (cartLocation2 == null) {
            this.cartLocation2 = (int[]) OoApp.getInstance().getParam(OoApp.POSITION_TAB_CART);
        } else {
            this.cartLocation2 = cartLocation2;
        }
    }

    /**
     * Server time in milliseconds; every countdown is the gap between a row's start or end time
     * and this value, and it stays 0 until set.
     */
    public void setCurrServerMills(long mCurrentSercerMills) {
        this.mCurrentSercerMills = mCurrentSercerMills;
    }

    @Override
    public int inflaterItemLayout(int viewType) {
        return R.layout.item_second_kill_my_remind;
    }

    @Override
    public void onItemClickListener(View view, int i, DealRuleWithDeals data) {

    }

    @Override
    public void bindData(BaseRecyclerViewHolder holder, final int position, final DealRuleWithDeals entity) {

        // For a start time in the "yyyy-MM-dd HH:mm:ss" form parsed below, characters 5 to 15 are
        // the "MM-dd HH:mm" part, shown with "场" appended; a string shorter than 16 characters
        // throws here.
        String dealtimes = entity.getStartTime().substring(5, 16);
        // Status 0 uses the T_66 color and 1 the topic color; any other status keeps the color
        // left by the holder's last binding.
        switch (entity.getStatus()) {
            case 0:
                holder.setTextColor(R.id.tv_deal_time, R.color.T_66);
                break;
            case 1:
                holder.setTextColor(R.id.tv_deal_time, R.color.topic);
                break;
        }
        holder.setText(R.id.tv_deal_time, dealtimes+"场");

        final LinearLayout linearLayout = holder.getLinearLayout(R.id.ll_order_time);
        final TextView secondKillHour = holder.getTextView(R.id.hoursTv);
        final TextView secondKillMinute = holder.getTextView(R.id.minutesTv);
        final TextView secondKillSecond = holder.getTextView(R.id.secondsTv);
        TextView tvStatus = holder.getTextView(R.id.status);
        String timeText = null;
        // Status 0 counts down to the start time and 1 to the end time; status 2 sets an empty
        // text, and any other status leaves it null, so neither starts a countdown and the time
        // views keep their current text.
        if (entity.getStatus() == 0) {
            linearLayout.setVisibility(View.VISIBLE);
            tvStatus.setText("距开始");
            timeText = entity.getStartTime();
        } else if (entity.getStatus() == 1) {
            linearLayout.setVisibility(View.VISIBLE);
            tvStatus.setText("距结束");
            timeText = entity.getEndTime();
        } else if (entity.getStatus() == 2) {
            tvStatus.setText("已结束");
            linearLayout.setVisibility(View.VISIBLE);
            timeText = "";
        }

        if (!TextUtils.isEmpty(timeText)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = null;
            // If the time text does not parse, the exception is swallowed and no countdown is
            // started for this row.
            try {
                d = sdf.parse(timeText);
                // The absolute gap is used, so a target 90 seconds after the server time gives
                // 90000 ms, and a target 90 seconds before it also gives 90000 ms.
                long orderTime = Math.abs(d.getTime() - mCurrentSercerMills);
                DateUtil.caculateMillsToString(orderTime, new OnCountDownTimeListener() {
                    @Override
                    public void onGetTime(String day, String hour, String minute, String Second) {
                        secondKillHour.setText(hour);
                        secondKillMinute.setText(minute);
                        secondKillSecond.setText(Second);
                    }

                    @Override
                    public void onFinished() {
                        // When a countdown ends the whole remind list is requested again, so rows
                        // are rebound with fresh statuses.
                        cartPresenter.getRemindListData();
                    }
                });
            } catch (ParseException e) {
            }

        }

        initDealView(holder, position, entity);

    }

    /**
     * A fresh adapter for the row's deals is built on each bind; ruleIndex is the row position and
     * is passed, with the deal position, to the reminder calls.
     */
    private void initDealView(final BaseRecyclerViewHolder ruleHolder, final int ruleIndex, final DealRuleWithDeals cartDealer) {
        final BaseRecyclerView dealListRecyclerView = (BaseRecyclerView) ruleHolder.getView(R.id.deal_recyclerView);
        dealListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        dealListRecyclerView.setVisibility(View.VISIBLE);
        BaseRecyclerViewAdapter<Deal> adapter = new BaseRecyclerViewAdapter<Deal>(context) {
            @Override
            public int inflaterItemLayout(int viewType) {
                return R.layout.item_secondkill_deal;
            }

            @Override
            public void onItemClickListener(View view, int i, Deal deal) {
                DealDetailActivity.startDealDetailActivity(MyRemindAdapter.this.context, deal);
            }

            @Override
            protected void bindData(BaseRecyclerViewHolder holder, final int position, final Deal deal) {

                holder.setImageView(R.id.iv_deal_img, deal.getImg());
                holder.setText(R.id.tv_deal_name, deal.getName());
                // The flash price comes from the first spec; with no specs the price text is
                // empty.
                holder.setText(R.id.tv_price, deal.getSpecs() != null && !deal.getSpecs().isEmpty() ? "¥" + deal.getSpecs().get(0).getSkillPrice() : "");
                holder.setText(R.id.tv_market_price, "¥" + deal.getMarketUnitPrice());
                // The strike-through flag is ORed in so the paint's existing flags are kept.
                holder.getTextView(R.id.tv_market_price).getPaint().setFlags(holder.getTextView(R.id.tv_market_price).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                final Spec firstSpec;
                DealRule dealRule = deal.getDealRule();
                // With no rule on the deal, the buy button is disabled and its click listener
                // cleared, then binding stops here, so the tags and button text below are not set.
                if (dealRule == null) {
                    holder.getView(R.id.btn_buy).setEnabled(false);
                    holder.getView(R.id.btn_buy).setOnClickListener(null);
                    return;
                }

                // A deal with no specs gets an empty Spec, so the buy path always receives a
                // non-null spec.
                if (deal.getSpecs() == null || deal.getSpecs().isEmpty()) {
                    firstSpec = new Spec();
                } else {
                    firstSpec = deal.getSpecs().get(0);
                }

                // Rule status 0 hides the rule label, the progress bar and the limit text; status
                // 1 shows either the rule label or the progress; other statuses leave these views
                // as last bound.
                if (dealRule.getStatus() == 0) { //默认
                    holder.setVisibility(R.id.tv_deal_rule, View.INVISIBLE);
                    holder.setVisibility(R.id.progress_bar, View.INVISIBLE);
                    holder.setVisibility(R.id.tv_limit_desc, View.INVISIBLE);
                } else if (dealRule.getStatus() == 1) { //进行中
                    if (deal.getStore() == 0) { //进行中,已经抢光
                        holder.setVisibility(R.id.tv_deal_rule, View.VISIBLE);
                        holder.getView(R.id.tv_limit_desc).setVisibility(View.INVISIBLE);
                        holder.getView(R.id.progress_bar).setVisibility(View.INVISIBLE);
                    } else { //进行中,没有抢光
                        holder.setVisibility(R.id.tv_deal_rule, View.INVISIBLE);
                        holder.getView(R.id.tv_limit_desc).setVisibility(View.VISIBLE);
                        holder.getView(R.id.progress_bar).setVisibility(View.VISIBLE);
                        // getSold is shown as the limited total and getSold minus getStore as the
                        // sold count: sold 100 and store 30 give "限量100件,已售70件" and a bar at 70 of
                        // 100.
                        holder.setText(R.id.tv_limit_desc, "限量" + deal.getSold() + "件,已售" + (deal.getSold() - deal.getStore()) + "件");
                        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progress_bar);
                        progressBar.setMax(deal.getSold());
                        progressBar.setProgress(deal.getSold() - deal.getStore());
                    }
                }

                TagLayout tagLayout = (TagLayout) holder.getView(R.id.tag_layout);
                // Old tags are cleared first because holders are reused; the first spec's
                // description and the origin are then each added as a tag when present.
                tagLayout.removeAllViews();

                if (deal.getSpecs() != null && deal.getSpecs().size() > 0 && deal.getSpecs().get(0) != null) {
                    TextView dealScoreText = (TextView) LayoutInflater.from(MyRemindAdapter.this.context).inflate(R.layout.view_tag_text, tagLayout, false);
                    dealScoreText.setText(deal.getSpecs().get(0).getDesc());
                    tagLayout.addView(dealScoreText);
                }

                if (!TextUtils.isEmpty(deal.getOrigin())) {
                    TextView locationText = (TextView) LayoutInflater.from(MyRemindAdapter.this.context).inflate(R.layout.view_tag_text, tagLayout, false);
                    locationText.setText(deal.getOrigin());
                    tagLayout.addView(locationText);
                }


                // The button state is chosen in this order: paused or dealer closed first, then
                // sold out (store at most 0 once the rule has left status 0), then a reminder
                // toggle while the rule is at status 0, and otherwise the buy button.
                if (deal.isPauseBuy() || !deal.isDealerOpen()) { //暂停预售
                    holder.getView(R.id.btn_buy).setEnabled(false);
                    holder.getButton(R.id.btn_buy).setText("暂停预售");
                    holder.getButton(R.id.btn_buy).setTextColor(MyRemindAdapter.this.context.getResources().getColor(R.color.T_99));
                    holder.getView(R.id.btn_buy).setBackgroundResource(R.drawable.round_button_gray);

                } else {

                    if (deal.getStore() <= 0 && deal.getDealRule().getStatus() != 0) {//已售罄
                        holder.getView(R.id.btn_buy).setEnabled(false);
                        holder.getButton(R.id.btn_buy).setText("已抢光");
                        holder.getButton(R.id.btn_buy).setTextColor(MyRemindAdapter.this.context.getResources().getColor(R.color.T_99));
                        holder.getView(R.id.btn_buy).setBackgroundResource(R.drawable.round_button_gray);
                    } else {   //抢购，普通

                        if (deal.getDealRule().getStatus() == 0) { //未开始

                            if (deal.issetRemind()) {
                                holder.getView(R.id.btn_buy).setEnabled(true);
                                holder.getButton(R.id.btn_buy).setText("取消提醒");
                                holder.getButton(R.id.btn_buy).setTextColor(MyRemindAdapter.this.context.getResources().getColor(R.color.c_green));
                                holder.getView(R.id.btn_buy).setBackgroundResource(R.drawable.round_button_green);
                            } else {
                                holder.getView(R.id.btn_buy).setEnabled(true);
                                holder.getButton(R.id.btn_buy).setText("提醒我");
                                holder.getButton(R.id.btn_buy).setTextColor(MyRemindAdapter.this.context.getResources().getColor(R.color.c_green));
                                holder.getView(R.id.btn_buy).setBackgroundResource(R.drawable.round_button_green);
                            }

                        } else {
                            holder.getView(R.id.btn_buy).setBackgroundResource(R.drawable.round_cart_product_count_bg);
                            holder.getButton(R.id.btn_buy).setText("立即抢购");
                            holder.getButton(R.id.btn_buy).setTextColor(MyRemindAdapter.this.context.getResources().getColor(R.color.font_green));
                            holder.getView(R.id.btn_buy).setEnabled(true);
                        }
                    }

                    // The listener is set only outside the paused branch, and it reads the rule
                    // status when clicked rather than when bound.
                    holder.setClickListener(R.id.btn_buy, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deal.getDealRule().getStatus() == 0) { //未开始

                                SeckillRemindInfo seckillRemindInfo = new SeckillRemindInfo();
                                seckillRemindInfo.setProduct_id(deal.getDeal_id());
                                // The reminder pairs the deal id with the outer row's rule id, not
                                // with the deal's own rule.
                                seckillRemindInfo.setRule_id(cartDealer.getId());
                                if (deal.issetRemind()) {
                                    cartPresenter.cancleSecKillRemindData(seckillRemindInfo, ruleIndex, position);
                                } else {
                                    cartPresenter.setSecKillRemindData(seckillRemindInfo, ruleIndex, position);
                                }

                            } else {
                                // Any status other than 0 goes to the server buy check with the
                                // first spec.
                                MyRemindAdapter.this.judgeDealBuy(holder, deal, firstSpec, 1);
                            }
                        }
                    });

                }
            }
        };
        adapter.setDatas(cartDealer.getDeals());
        dealListRecyclerView.setAdapter(adapter, false);

    }

    /**
     * Asks the server whether the deal's spec can be bought. On success the animation plays and
     * the cart count from the response is sent on; otherwise the server message is shown through
     * Toast.toastLong. Errors are only passed to the base callback.
     */
    private void judgeDealBuy(final BaseRecyclerViewHolder holder, final Deal deal, final Spec firstSpec, final int buyType) {
        ReqDataCallBack<BaseResult<DealBuyResult>> reqDataCallBack = new ReqDataCallBack<BaseResult<DealBuyResult>>() {
            @Override
            public void onNext(BaseResult<DealBuyResult> dealBuyResultBaseResult) {
                super.onNext(dealBuyResultBaseResult);
                if (dealBuyResultBaseResult.isSuccess()) {
                    dealBuy(holder, deal, firstSpec);
                    refreshCartCount(dealBuyResultBaseResult.getData());
                } else {
                    Toast.toastLong(dealBuyResultBaseResult.getMsg());
                }


            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // The request uses the deal's own spec id, while firstSpec is only passed through to
        // dealBuy.
        ReqOperater.instance().judgeDealBuy(reqDataCallBack, new DealBuySimple(deal.getDeal_id(), deal.getSpecId()));

    }

    /**
     * 商品购买事件
     *
     * @param holder
     * @param deal
     */
    private void dealBuy(final BaseRecyclerViewHolder holder, final Deal deal, final Spec firstSpec) {
        // context is cast to BaseActivity, so the adapter must be built with one.
        AnimationUtil.playAnimation((BaseActivity) context, holder.getImageView(R.id.iv_deal_img), cartLocation2);
    }

    private void refreshCartCount(DealBuyResult data) {
        // Called only after a successful buy check, with the data from that response.
        Util.sendDealCountMessage(data.cartCount);
    }

}
