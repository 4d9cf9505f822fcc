/*
 * Shows a community page as exactly two rows: row 0 holds a banner and a two-column grid of deals,
 * and row 1 holds bottom notes and a vertical list of dealers. The data comes from the
 * RegionPageData passed to setDatas, which must be set before any row binds. Each bind builds a
 * new nested BaseRecyclerViewAdapter and fills it from that data. Tapping a deal's purchase area
 * sends two judgeDealBuy requests in sequence, a quantity-1 check and then the add. Only when both
 * succeed does it update the cart count, refresh the activity's floating button and animate the
 * product image toward rect.
 */
package com.vellanor.ui.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealAllowSimple;
import com.vellanor.bean.deal.DealBuyResult;
import com.vellanor.bean.deal.DealBuySimple;
import com.vellanor.bean.deal.Spec;
import com.vellanor.bean.dealer.Dealer;
import com.vellanor.bean.other.RegionPageData;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.community.CommunityDealActivity;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.stores.DealerHomeActivity;
import com.vellanor.util.AnimationUtil;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

public class CommunityRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * Log tag, also used by the nested deal adapter's log calls.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Null until setDatas is called; onBindViewHolder reads it through getRealDatas and directly,
     * so binding before setDatas throws a NullPointerException.
     */
    protected RegionPageData pageData;
    protected  Context context;

    /**
     * The context is cast to CommunityDealActivity, so any other Context throws ClassCastException
     * here; rect is the screen area the purchased item's image is animated toward.
     */
    public CommunityRecyclerViewAdapter(Context context,Rect rect){
        this.context=context;
        activity= (CommunityDealActivity)context;
        this.rect=rect;
        // Allocated once and reused as the animation target for every purchase.
        cartLocation2=new int[2];
    }
    /**
     * Returns this for chaining but does not notify, so the caller must refresh the adapter
     * itself.
     */
    public CommunityRecyclerViewAdapter setDatas(RegionPageData pageData){
        this.pageData=pageData;
        return this;
    }
    public RegionPageData getRealDatas(){
        return  pageData;
    }

    @Override
    public int getItemCount() {
        // Always two rows whatever the data holds; empty lists still produce both containers.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the position itself: 0 is the deal container and 1 is the dealer
        // container.
        return position;
    }

    /**
     * viewType =item的位置
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater=LayoutInflater.from(context);
        View view= layoutInflater.inflate(inflaterItemLayout(viewType),parent,false);//recyclerView  不能为null 否则item布局不正确

        BaseRecyclerViewHolder baseRecyclerViewHolder=new BaseRecyclerViewHolder(context,view);
        // The type is stored on the holder because onBindViewHolder dispatches on it rather than
        // on position.
        baseRecyclerViewHolder.setViewType(viewType);
        return  baseRecyclerViewHolder;
    }

    /**
     * Same object as context, typed so the purchase callback can call initFloatingActionButton and
     * pass it to the animation.
     */
    private CommunityDealActivity activity;
    private Rect rect;
    private int[] cartLocation2 ;
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {

        // Only types 0 and 1 exist with a count of two, so no other branch is needed.
        if (holder.getViewType()==0){
            loadDeals(getRealDatas(),holder);
        }else  if (holder.getViewType()==1){
            loadDealers(getRealDatas(),holder);
        }
    }

    //==============加载商品和商家数据
    private void loadDeals(RegionPageData realDatas,BaseRecyclerViewHolder baseRecyclerViewHolder){
        BaseRecyclerView recyclerView =baseRecyclerViewHolder.getView(R.id.deal_recycleview);
        initDealView(realDatas, recyclerView);
        // Reads the banner from the field; realDatas is that same object passed through
        // getRealDatas.
        baseRecyclerViewHolder.setImageView(R.id.iv_top_picture, pageData.getBanner());
    }

    /**
     * 加载商家数据
     * @param realDatas
     * @param baseRecyclerViewHolder
     */
    private void loadDealers(RegionPageData realDatas,BaseRecyclerViewHolder baseRecyclerViewHolder){
        baseRecyclerViewHolder.setText(R.id.tv_description, pageData.getBottom_notes());
        BaseRecyclerView recyclerView =baseRecyclerViewHolder.getView(R.id.dealer_recycleview);
        initDealerView(realDatas, recyclerView);
    }

    /**
     * 初始化商品的view
     * @param realDatas
     * @param recyclerView
     */
    private void initDealView(RegionPageData realDatas, BaseRecyclerView recyclerView) {
        // A fresh adapter is created each time row 0 binds, replacing whatever the grid held
        // before.
        BaseRecyclerViewAdapter<Deal> baseRecyclerViewAdapter =new BaseRecyclerViewAdapter<Deal>(context ) {

            @Override
            protected void bindData(final BaseRecyclerViewHolder holder, int position, final Deal item) {
                Logger.d(TAG, "bindData() position=" + position);
                // Each deal must have at least one spec; the first one's id is what the purchase
                // requests send.
                final Spec spec=item.getSpecs().get(0);
                holder.setText(R.id.tv_deal_name, item.getName());
                holder.setText(R.id.tv_market_price, "￥" + item.getMarketUnitPrice());
                // The strike-through is OR-ed into the existing paint flags, so the other flags
                // survive.
                holder.getTextView(R.id.tv_market_price).getPaint().setFlags(holder.getTextView(R.id.tv_market_price).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   //删除线
                holder.setText(R.id.tv_price, "￥" + item.getPrice());
                // Compares the price strings, so "8" and "8.0" count as different and the market
                // price stays shown.
                holder.setVisibility(R.id.tv_market_price, item.getPrice().equals(item.getMarketUnitPrice()) ? View.GONE : View.VISIBLE);
                float di = Float.valueOf( item.getMarketUnitPrice());
                float i = Float.valueOf(item.getPrice());
                // Price over market price times ten. Example: price 6 and market 8 give 6 / 8 * 10
                // = 7.5. A market price of "0" yields Infinity, and a non-numeric string throws
                // NumberFormatException.
                float discount = (float) (i * 1.0 / di * 10);

                holder.setText(R.id.tv_discount, Util.getTwoPointNum(discount) + "折");  //折扣

                holder.setImageView(R.id.productImg, item.getImg());

                Logger.d(TAG,"communityAdapter:"+item.getDealerOpenStatus());
                holder.setClickListener(R.id.rl_purchase_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // First request, with DealAllowSimple and quantity 1, asks whether this
                        // deal and spec may be bought.
                        ReqOperater.instance().judgeDealBuy(new ReqDataCallBack<SupperResult>() {
                            @Override
                            public void onNext(SupperResult data) {
                                super.onNext(data);
                                if (data!=null&&data.isSuccess()){
                                    // Allowed: one unit goes into the cart, and the badge takes the new count.
                                    ReqOperater.instance().judgeDealBuy(new ReqDataCallBack<BaseResult<DealBuyResult>>() {
                                        @Override
                                        public void onNext(BaseResult<DealBuyResult> result) {
                                            super.onNext(result);
                                            // A failed add shows the server message and skips the
                                            // cart update and the animation.
                                            if (!result.isSuccess()) {
                                                Toast.toastLong(result.getMsg());
                                                return;
                                            }
                                            // The cart count returned by the server is broadcast
                                            // so other screens can update their badges.
                                            Util.sendDealCountMessage(result.getData().cartCount);
                                            activity.initFloatingActionButton(activity);
                                            // Centres the productImg size over rect. Example: rect left
                                            // 100, right 140 (width 40), image width 60 gives 100 - (60 -
                                            // 40) / 2 = 90. The same array is overwritten on every click.
                                            cartLocation2[0] = rect.left-(holder.getImageView(R.id.productImg).getWidth()-(rect.right - rect.left))/2;
                                            // Same centring on the vertical axis. Example: top
                                            // 200, bottom 240 (height 40), image height 80 gives
                                            // 200 - (80 - 40) / 2 = 180.
                                            cartLocation2[1] = rect.top-(holder.getImageView(R.id.productImg).getHeight()-(rect.bottom - rect.top))/2;
                                            // The animation reads cartLocation2 as the destination
                                            // for the image.
                                            AnimationUtil.doAnim(activity,holder.getImageView(R.id.productImg), cartLocation2);
                                        }
                                    }, new DealBuySimple(item.getDeal_id(), spec.getId()));
                                }else {
                                    Toast.toastLong(data.getMsg());
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors go only to the base callback; this handler shows no
                                // toast.
                                super.onError(e);
                            }
                        },new DealAllowSimple(item.getDeal_id(),spec.getId(),1));
                            }
                });
            }

            @Override
            public void onItemClickListener(View item, int position, Deal model) {
                // Tapping the deal card itself opens the detail page, separate from the purchase
                // area.
                openDetailProductActivity(model);
            }

            @Override
            public int inflaterItemLayout(int viewType) {
                return R.layout.item_community_deal;
            }
        };
        // getAds must not be null, since size() is called on it before binding.
        Logger.d(TAG,"realDatas.getAds()="+realDatas.getAds().size());
        recyclerView.setAdapter(baseRecyclerViewAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context,2));  // 每行显示二个
        // Data is set after the adapter and layout manager are attached, then one full refresh
        // draws it.
        baseRecyclerViewAdapter.setDatas(realDatas.getAds());
        baseRecyclerViewAdapter.notifyDataSetChanged();
    }

    //初始化商家的view
    private void initDealerView(RegionPageData realDatas, BaseRecyclerView recyclerView) {
        // Created anew each time row 1 binds, like the deal adapter.
        BaseRecyclerViewAdapter<Dealer> baseRecyclerViewAdapter=new BaseRecyclerViewAdapter<Dealer>(context) {
            @Override
            protected void bindData(BaseRecyclerViewHolder holder, int position, Dealer item) {
                holder.setText(R.id.tv_dealer_name,item.getName());
                // Builds three lines of dealer info: business type, opening hours as start-end,
                // and address.
                holder.setText(R.id.tv_dealer_info,"类型:"+item.getBusinessTypeStr()+"\n"+
                        "营业时间:"+item.getStartTime()+"-"+item.getEndTime()+"\n"+
                        "地址:"+item.getAddress());

                holder.setImageView(R.id.iv_dealer_img,item.getPic());
            }

            @Override
            public int inflaterItemLayout(int viewType) {
                return R.layout.item_commu_dealer;
            }

            @Override
            public void onItemClickListener(View item, int position, Dealer model) {
                // Qualified with the outer class so the outer adapter's context starts the
                // activity.
                Intent intent = new Intent(CommunityRecyclerViewAdapter.this.context, DealerHomeActivity.class);
                // The dealer home screen receives this activity's class name under ParentClassName
                // and the dealer under selectedDealer.
                intent.putExtra("ParentClassName",CommunityDealActivity.class.getName());
                intent.putExtra("selectedDealer", model);
                CommunityRecyclerViewAdapter.this.context.startActivity(intent);
            }
        };
          // getSuppliers must not be null, since size() is called on it.
          Logger.d(TAG,"realDatas.getSuppliers()="+realDatas.getSuppliers().size());
            recyclerView.setAdapter(baseRecyclerViewAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            baseRecyclerViewAdapter.setDatas(realDatas.getSuppliers());
            baseRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void openDetailProductActivity(Deal data) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        // DealDetailActivity receives the tapped deal under the key selectedProduct.
        intent.putExtra("selectedProduct", data);
        context.startActivity(intent);
    }



    //根据viewType获取不同类型的Layout
    public int inflaterItemLayout(int viewType){
        // Any type other than 0 or 1 falls back to the deal container.
        if (viewType==0){
            return R.layout.item_community_deal_container;

        }else if (viewType==1){
            return R.layout.item_community_dealer_container;
        }
        return R.layout.item_community_deal_container;
    }
}
