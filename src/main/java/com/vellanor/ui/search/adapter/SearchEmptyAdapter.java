/*
 * Renders each bound item as a block that holds a two-column grid of recommended deals. Every bind
 * builds a new inner adapter for that grid and fills it from the list given to setHistoryDatas.
 * Tapping a grid cell opens the deal detail screen. setHistoryDatas must therefore be called
 * before items are bound, or the grid has no content.
 */
package com.vellanor.ui.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.vellanor.R;
import com.vellanor.bean.deal.Deal;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.util.ImageUtil;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.util.List;

public class SearchEmptyAdapter extends BaseRecyclerViewAdapter<Deal> {
    protected Context context;
    /**
     * Grid content shared by every bound item. If it is null or empty, the grid is left with no
     * data.
     */
    private List<Deal> historyLists;

    public SearchEmptyAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setHistoryDatas(List<Deal> dealList) {
        this.historyLists = dealList;
    }

    @Override
    public int inflaterItemLayout(int viewType) {
        return R.layout.item_search_empty;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position, final Deal deal) {

        setHistoryData(holder);
    }

    @Override public void onItemClickListener(View v, int position, Deal data) {

    }


    /**
     * Holds the inner adapter from the most recent bind only, because each bind overwrites it.
     */
    BaseRecyclerViewAdapter recomendAdapter;

    private void setHistoryData(BaseRecyclerViewHolder holder) {
        BaseRecyclerView recyclerView = (BaseRecyclerView) holder.getView(R.id.recomend_recyclerView);
        recomendAdapter =
                new BaseRecyclerViewAdapter<Deal>(context) {
                    @Override
                    public void onItemClickListener(View v, int position, Deal data) {
                        //跳转到详情页面
                        Intent intent = new Intent(context, DealDetailActivity.class);
                        // Passes the whole Deal under the detail screen's key, so Deal must be a
                        // type an Intent extra can carry, Serializable or Parcelable.
                        intent.putExtra(DealDetailActivity.KEY_DEAL_DETAIL_ID, data);
                        context.startActivity(intent);
                    }

                    @Override
                    protected void bindData(BaseRecyclerViewHolder holder, int position, final Deal deal) {
                        ImageUtil.load(context, deal.getImg(), holder.getImageView(R.id.iv_fav_photo));
                        holder.setText(R.id.tv_fav_title, deal.getName());
                        // The price is shown as the unit string resource followed by the raw price
                        // value, with no formatting applied here.
                        holder.setText(R.id.tv_fav_price, context.getString(R.string.unit) + deal.getPrice());
                    }

                    @Override
                    public int inflaterItemLayout(int viewType) {
                        return R.layout.item_home_deal_recommend;
                    }
                };
        // Two columns, so deals fill the grid two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(recomendAdapter);
        // Data is set only when the list is non-empty; otherwise the newly created adapter stays
        // with no items.
        if (historyLists != null && historyLists.size() > 0) {
            recomendAdapter.setDatas(historyLists);
        }
    }
}
