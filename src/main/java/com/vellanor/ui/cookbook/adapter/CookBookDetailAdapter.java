/*
 * Builds the recipe detail screen as one RecyclerView whose rows are sections: a header,
 * ingredients, HTML body, recommendations, related deals and a footer. The list of CookDetailType
 * entries sets the order of the rows. Each entry's view type picks a layout in inflaterItemLayout
 * and a bind method in onBindViewHolder. Every bind method reads the shared mCookbookDetail, so
 * setCookDetailData must be called before rows bind. Neither setter notifies the adapter, so the
 * caller must refresh the list afterwards. The like and follow taps send requests, and their
 * replies change the detail and the row in place.
 */
package com.vellanor.ui.cookbook.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.bean.base.IntegerResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.cook.CookbookDetail;
import com.vellanor.bean.deal.Deal;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.listener.MyWebViewClient;
import com.vellanor.thirdframework.eventbus.CookAttentionEvent;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.home.adapter.DealCategoryAdapter;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文章详情适配器
 */

public class CookBookDetailAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private final String TAG = getClass().getSimpleName();

    /**
     * Sections in display order. setData swaps in the caller's list by reference, and getItemCount
     * and getItemViewType both read it.
     */
    private List<CookDetailType> data = new ArrayList<>();

    private Activity activity;

    /**
     * Shared by every bind method. The like and follow callbacks write likeCount and concern back
     * into it, so a later rebind shows the new values.
     */
    private CookbookDetail mCookbookDetail;

    /**
     * Fixed at construction. It only decides whether the header image is shown.
     */
    private final boolean mIsShowImg;

    public CookBookDetailAdapter(Activity activity,boolean mIsShowImg) {
        this.activity = activity;
        this.mIsShowImg = mIsShowImg;
    }

    /**
     * Only stores the reference. Rows already on screen keep their old content until the adapter
     * is notified.
     */
    public void setCookDetailData(CookbookDetail detail){
        this.mCookbookDetail = detail;
    }



    /**
     * Maps a view type to its layout. Any type not listed, including one no CookDetailType
     * produces, inflates item_empty.
     */
    public int inflaterItemLayout(int viewType){
        if(viewType == CookDetailType.COOK_MAIN.getViewType()){
            return R.layout.item_cook_main;

        }else if(viewType == CookDetailType.COOK_MATERIAL.getViewType()){
            return R.layout.item_cook_material;

        }else if(viewType == CookDetailType.COOK_DETAIL_HTML.getViewType()){
            return R.layout.item_html;

        }else if(viewType == CookDetailType.COOK_RECOMMEND.getViewType()){
            return R.layout.item_cook_recommend;

        }else if(viewType==CookDetailType.COOK_RELATE_DEAL.getViewType()){
            return R.layout.item_cook_relate_deal;
        } else if(viewType == CookDetailType.COOK_FOOTER.getViewType()){
            return R.layout.item_recycler_footer1;

        }else
            return R.layout.item_empty;

    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(activity,
                inflater.inflate(inflaterItemLayout(viewType),parent,false));
        // The view type is stored on the holder so that onBindViewHolder can dispatch on the
        // holder itself, not on the position.
        holder.setViewType(viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerViewHolder holder, int position) {
        // Footer rows and unknown types bind nothing and keep their inflated layout.
        if(holder.getViewType()==CookDetailType.COOK_MAIN.getViewType()){
            setCookMain(holder);
        }else  if(holder.getViewType()==CookDetailType.COOK_MATERIAL.getViewType()){
            setCookMaterial(holder);

        }else  if(holder.getViewType()==CookDetailType.COOK_DETAIL_HTML.getViewType()){
            setCookDetail(holder);

        }else if(holder.getViewType()==CookDetailType.COOK_RECOMMEND.getViewType()){
            setCookRecommend(holder);

        }else if(holder.getViewType()==CookDetailType.COOK_RELATE_DEAL.getViewType()){
            setRelateDeal(holder);

        }else if(holder.getViewType()==CookDetailType.COOK_FOOTER.getViewType()){

        }
    }

    /**
     * Set to true after the first successful like and never reset here. From then on, taps on
     * tv_like_num send no request for any holder of this adapter.
     */
    private boolean lickClickTag;

    /**
     * Fills the header row. With a null detail the row stays exactly as inflated and no listeners
     * are set.
     */
    private void setCookMain(final BaseRecyclerViewHolder holder) {

        if(mCookbookDetail!=null) {
            if(mIsShowImg) {
                holder.setVisibility(R.id.iv_img,View.VISIBLE);
                holder.setImageView(R.id.iv_img, mCookbookDetail.detailFile);
            }else{
                holder.setVisibility(R.id.iv_img,View.GONE);
            }
            holder.setText(R.id.tv_browse_num, mCookbookDetail.viewCount + "");
            holder.setText(R.id.tv_like_num, mCookbookDetail.likeCount + "");
            holder.setText(R.id.tv_time, mCookbookDetail.ctime);
            holder.setClickListener(R.id.tv_like_num, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!lickClickTag) {
                       cookbookLikeClick(holder,mCookbookDetail.id);
                    }
                }
            });

            // Draws the follow button from concern before its listener is attached.
            setCookBookAttention(holder, mCookbookDetail.concern);

            holder.setClickListener(R.id.tv_attention, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to login. The button only changes after a later
                    // tap succeeds.
                    if (UserCache.getInstance().isLogin()) {
                        cookbookAttentionClick(holder,mCookbookDetail.id);
                    }else{
                        LoginActivity.startAction(activity);
                    }
                }
            });
            holder.setText(R.id.tv_first_title, mCookbookDetail.title);
            holder.setText(R.id.tv_sub_title, mCookbookDetail.subTitle);
            holder.setText(R.id.tv_summary,  mCookbookDetail.summary);
        }
    }

    /**
     * true gives the gray border, color T_67 and the "已关注" label. false gives the topic
     * background, white text and "+ 关注".
     */
    private void setCookBookAttention(BaseRecyclerViewHolder holder, boolean isAttention) {

        TextView tvAttention = holder.getTextView(R.id.tv_attention);
        tvAttention.setBackgroundResource(isAttention ? R.drawable.round_text_gray_border : R.drawable.round_text_topic);
        tvAttention.setText(isAttention ? "已关注" : "+ 关注");
        tvAttention.setTextColor(isAttention ? activity.getResources().getColor(R.color.T_67) : activity.getResources().getColor(R.color.white));
    }



    /**
     * The server replies with the new state, and data 1 means followed. The button and concern on
     * the detail are updated together, so a rebind shows the new value. Other listeners
     * are told through CookAttentionEvent.
     */
    private void cookbookAttentionClick(final BaseRecyclerViewHolder holder, int materialId) {

        // A reply of 1 sets concern to true. Any other value, such as 0, sets it to false.
        ReqDataCallBack<IntegerResult> callBack = new ReqDataCallBack<IntegerResult>() {
            @Override
            public void onNext(IntegerResult integerResult) {
                super.onNext(integerResult);
                if(integerResult.isSuccess()) {
                    mCookbookDetail.concern = integerResult.getData() == 1;
                    setCookBookAttention(holder, mCookbookDetail.concern);
                    // Posted only on success. The event carries no data, so listeners must reload
                    // what they need.
                    EventBus.getDefault().post(new CookAttentionEvent());
                }else{
                    // On failure the toast shows the result and concern is left unchanged.
                    Toast.toastResult(integerResult);
                }
            }
        };
        ReqOperater.instance().cookbookAttentionClick(callBack,materialId);

    }

    /**
     * 喜欢按钮
     */
    private void cookbookLikeClick(final BaseRecyclerViewHolder holder, int materialId) {

        // tv_lick_add is flashed briefly after a successful like.
        final TextView tvLikeAdd = holder.getTextView(R.id.tv_lick_add);

       final TextView tvLikeNum = holder.getTextView(R.id.tv_like_num);
        ReqDataCallBack<SupperResult> callBack = new ReqDataCallBack<SupperResult>() {
            @Override
            public void onNext(SupperResult supperResult) {
                super.onNext(supperResult);
                // A failed reply changes nothing and shows no message.
                if(supperResult.isSuccess()){
                    lickClickTag = true;
                    tvLikeAdd.setVisibility(View.VISIBLE);
                    Drawable  drawable= activity.getResources().getDrawable(R.mipmap.ic_cook_like_selected);
                    // The pre-increment writes the new count back into the detail, so a rebind
                    // keeps it. For example, 12 likes become 13 on screen and in the bean.
                    tvLikeNum.setText((++(mCookbookDetail.likeCount))+ "");
                    tvLikeNum.setTextColor(activity.getResources().getColor(R.color.topic));
                    // setCompoundDrawables draws using the drawable's bounds, so the bounds are
                    // set to its minimum size first. Without them the icon has no size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvLikeNum.setCompoundDrawables(drawable,null,null,null);
                    // Hides the flash after 500 ms. INVISIBLE keeps the view's space, so the
                    // layout does not shift.
                    tvLikeAdd.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvLikeAdd.setVisibility(View.INVISIBLE);
                        }
                    },500);

                }
            }


        };

        ReqOperater.instance().cookbookLikeClick(callBack,materialId);


    }

    /**
     *  食材 RecyclerView
     */
    private void setCookMaterial(BaseRecyclerViewHolder holder){

        // A null or empty cookbookArticleDeals hides the whole row by making itemView GONE.
        if(mCookbookDetail.cookbookArticleDeals!=null && mCookbookDetail.cookbookArticleDeals.size()>0){
            holder.itemView.setVisibility(View.VISIBLE);
            BaseRecyclerView recyclerView= (BaseRecyclerView) holder.getView(R.id.recycler_view);
            recyclerView.setFocusable(false);
            // A new MaterialDealAdapter is made on every bind. It gets the full list, including
            // entries whose deal is null.
            MaterialDealAdapter recycleAdapter=new MaterialDealAdapter(activity);

            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // The same inner RecyclerView is reused across rebinds. Without this check a new
            // divider decoration would be stacked on each bind.
            if(recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                        .drawable(R.drawable.spacer_horizontal_list)
                        .showLastDivider().build());
            }
            recycleAdapter.setDatas(mCookbookDetail.cookbookArticleDeals);
            recyclerView.setAdapter(recycleAdapter);

        }else{
            holder.itemView.setVisibility(View.GONE);
        }

    }

    /**
     * Loads the article body into the row's WebView. It hides the WebView when the detail is null
     * or contentDesc is empty.
     */
    private void setCookDetail(final BaseRecyclerViewHolder holder){
        WebView webView = (WebView)holder.getView(R.id.web_view);
        webView.setFocusable(false);
        if(mCookbookDetail!=null && !TextUtils.isEmpty(mCookbookDetail.contentDesc) ){
            webView.setVisibility(View.VISIBLE);
            // The minimum height is set to the window height.
            webView.setMinimumHeight(DensityUtils.getWindowHeight(activity));
            WebSettings webSettings= webView.getSettings();

            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webView.setVerticalScrollBarEnabled(true);
            // setMixedContentMode only exists from API 21, so older versions skip the call.
            if(Build.VERSION.SDK_INT >= 21) {//设置可以显示http图片
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.setWebViewClient(new MyWebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            // '%' and '#' are percent-escaped, as a data URL that is not base64 needs; the charset is given in
            // the MIME type and the encoding argument is null.
            webView.loadData(mCookbookDetail.contentDesc.replace("%", "%25").replace("#", "%23"),"text/html; charset=UTF-8",null);

        }else{
            webView.setVisibility(View.GONE);
        }



    }

    /**
     * Shows the recommendations as a horizontal list. Unlike the other lists, it adds no divider
     * decoration.
     */
    private void setCookRecommend(BaseRecyclerViewHolder holder){

        if(mCookbookDetail.recommendCookbookArticles!=null && mCookbookDetail.recommendCookbookArticles.size()>0){
            holder.itemView.setVisibility(View.VISIBLE);
            BaseRecyclerView recyclerView= (BaseRecyclerView) holder.getView(R.id.recycler_view);

            recyclerView.setFocusable(false);

            CookbookRecommendAdapter recycleAdapter=new CookbookRecommendAdapter(activity);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
            recycleAdapter.setDatas(mCookbookDetail.recommendCookbookArticles);
            recyclerView.setAdapter(recycleAdapter,false);

        }else{
            holder.itemView.setVisibility(View.GONE);
        }

    }

    /**
     * Collects the non-null deals from cookbookArticleDeals in their order. For example, 3 entries
     * where one deal is null give 2 rows, and zero deals hide the row.
     */
    private void setRelateDeal(BaseRecyclerViewHolder holder) {
        List<Deal> deals = new ArrayList<>();
        if(mCookbookDetail.cookbookArticleDeals!=null) {
            for(CookbookDetail.CookMaterialDeal materialDeal:mCookbookDetail.cookbookArticleDeals){
                if(materialDeal.deal!=null){
                    deals.add(materialDeal.deal);
                }
            }
        }
        if(deals.size()>0) {
            holder.itemView.setVisibility(View.VISIBLE);
            BaseRecyclerView recyclerView = (BaseRecyclerView) holder.getView(R.id.recycler_view);
            // activity is cast to BaseActivity here, so this row needs the adapter to be built
            // with a BaseActivity. The third argument is read from OoApp and cast to int[].
            DealCategoryAdapter adapter = new DealCategoryAdapter(activity, (BaseActivity) activity, (int[]) OoApp.getInstance().getParam(OoApp.POSITION_LB_CART));
            recyclerView.setFocusable(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            if(recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                        .drawable(R.drawable.spacer_horizontal_list)
                        .showLastDivider().build());
            }
            adapter.setDatas(deals);
            recyclerView.setAdapter(adapter, false);
        }else{
            holder.itemView.setVisibility(View.GONE);

        }

    }


    @Override
    public int getItemCount() {
        // Counts the sections in data, not the items in the detail. It stays 0 until setData
        // supplies a non-empty list.
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the section at this position, and inflaterItemLayout maps it
        // back to a layout.
        return data.get(position).getViewType();
    }

    public void setData(List<CookDetailType> data){
        this.data = data;
    }

}
