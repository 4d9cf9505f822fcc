/*
 * Lists a recipe's ingredients, each with its name, its usage and a buy button drawn from the
 * entry's status. A tap on an enabled button by a logged-in user shows the loading view, asks the
 * server whether the deal can be bought, then updates the cart count or shows the failure.
 * mContext is cast to BaseActivity and Activity in the click path, and to CookbookDetailActivity
 * on error, so the adapter must be built with a CookbookDetailActivity context. The loading view
 * is shown before the request and hidden in both callbacks.
 */
package com.vellanor.ui.cookbook.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.cook.CookbookDetail;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealBuyResult;
import com.vellanor.bean.deal.DealBuySimple;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.cookbook.CookbookDetailActivity;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.util.DialogUtil;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

/**
 *  CookBookDetailAdapter的食材
 */

public class MaterialDealAdapter extends BaseRecyclerViewAdapter<CookbookDetail.CookMaterialDeal> {

    private Context mContext;

    public MaterialDealAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void bindData(final BaseRecyclerViewHolder holder, int position,
                            CookbookDetail.CookMaterialDeal data) {

        holder.setText(R.id.tv_deal_name,data.displayName);
        holder.setText(R.id.tv_spec,data.usage);
        final Deal deal=data.deal;
        // Status 1 is lowered to 2 when the deal is null, paused or has store of 0 or less. For
        // example, status 1 with store 0 becomes 2. The change is written into the entry, so it
        // lasts across rebinds and into the list shared with CookBookDetailAdapter.
        if(data.status==1&&(deal==null||deal.isPauseBuy()||deal.getStore()<=0)){
            data.status=2;
        }
        // A status other than 1, 2 or 3 leaves the views as an earlier bind of this recycled
        // holder left them.
        switch (data.status){
            case 1:
                holder.setVisibility(R.id.iv_buy, View.VISIBLE);
                holder.getImageView(R.id.iv_buy).setImageResource(R.mipmap.ic_cookmaterial_buy);
                holder.setVisibility(R.id.tv_nostore_tag,View.GONE);
                holder.setEnable(R.id.iv_buy,true);
                // Only status 1 attaches a listener. deal is final and captured, and it is
                // non-null here because of the check above.
                holder.setClickListener(R.id.iv_buy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(UserCache.getInstance().isLogin()){
                            judgeDealBuy(holder,deal);
                        }else{
                            // Logged-out users are sent to LoginActivity, which needs mContext to
                            // be an Activity.
                            Util.openActivity(((Activity)mContext), LoginActivity.class);
                        }
                    }


                });
                break;
            case 2:
                // Status 2 keeps the button visible with the unable image and disables it.
                holder.setVisibility(R.id.iv_buy, View.VISIBLE);
                holder.getImageView(R.id.iv_buy).setImageResource(R.mipmap.ic_cookmaterial_buy_unable);
                holder.setVisibility(R.id.tv_nostore_tag,View.GONE);
                holder.setEnable(R.id.iv_buy,false);

                break;
            case 3:
                // Status 3 hides the button and shows tv_nostore_tag in its place.
                holder.setVisibility(R.id.iv_buy, View.GONE);
                holder.setVisibility(R.id.tv_nostore_tag,View.VISIBLE);

                break;
            default:
                break;

        }

    }

    @Override
    public int inflaterItemLayout(int viewType) {
        return R.layout.item_cookmaterial_deal;
    }

    /**
     * Row taps do nothing; only iv_buy responds.
     */
    @Override
    public void onItemClickListener(View v, int position, CookbookDetail.CookMaterialDeal data) {

    }



    /**
     * 判断是否能够购买deal
     */
    private void judgeDealBuy(final BaseRecyclerViewHolder holder, final Deal deal){

        ((BaseActivity)mContext).showLoadingView();

        // The callback uses the holder from the tap, so the reply updates that same holder's
        // views.
        ReqDataCallBack<BaseResult<DealBuyResult>> callBack = new ReqDataCallBack<BaseResult<DealBuyResult>>(){

            @Override
            public void onNext(BaseResult<DealBuyResult> cartCountResult) {
                super.onNext(cartCountResult);
                ((BaseActivity)mContext).hideLoadingView();

                // On success it shows a toast and passes the returned cartCount to
                // Util.sendDealCountMessage.
                if (cartCountResult.isSuccess()) {
                    Toast.toastCenter("加入购物车成功");
                    Util.sendDealCountMessage(cartCountResult.getData().cartCount);
                } else {
                    // Status code 9 opens the invite dialog with the server message. Any other
                    // failure shows the message and draws the button the way status 2 does.
                    // data.status is not changed, so a rebind redraws the buyable button.
                    if (cartCountResult.getStatusCode() == 9) {
                        DialogUtil.showInviteDialog(((Activity) mContext), cartCountResult.getMsg());
                    } else {
                        Toast.toastLong(cartCountResult.getMsg());
                        holder.setVisibility(R.id.iv_buy, View.VISIBLE);
                        holder.getImageView(R.id.iv_buy).setImageResource(R.mipmap.ic_cookmaterial_buy_unable);
                        holder.setVisibility(R.id.tv_nostore_tag,View.GONE);
                        holder.setEnable(R.id.iv_buy,false);
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                // Unlike onNext, this path casts mContext to CookbookDetailActivity and passes the
                // error to its onError.
                super.onError(e);
               ((CookbookDetailActivity)mContext).hideLoadingView();
               ((CookbookDetailActivity)mContext).onError(e);
            }
        };
        // The request carries the deal id and spec id of the deal captured at bind time.
        ReqOperater.instance().judgeDealBuy(callBack,new DealBuySimple(deal.getDeal_id(),deal.getSpecId()));


    }

}
