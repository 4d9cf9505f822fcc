/*
 * Drives a fixed-length list for the new-user page: position 0 is a header image, position 1 is
 * one row that holds a nested two-column grid of deals, and position 2 is a loading footer when
 * the count is 3. The header uses the detail passed to setNewUserDetail, and the grid row uses the
 * shared deal list from setListData and setMoreListData. The three setters each redraw the outer
 * list. Each time the grid row is bound, it builds a fresh inner adapter over that list. Taps on a
 * deal's buy icon go to the registered OnDealItemClickListener.
 */
package com.vellanor.ui.newuser;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellanor.R;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.newuser.NewUserActiveResult;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewUserAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    private static final String TAG = "NewUserAdapter";
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_LIST = 2;
    private static final int TYPE_FOOT = 3;
    /**
     * Row count reported to the RecyclerView, independent of how many deals are held. At 2 there
     * is a header and the deal grid. At 3 a footer row is added at position 2 and the grid's
     * bottom tag is hidden.
     */
    private int realItemCount = 2;
    private final Context context;
    /**
     * Holds the list last passed to setListData, not a copy, so setMoreListData appends into that
     * same list object.
     */
    private List<Deal> dataLists;
    private OnDealItemClickListener mListener;
    /**
     * Stays null until setNewUserDetail is called. While it is null, the header row is bound
     * without loading any image.
     */
    private NewUserActiveResult.NewUserActive newUserActive;

    public NewUserAdapter(Context context) {
        this.context = context;
        dataLists = new ArrayList<>();
    }

    public void setListData(List<Deal> lists) {
        this.dataLists = lists;
        notifyDataSetChanged();
    }

    public void setMoreListData(List<Deal> lists) {
        this.dataLists.addAll(lists);
        notifyDataSetChanged();
    }

    public void setNewUserDetail(NewUserActiveResult.NewUserActive newUserActive) {
        this.newUserActive = newUserActive;
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer is inflated with the parent's context and gets no setViewType call. The
        // header and grid rows use the adapter's context and record their view type on the holder.
        if (viewType == TYPE_FOOT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_foot_loading, parent, false);
            return new BaseRecyclerViewAdapter.FooterViewHolder(view);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(context, inflater.inflate(inflaterItemLayout(viewType), parent, false));
        holder.setViewType(viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // The footer needs no data, so binding only restarts its loading animation and returns
        // before any view-type check.
        if (holder instanceof BaseRecyclerViewAdapter.FooterViewHolder) {
            ((BaseRecyclerViewAdapter.FooterViewHolder) holder).animator.start();
            return;
        }
        if (holder.getItemViewType() == TYPE_HEAD) {
            if (newUserActive != null) {
                ImageView imageView = holder.getImageView(R.id.iv_deal_img);
                // The same placeholder image is given for both the loading and the failure slots.
                ImageUtil.load(context, newUserActive.getNewUserActivePicUrl(), imageView, R.mipmap.ic_pig_rect, R.mipmap.ic_pig_rect);
            }
        } else if (holder.getItemViewType() == TYPE_LIST) {
            setDealListData(holder);
        }
    }

    /**
     * Rebuilds the whole deal grid on every bind of the list row. It creates a new inner adapter,
     * gives it a two-column GridLayoutManager and the current dataLists, and then attaches it to
     * the row's BaseRecyclerView.
     */
    private void setDealListData(final BaseRecyclerViewHolder holder) {
        // When realItemCount is 3 the footer row is present, so the bottom tag inside the grid row
        // is hidden.
        holder.setVisibility(R.id.tv_bottom_tag, realItemCount == 3 ? View.GONE : View.VISIBLE);

        BaseRecyclerView recyclerView = (BaseRecyclerView) holder.getView(R.id.deal_recyclerView);
        BaseRecyclerViewAdapter<Deal> adapter
                = new BaseRecyclerViewAdapter<Deal>(context) {

            @Override
            protected void bindData(BaseRecyclerViewHolder holder, final int position, final Deal deal) {
                // Exactly one of the open or closed dealer views is visible, chosen by
                // isDealerOpen.
                holder.setVisibility(R.id.rl_dealer_state, deal.isDealerOpen() ? View.VISIBLE : View.GONE);
                holder.setVisibility(R.id.tv_dealer_state_close, !deal.isDealerOpen() ? View.VISIBLE : View.GONE);
                holder.setText(R.id.tv_deal_name, deal.getName());
                // setFlags adds the strike-through flag to the existing paint flags, which marks the
                // market price as the old price.
                holder.getTextView(R.id.tv_market_price).getPaint().setFlags(holder.getTextView(R.id.tv_market_price).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.setText(R.id.tv_market_price, NewUserAdapter.this.context.getString(R.string.unit) + deal.getMarketUnitPrice());

                String msg = "新人专享价:" + NewUserAdapter.this.context.getString(R.string.unit) + deal.getUnitPrice();

                // style only the price part after the colon
                int start = msg.indexOf(":") + 1;
                // The label has five characters with the colon at index 5, so start is 6. The span
                // then covers the unit string and price up to the end of msg.
                int end = msg.length();
                SpannableStringBuilder styledText = new SpannableStringBuilder(msg);
                styledText.setSpan(new TextAppearanceSpan(NewUserAdapter.this.context, R.style.newUserStyle), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getTextView(R.id.tv_deal_price).setText(styledText);
                holder.setImageView(R.id.iv_deal_img, deal.getUrl());

                // Only the buy icon reports a click. It passes the deal and its position in the
                // inner grid, and does nothing if no listener is set.
                holder.setClickListener(R.id.iv_buy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NewUserAdapter.this.mListener != null) {
                            NewUserAdapter.this.mListener.onDealItemClick(deal, position);
                        }
                    }
                });
            }

            @Override
            public int inflaterItemLayout(int viewtype) {
                return R.layout.item_deal_newuser;
            }

            // Taps on the rest of a deal cell are ignored on purpose, so only the buy icon acts.
            @Override
            public void onItemClickListener(View view, int position, Deal deal) {

            }
        };
        // Reaching the end of the grid only shows a centred toast; no further page is requested
        // here.
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Toast.toastCenter("加载更多");
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // The data is set before setAdapter so the new inner adapter has its items when it is
        // attached.
        adapter.setDatas(dataLists);
        recyclerView.setAdapter(adapter, true);
        adapter.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // This comes from realItemCount alone, so an empty deal list still yields the header and
        // grid rows.
        return realItemCount;
    }

    /**
     * This does not call notifyDataSetChanged. A new count shows only after a later setter or
     * another notify redraws the list.
     */
    public void setRealItemCount(int realItemCount) {
        this.realItemCount = realItemCount;
    }

    public int getRealItemCount() {
        return realItemCount;
    }

    public void setOnDealItemClickListener(OnDealItemClickListener listener) {
        this.mListener = listener;
    }

    private int inflaterItemLayout(int viewtype) {
        if (viewtype == TYPE_HEAD) {
            return R.layout.item_newuser_img;
        }
        return R.layout.item_newuser_deals;
    }

    /**
     * Positions map as 0 to TYPE_HEAD, 2 to TYPE_FOOT, and every other position to TYPE_LIST. With
     * realItemCount at 2, no footer is ever requested.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == 2) {
            return TYPE_FOOT;
        }
        return TYPE_LIST;
    }

    public interface OnDealItemClickListener {
        void onDealItemClick(Deal deal, int position);
    }
}
