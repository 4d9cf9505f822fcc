/*
 * Builds the rows of a deal detail screen from a list of DealDetailType entries. getItemViewType
 * reads each entry's view type, inflaterItemLayout maps it to a layout, and onBindViewHolder
 * routes each row to a set… method that fills it. Those methods read the deal, comment and
 * related-deal fields at bind time, so the setters only take effect on the next bind. The main row
 * may start one CustomCountDownTimer held in a field, which stopCountDown cancels and whose end is
 * reported to the CountDownTimerListener. The image row keeps its ImageView so that
 * getImageDrawable can later render it to a bitmap.
 */
package com.vellanor.ui.deal.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.android.stsclibrary.StscService;
import com.vellanor.android.stsclibrary.util.EntryCartType;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.cart.Product;
import com.vellanor.bean.dealer.Dealer;
import com.vellanor.bean.order.OrderComment;
import com.vellanor.listener.MyWebViewClient;
import com.vellanor.ui.deal.CommentListActivity;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.stores.DealerHomeActivity;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.widget.component.CustomCountDownTimer;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Abstract only because subclasses must supply refreshData. Everything else, including the list's
 * binding and the countdown, is done here.
 */
public abstract class DealDetailRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * getClass() is the runtime class, so log lines carry the subclass's name rather than this
     * class's.
     */
    private final String TAG = this.getClass().getSimpleName();
    private Activity activity;


    private List<Product> relatesDeals;
    private List<OrderComment> orderComments;
    private Product deal;
    private Dealer dealer;
    /**
     * Starts empty so getItemCount returns 0 until setData supplies the row order.
     */
    private List<DealDetailType> data = new ArrayList<>();

    private OnDealDeatailTagClickListener mListener;
    private GetListResult<OrderComment> orderCommentGetListResult;
    /**
     * Set by setImgData when the image row binds and null before that. getImageDrawable reads it
     * without a null check, so the image row must have been bound first.
     */
    private ImageView imageView;// 保存生成随手单图片的图片控件

    /**
     * The listener and the timer each hold at most one instance at a time. startCountDown replaces
     * both, and stopCountDown clears both.
     */
    private CustomCountDownTimer.OnCountDownTimeListener onCountDownTimeListener;
    private CustomCountDownTimer countDownTimer;

    private SpecListener specListener;
    /**
     * May be null, which onFinished checks before calling it.
     */
    private final CountDownTimerListener countDownListener;


    public DealDetailRecyclerViewAdapter(Activity activity, SpecListener specListener, CountDownTimerListener countDownListener) {
        this.activity = activity;
        this.specListener = specListener;
        this.countDownListener = countDownListener;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * When true the main price comes from the first spec's getPrice, and when false from
     * getOriginPrice. Either way the line price is the crossed-out reference.
     */
    private boolean isNdaPrice = true;

    public boolean isNdaPrice() {
        return isNdaPrice;
    }

    public void setNdaPrice(boolean ndaPrice) {
        isNdaPrice = ndaPrice;
    }

    /**
     * DEAL_DEALER has an empty branch, so it falls through to item_empty, as does any view type
     * not listed here.
     */
    public int inflaterItemLayout(int viewType) {
        if (viewType == DealDetailType.DEAL_IMG.getViewType()) {
            return R.layout.item_deal_detail_img;
        } else if (viewType == DealDetailType.DEAL_MAIN.getViewType()) {
            return R.layout.item_deal_detail_main;
        } else if (viewType == DealDetailType.DEAL_COMMENT.getViewType()) {
            return R.layout.item_deal_detail_comment;
        } else if (viewType == DealDetailType.DEAL_DEALER.getViewType()) {
        } else if (viewType == DealDetailType.DEAL_LIKE.getViewType()) {
            return R.layout.item_deal_detail_like;
        } else if (viewType == DealDetailType.DEAL_DETAIL.getViewType()) {
            return R.layout.item_web_view;
        } else if (viewType == DealDetailType.DEAL_SPEC.getViewType()) {
            return R.layout.item_deal_detail_spec;
        } else if (viewType == DealDetailType.DEAL_DETAIL_TITLE.getViewType()) {
            return R.layout.item_deal_detail_title;
        }
        return R.layout.item_empty;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving attachment to the RecyclerView.
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(activity, layoutInflater.inflate(inflaterItemLayout(viewType), parent, false));
        // The view type is stored on the holder, so onBindViewHolder dispatches on the holder's
        // own type rather than looking the position up again.
        holder.setViewType(viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
        Logger.d(TAG, "---------position--" + position);
        // DEAL_DEALER rows hit an empty branch and bind nothing, matching the empty layout they
        // inflate.
        if (holder.getViewType() == DealDetailType.DEAL_IMG.getViewType()) {
            setImgData(holder);
        } else if (holder.getViewType() == DealDetailType.DEAL_MAIN.getViewType()) {
            setMainData(holder, position);
        } else if (holder.getViewType() == DealDetailType.DEAL_COMMENT.getViewType()) {
            setCommentData(holder, position);
        } else if (holder.getViewType() == DealDetailType.DEAL_DEALER.getViewType()) {

        } else if (holder.getViewType() == DealDetailType.DEAL_LIKE.getViewType()) {
            setRecommendData(holder, position);
        } else if (holder.getViewType() == DealDetailType.DEAL_DETAIL.getViewType()) {
            setDetailData(holder, position);
        } else if (holder.getViewType() == DealDetailType.DEAL_SPEC.getViewType()) {
            setSpecData(holder, position);
        } else if (holder.getViewType() == DealDetailType.DEAL_DETAIL_TITLE.getViewType()) {
            setDetailTitleData(holder, position);
        }
    }

    /**
     * 图文详情标题
     */
    private void setDetailTitleData(BaseRecyclerViewHolder holder, int position) {
        // Shown under the same condition as the web detail row (a non-null deal with a non-empty
        // descUrl), so the title never appears without its page.
        LinearLayout ll_dealDetail = (LinearLayout) holder.getView(R.id.ll_dealDetail);
        if (deal != null && !TextUtils.isEmpty(deal.descUrl)) {
            ll_dealDetail.setVisibility(View.VISIBLE);
        } else {
            ll_dealDetail.setVisibility(View.GONE);
        }
    }

    /**
     * 商品规格和产地
     */
    private void setSpecData(BaseRecyclerViewHolder holder, int position) {
        // Only the first spec's description is shown here, and the whole block is hidden when the
        // deal has no specs.
        if (deal != null && deal.getSpecs() != null && deal.getSpecs().size() > 0) {
            holder.getView(R.id.spec_ll).setVisibility(View.VISIBLE);
            Product.Spec spec = deal.getSpecs().get(0);
            if (!TextUtils.isEmpty(spec.desc)) {
                holder.getView(R.id.product_spec).setVisibility(View.VISIBLE);
                holder.setText(R.id.dealSpec, spec.desc);
            } else {
                holder.getView(R.id.product_spec).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(deal.getOrigin())) {
                holder.getView(R.id.dealArea_ll).setVisibility(View.VISIBLE);
                holder.setText(R.id.dealArea, deal.getOrigin());
            } else {
                holder.getView(R.id.dealArea_ll).setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(spec.desc) && TextUtils.isEmpty(deal.getOrigin())) {
                holder.getView(R.id.dealArea_ll).setVisibility(View.GONE);
            }

            // The spec chooser is offered only when there is more than one spec. With one spec,
            // the text above already shows it.
            if (deal.getSpecs().size() > 1) {
                holder.getView(R.id.chooseDealSpec).setVisibility(View.VISIBLE);
                holder.setClickListener(R.id.chooseDealSpec, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // pauseBuy is read at click time, not at bind time, so a later change to
                        // the deal's flag is seen by an already bound row.
                        if (!deal.pauseBuy)
                            specListener.showSpec(deal.getSpecs());
                        else {
                            Toast.toastCustom(activity, "商家休息中!", 500, R.mipmap.ic_toast_also);
                        }

                    }
                });
            } else {
                holder.getView(R.id.chooseDealSpec).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.spec_ll).setVisibility(View.GONE);
        }
    }

    /**
     * 商品图文详情
     */
    private void setDetailData(BaseRecyclerViewHolder holder, int position) {
        // Logs the URL, or null when no deal is set, before the WebView is touched.
        Logger.d("shouldOverrideUrlLoading", "URL:" + (deal != null ? deal.descUrl : null));
        WebView dealDetailWebView = (WebView) holder.getView(R.id.dealDetailWebView);
        // Keeps the WebView from taking focus when it is bound inside the list.
        dealDetailWebView.setFocusable(false);
        // The page loads only when there is a non-empty descUrl. Otherwise the WebView is hidden
        // and no client is attached.
        if (deal != null && !TextUtils.isEmpty(deal.descUrl)) {
            dealDetailWebView.setVisibility(View.VISIBLE);
            WebSettings settings = dealDetailWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            dealDetailWebView.setVerticalScrollBarEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 允许HTTPS页面加载HTTP图片等资源
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            dealDetailWebView.setWebViewClient(new MyWebViewClient());
            dealDetailWebView.setWebChromeClient(new WebChromeClient());
            // Each bind of this row calls loadUrl again, so rebinding reloads the page.
            dealDetailWebView.loadUrl(deal.descUrl);
        } else {
            dealDetailWebView.setVisibility(View.GONE);
        }
    }

    //商品推荐
    private void setRecommendData(BaseRecyclerViewHolder holder, int position) {
        // Null or empty related deals hide the whole related-product block.
        if (relatesDeals != null && relatesDeals.size() > 0) {
            BaseRecyclerView detailProductRelated = (BaseRecyclerView) holder.getView(R.id.detail_product_related);
            holder.getView(R.id.ll_relate_layout).setVisibility(View.VISIBLE);
            detailProductRelated.setFocusable(false);
            //最多展示三个商品
            if (relatesDeals.size() > 3) {
                // The field itself is replaced by a view over its first three items, so later
                // binds see the trimmed list. For example, five deals become the items at indices
                // 0, 1 and 2.
                relatesDeals = relatesDeals.subList(0, 3);//取0，1，2
            }
            // An existing adapter (kept in the list's tag) is reused and handed the new deals, so that
            // rebinding the row does not stack a second adapter or layout manager on the nested list.
            if (detailProductRelated.getAdapter() != null) {
                ((BaseRecyclerViewAdapter<Product>) detailProductRelated.getTag()).setDatas(relatesDeals);
                detailProductRelated.getAdapter().notifyDataSetChanged();
            } else {
                // Item layout, binding and click handling for the horizontal related-product strip
                // are defined inline. This adapter is built only the first time the nested list
                // has no adapter.
                BaseRecyclerViewAdapter<Product> relateProductAdapter = new BaseRecyclerViewAdapter<Product>(activity) {
                    @Override
                    public int inflaterItemLayout(int viewType) {
                        return R.layout.item_detail_product_related;
                    }

                    @Override
                    protected void bindData(BaseRecyclerViewHolder holder, int position, Product data) {
                        RelativeLayout ll_relate_deal_container1 = (RelativeLayout) holder.getView(R.id.ll_relate_deal_container1);
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ll_relate_deal_container1.getLayoutParams();
                        int windowWidth = DensityUtils.getWindowWidth(activity);
                        // Each cell is a square one third of the window wide. With a 1080-pixel
                        // window, each card is 360 by 360, so three fill the width.
                        layoutParams.width = windowWidth / 3;
                        layoutParams.height = layoutParams.width;
                        ll_relate_deal_container1.setLayoutParams(layoutParams);
                        holder.getTextView(R.id.tv_relate_deal_name1).setText(TextUtils.isEmpty(data.getName()) ? "" : data.getName());
                        ImageView iv_relate_deal1 = (ImageView) holder.getView(R.id.iv_relate_deal1);
                        ImageUtil.load(activity, data.imgUrl, iv_relate_deal1, R.mipmap.ic_pig_rect);
                    }

                    @Override
                    public void onItemClickListener(View v, int position, Product data) {
                        // Records the entry source with StscService before opening the product, so
                        // the recorded type precedes the new screen.
                        StscService.recordEntryCartType(EntryCartType.SIMILARGOODS.getValue());
                        openDetailProductActivity(data);
                    }

                };
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                // A horizontal LinearLayoutManager lays the cells out side by side in a single
                // row.
                detailProductRelated.setLayoutManager(linearLayoutManager);
                relateProductAdapter.setDatas(relatesDeals);
                detailProductRelated.setAdapter(relateProductAdapter, false);
                detailProductRelated.setTag(relateProductAdapter);

            }

        } else {
            holder.getView(R.id.ll_relate_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Opens DealerHomeActivity with the deal's dealer id and this screen's class name as the
     * parent. It needs a non-null deal.
     */
    private void openDealerDetailActivity() {
        Intent intent = new Intent(activity, DealerHomeActivity.class);
        intent.putExtra("ParentClassName", DealDetailActivity.class.getName());
        intent.putExtra("selectedDealer", deal.getDealerId());
        activity.startActivity(intent);
    }

    //商品评价
    private void setCommentData(BaseRecyclerViewHolder holder, int position) {
        // The header text and the click on the comment area depend only on the deal. The comment
        // list below depends only on orderComments, so each part can show without the other.
        if (deal != null) {
            holder.setClickListener(R.id.commentArea, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCommentListActivity();
                }
            });
            //"商品评价(数量)" 和 "好评率 好评"
            TextView tv_comment_num = holder.getTextView(R.id.tv_comment_num);
            TextView tv_comment_good = holder.getTextView(R.id.tv_comment_good);
            if (orderCommentGetListResult != null && orderCommentGetListResult.getTotalSize() > 0) {
                // The total is shown in parentheses after the label in a muted colour. For
                // example, a total of 12 renders as 商品评价(12), and the applause rate follows in an
                // accent colour before 好评.
                Spanned spanned = Html.fromHtml("商品评价" + "<font color='#999999'>(" + orderCommentGetListResult.getTotalSize() + ")" + "</font>");
                Spanned spanned1 = Html.fromHtml("<font color='#ff6000'>" + orderCommentGetListResult.getApplauseRate() + "</font>" + "好评");
                tv_comment_num.setText(spanned);
                tv_comment_good.setText(spanned1);
            } else {
                // With no result or a total of zero, the count is dropped and the rate line reads
                // 暂无评价.
                holder.setText(R.id.tv_comment_num, "商品评价");
                tv_comment_good.setText("暂无评价");
            }
        }
        if (orderComments != null && orderComments.size() > 0) {
            holder.getView(R.id.commentListLinearLayout).setVisibility(View.VISIBLE);
            holder.getView(R.id.allCommentLinearLayout).setVisibility(View.VISIBLE);

            BaseRecyclerView commentRecyclerView = (BaseRecyclerView) holder.getView(R.id.comment_recyclerView);
            commentRecyclerView.setFocusable(false);
            //最多展示三条评价
            if (orderComments.size() > 3) {
                // As with related deals, the field is cut to a three-item view, so the trimmed
                // list persists after this bind.
                orderComments = orderComments.subList(0, 3);//取0，1，2
            }
            // Reusing the adapter (kept in the list's tag, and handed the new comments) also keeps
            // the click listeners set below from being registered again on every bind.
            if (commentRecyclerView.getAdapter() != null) {
                ((BaseRecyclerViewAdapter<OrderComment>) commentRecyclerView.getTag()).setDatas(orderComments);
                commentRecyclerView.getAdapter().notifyDataSetChanged();
            } else {
                BaseRecyclerViewAdapter<OrderComment> commentAdapter = new CommentAdapter(activity, false);
                // A tap on any comment item opens the full comment list, whatever the position.
                commentAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, Object orderComment) {
                        openCommentListActivity();
                    }
                });
                commentRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                // showLastDivider adds a divider after the final comment as well as between
                // comments.
                commentRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity).drawable(R.drawable.spacer_horizontal_list).showLastDivider().build());
                commentAdapter.setDatas(orderComments);
                commentRecyclerView.setAdapter(commentAdapter, false);
                commentRecyclerView.setTag(commentAdapter);
                holder.setClickListener(R.id.allCommentLinearLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCommentListActivity();
                    }
                });
                holder.setClickListener(R.id.comment_recyclerView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCommentListActivity();
                    }
                });
            }
        } else {
            holder.getView(R.id.commentListLinearLayout).setVisibility(View.GONE);
            holder.getView(R.id.allCommentLinearLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Passes the deal's barcode as a string, plus the total count and applause rate. When no
     * comment result is set, it passes 0 and an empty rate. It needs a non-null deal.
     */
    private void openCommentListActivity() {
        String applauseRate = "";
        if (orderCommentGetListResult != null) {
            // An empty applause rate is passed on as the empty string default rather than the
            // result's own value.
            if (!TextUtils.isEmpty(orderCommentGetListResult.getApplauseRate())) {
                applauseRate = orderCommentGetListResult.getApplauseRate();
            }
        }

        if (orderCommentGetListResult != null) {
            CommentListActivity.startAction(activity, deal.getBarcode() + "", orderCommentGetListResult.getTotalSize(), applauseRate);
        } else {
            CommentListActivity.startAction(activity, deal.getBarcode() + "", 0, applauseRate);
        }
    }

    //商品介绍：商品名称、商品描述、商品价格
    private void setMainData(BaseRecyclerViewHolder holder, int position) {
        // Name and profile are hidden when empty. The price section below reads getSpecs().get(0)
        // unconditionally, so a non-null deal must carry at least one spec by the time this row
        // binds.
        if (deal != null) {
            if (TextUtils.isEmpty(deal.getName())) {
                holder.getView(R.id.productName).setVisibility(View.GONE);
            } else {
                holder.setText(R.id.productName, deal.getName());
            }
            if (TextUtils.isEmpty(deal.comm)) {
                holder.getView(R.id.productProfile).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.productProfile).setVisibility(View.VISIBLE);
                holder.setText(R.id.productProfile, deal.comm);
            }

            // The chosen price is prefixed with the unit string, and the line price below is shown
            // struck through as the reference.
            if (isNdaPrice) {
                holder.setText(R.id.promotionPrice, activity.getString(R.string.unit) + deal.getSpecs().get(0).getPrice());//NDA官价
                //划掉市场价
                holder.getTextView(R.id.marketUnitPrice).getPaint().setFlags(holder.getTextView(R.id.marketUnitPrice).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.setText(R.id.marketUnitPrice, activity.getString(R.string.unit) + deal.getSpecs().get(0).getLinePrice());//市场价
                // The crossed-out price is hidden when it equals the selling price, compared with
                // equals on the spec's values.
                holder.setVisibility(R.id.marketUnitPrice, deal.getSpecs().get(0).getPrice().equals(deal.getSpecs().get(0).getLinePrice()) ? View.GONE : View.VISIBLE);
            } else {
                holder.setText(R.id.promotionPrice, activity.getString(R.string.unit) + deal.getSpecs().get(0).getOriginPrice());
                //划掉市场价
                holder.getTextView(R.id.marketUnitPrice).getPaint().setFlags(holder.getTextView(R.id.marketUnitPrice).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.setText(R.id.marketUnitPrice, activity.getString(R.string.unit) + deal.getSpecs().get(0).getLinePrice());//市场价
                holder.setVisibility(R.id.marketUnitPrice, deal.getSpecs().get(0).getOriginPrice().equals(deal.getSpecs().get(0).getLinePrice()) ? View.GONE : View.VISIBLE);
            }

            // With no product rule, the countdown container is hidden and no timer is started by
            // this bind.
            Product.ProductRule productRule = deal.getProductRule();
            if (productRule != null) {
                holder.setVisibility(R.id.ll_countdown_cont, View.VISIBLE);
                setDealRuleTypeData(holder, position, productRule);
            } else {
                holder.setVisibility(R.id.ll_countdown_cont, View.GONE);
            }
        }
    }

    /**
     * Status 0 counts down to startTime and status 1 to endTime. Both use the same hour, minute
     * and second views.
     */
    private void setDealRuleTypeData(BaseRecyclerViewHolder holder, int position, Product.ProductRule productRule) {
        String secondDesc = "";
        switch (productRule.status) {
            case 0:
                secondDesc = "秒杀距开始";
                holder.setVisibility(R.id.tv_notstart_desc, View.GONE);
                holder.setVisibility(R.id.ll_second_cont, View.VISIBLE);
                startCountDown(holder, productRule, productRule.startTime);
                break;
            case 1:
                secondDesc = "秒杀距结束";
                holder.setVisibility(R.id.tv_notstart_desc, View.GONE);
                holder.setVisibility(R.id.ll_second_cont, View.VISIBLE);
                startCountDown(holder, productRule, productRule.endTime);
                break;
            // Statuses -1 and 2, and any unlisted value, leave the description empty and do not
            // change the visibility of the not-started text or the countdown views.
            case -1:
                break;
            case 2:
                break;
        }
        // Always written, so for statuses other than 0 and 1 the description text is cleared.
        holder.setText(R.id.tv_second_desc, secondDesc);
    }

    private void startCountDown(BaseRecyclerViewHolder holder, final Product.ProductRule productRule, String endTime) {
        // Marks this row's item view with a fixed tag each time a countdown starts.
        holder.itemView.setTag("CountDownTime");
        // Cancelling first keeps a single timer running. It also clears onCountDownTimeListener,
        // so the check below always passes.
        stopCountDown();
        final TextView secondKillHour = holder.getTextView(R.id.hoursTv);
        final TextView secondKillMinute = holder.getTextView(R.id.minutesTv);
        final TextView secondKillSecond = holder.getTextView(R.id.secondsTv);
        // Because stopCountDown has just nulled the field, a new listener is built on every start.
        // It is bound to this holder's hour, minute and second views.
        if (onCountDownTimeListener == null) {
            onCountDownTimeListener = new CustomCountDownTimer.OnCountDownTimeListener() {
                @Override
                public void onGetTime(String day, String hour, String minute, String second) {
                    secondKillHour.setText(hour);
                    secondKillMinute.setText(minute);
                    secondKillSecond.setText(second);
                }

                @Override
                public void onFinished() {
                    // On finish the timer and listener are released before the owner is told, so
                    // the owner may start a new countdown from its callback.
                    stopCountDown();
                    if (countDownListener != null)
                        countDownListener.onFinished();
                }
            };
        }
        try {
            // Both the target time and the server's current time are parsed with the same pattern.
            // The countdown length comes from the server clock, not the device clock.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date endDate = sdf.parse(endTime);
            Date currentDate = sdf.parse(productRule.serverCurrentTime);
            // For example, a target of 12:00:00 and a server time of 11:58:30 on the same day give
            // 90000 milliseconds, a 1 minute 30 second countdown.
            long diff = endDate.getTime() - currentDate.getTime();
            // Math.abs gives the timer a non-negative length, so a target 90 seconds before the
            // server time also yields a 90-second countdown.
            countDownTimer = (CustomCountDownTimer) new CustomCountDownTimer(Math.abs(diff)) {
            }.start();
            countDownTimer.setOnCountDownTimeListener(onCountDownTimeListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the large image and keeps its view for getImageDrawable. It shows the detail tag only
     * when descUrl is set.
     */
    private void setImgData(BaseRecyclerViewHolder holder) {
        if (deal != null) {
            holder.setImageView(R.id.detail_img, deal.getBigImgUrl());
            imageView = (ImageView) holder.getView(R.id.detail_img);
            holder.setVisibility(R.id.tv_deal_detail_tag, TextUtils.isEmpty(deal.descUrl) ? View.GONE : View.VISIBLE);
            holder.setClickListener(R.id.tv_deal_detail_tag, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag click is forwarded only if a listener has been registered, and is
                    // otherwise ignored.
                    if (mListener != null)
                        mListener.onDetailTag();
                }
            });

            // INVISIBLE, unlike GONE, keeps the rule tag's space in the layout when the deal has
            // no status image.
            if (TextUtils.isEmpty(deal.statusImg)) {
                holder.setVisibility(R.id.iv_deal_rule_tag, View.INVISIBLE);
            } else {
                holder.setVisibility(R.id.iv_deal_rule_tag, View.VISIBLE);
                ImageView statusImg = holder.getImageView(R.id.iv_deal_rule_tag);
                ImageUtil.load(activity, deal.statusImg, statusImg, 0, 0);
            }
        }
    }

    /**
     * Renders the stored image view into its drawing cache. An old, unrecycled cache is destroyed
     * first, so the bitmap returned reflects a fresh layout.
     */
    public Bitmap getImageDrawable() {
        final Bitmap bitmap = imageView.getDrawingCache();
        if (null != bitmap) {
            if (!bitmap.isRecycled()) {// 判断 bitmap 对象是否为空而且没有回收
                imageView.destroyDrawingCache();
            }
        }
        imageView.setDrawingCacheEnabled(true);
        int windowWidth = DensityUtils.getWindowWidth(activity);
        // The view is measured as an exact square of the window width, whatever its size in the
        // list.
        imageView.measure(View.MeasureSpec.makeMeasureSpec(windowWidth,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                windowWidth, View.MeasureSpec.EXACTLY));
        // Laid out from the padding value down. For example, with a 1080 window and a padding of
        // 30, the bounds are 0,30 to 1080,1110.
        int padding = DensityUtils.dp2px(activity, 10);
        imageView.layout(0, padding, imageView
                .getMeasuredWidth(), imageView.getMeasuredHeight() + padding);

        // The cache is rebuilt after the forced measure and layout. The returned bitmap is that
        // cache, so it belongs to the view's drawing cache.
        imageView.buildDrawingCache();
        final Bitmap bitmap1 = imageView.getDrawingCache();
        return bitmap1;
    }

    //推荐商品跳转
    private void openDetailProductActivity(Product product) {
        // Opens another detail screen, passing the whole Product as the extra under
        // KEY_DEAL_DETAIL_ID.
        Intent intent = new Intent(activity, DealDetailActivity.class);
        intent.putExtra(DealDetailActivity.KEY_DEAL_DETAIL_ID, product);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row types come from the data list, not from which fields are set. A row listed here
        // binds even if its content is empty and then hides itself.
        return data.get(position).getViewType();
    }

    /**
     * Left to subclasses. This class never calls it.
     */
    public abstract void refreshData(int position);

    public void setDeal(Product deal) {
        this.deal = deal;
    }

    public void setDealer(Dealer dealer) {
        this.dealer = dealer;
    }

    /**
     * Stores both the comment list and its wrapper result, since the list feeds the rows while the
     * total and applause rate come from the wrapper.
     */
    public void setOrderComments(GetListResult<OrderComment> orderCommentGetListResult) {
        orderComments = orderCommentGetListResult.getData();
        this.orderCommentGetListResult = orderCommentGetListResult;
    }

    public void setRelatesDeals(List<Product> relatesDeals) {
        this.relatesDeals = relatesDeals;
    }

    /**
     * Replaces the row order list without notifying the RecyclerView, so callers must refresh it
     * themselves.
     */
    public void setData(List<DealDetailType> data) {
        this.data = data;
    }

    public void setOnDealDeatailTagClickListener(OnDealDeatailTagClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnDealDeatailTagClickListener {
        void onDetailTag();
    }

    /**
     * Public so the owning screen can cancel a running countdown. It is also called before each
     * new countdown and when one finishes.
     */
    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (onCountDownTimeListener != null) {
            onCountDownTimeListener = null;
        }
    }


    public interface SpecListener {
        void showSpec(List<Product.Spec> specs);
    }
}
