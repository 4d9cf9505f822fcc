/*
 * Renders an order-review screen from a flat list of OrderComment rows, and each row's own view
 * type picks its layout and binding: section heads, products still to review, products already
 * reviewed, and a header holding delivery and service ratings. Products still to review get an
 * editable rating, text box, anonymous box and a nested grid of local photos. What the user enters
 * is written straight back into those OrderComment objects and the OrderCommentList, and the
 * caller reads it back through getWaitEvaluatedItem and getOrderCommentList. Photo taps go out
 * through OnSeletedImgClickListener, with currDealPosition set first to the product row that
 * raised them. setOrderCommentList must be called before a product row is bound, because its hint
 * texts come from that object.
 */
package com.vellanor.ui.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.vellanor.R;
import com.vellanor.bean.order.OrderComment;
import com.vellanor.bean.order.OrderCommentList;
import com.vellanor.ui.deal.widget.HorizontalListImageView;
import com.vellanor.ui.refund.ImagePagerActivity;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows appear exactly in list order; the adapter neither sorts nor groups them, so heads must
 * already sit before their products in the data.
 */
public class OrderDealCommentListAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private final String TAG = getClass().getSimpleName();

    private int mOrderId;

    /**
     * Row kinds that OrderComment.getViewType() is expected to return; any other value gets the
     * empty layout and no binding.
     */
    public static final int TYPE_NOT_EVALUATED_HEAD = 0;

    public static final int TYPE_NOT_EVALUATED = 1;

    public static final int TYPE_EVALUATED_HEAD = 2;

    public static final int TYPE_EVALUATED = 3;

    public static final int TYPE_HEADER = 4;

    /**
     * When this is 1 the header row inflates the empty layout and is never bound.
     */
    private int delivery;

    protected Context context;

    private Activity activity;

    protected List<OrderComment> realDatas;

    /**
     * Set to the product row's adapter position just before each photo add, delete or click
     * callback, so a listener can read it back through getCurrDealPosition.
     */
    private int currDealPosition;

    private OrderCommentList orderCommentList;

    /**
     * When true, header rating rows that already hold a rating are faded to half opacity.
     */
    private boolean isNeedGray = false;

    private OrderDealCommentListAdapter.OnSeletedImgClickListener mImgClickListener;

    /**
     * dealPosition is the product row's adapter position; imgPosition is the index in that row's
     * photo grid, which equals the index in getLocalPhotos because the grid copies that list in
     * order and puts the add tile last.
     */
    public static interface OnSeletedImgClickListener {

        void onImgClick(int dealPosition, int imgPosition);

        void onImgDelete(int dealPosition, int imgPosition);

        /**
         * 添加商品图片
         * 
         * @param dealPosition
         */
        void onImgAdd(int dealPosition);

    }

    /**
     * Cap on local photos per product; once a product has 6, the grid shows no add tile.
     */
    public static final int COUNT_IMG_EXACT = 6;

    /**
     * View type of the add tile inside each product's photo grid, used only by that inner adapter.
     */
    private static final int TYPE_IMG_ADD = 10;

    /**
     * The context must be an Activity, or the cast below throws ClassCastException.
     */
    public OrderDealCommentListAdapter(Context context, int orderId, int delivery) {
        this.context = context;
        this.activity = (Activity) context;
        mOrderId = orderId;
        realDatas = new ArrayList<>();
        this.delivery = delivery;
    }

    public int getCurrDealPosition() {
        return currDealPosition;
    }

    public OrderCommentList getOrderCommentList() {
        return orderCommentList;
    }

    public void setOrderCommentList(OrderCommentList orderCommentList) {
        this.orderCommentList = orderCommentList;
    }

    /**
     * Keeps the caller's list itself and does not notify, so the caller must call a notify method
     * afterwards; returns this so calls can be chained.
     */
    public OrderDealCommentListAdapter setDatas(List<OrderComment> list) {
        this.realDatas = list;
        return this;
    }

    public List<OrderComment> getRealDatas() {
        return realDatas;
    }

    /**
     * Collects TYPE_NOT_EVALUATED rows in order. A null result means validation failed, and an
     * empty list means there is nothing to review. For example, product scores 3 and 0 give a
     * toast at the second one and null.
     */
    public List<OrderComment> getWaitEvaluatedItem() {
        List<OrderComment> list = new ArrayList<>();
        int realSize = realDatas.size();
        // 通过itemType判断该item是否代表订单中的商品
        for (int i = 0; i < realSize; i++) {
            OrderComment orderComment = realDatas.get(i);
            if (orderComment.getViewType() == TYPE_NOT_EVALUATED) {
                if (orderComment.getScore() <= 0) {
                    com.vellanor.util.Toast.toastCenter("商品评分必须在1星到5星之间!");
                    return null;
                }
                list.add(realDatas.get(i));
            }
        }
        return list;
    }

    public int getItemCount() {
        return realDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the data, not from the position.
        return realDatas.get(position).getViewType();
    }

    /**
     * For example, TYPE_HEADER with delivery 1 gives item_empty, so that row takes up no visible
     * content.
     */
    public int inflaterItemLayout(int viewType) {
        if (viewType == TYPE_NOT_EVALUATED_HEAD)
            return R.layout.item_order_comment_not_evaluate_head;
        else if (viewType == TYPE_NOT_EVALUATED)
            return R.layout.item_order_comment_not_evaluate;
        else if (viewType == TYPE_EVALUATED_HEAD)
            return R.layout.item_order_comment_evaluate_head;
        else if (viewType == TYPE_EVALUATED)
            return R.layout.item_order_comment_evaluate;
        else if (viewType == TYPE_HEADER) {
            if (delivery == 1) {
                return R.layout.item_empty;
            } else {
                return R.layout.footer_orderdealer_comment;
            }
        }
        Logger.d("inflaterItemLayout() viewType=" + viewType);
        return R.layout.item_empty;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Logger.d("onCreateViewHolder() viewType=" + viewType);

        LayoutInflater inflater = LayoutInflater.from(context);
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(context, inflater.inflate(inflaterItemLayout(viewType), viewGroup, false));
        // The holder keeps its view type, and onBindViewHolder dispatches on it.
        holder.setViewType(viewType);

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        if (holder.getViewType() == TYPE_NOT_EVALUATED_HEAD) {
            // 头部无需绑定数据
        } else if (holder.getViewType() == TYPE_NOT_EVALUATED) {
            setNotEvaluatedData(holder, position);
        } else if (holder.getViewType() == TYPE_EVALUATED_HEAD) {
            return;
        } else if (holder.getViewType() == TYPE_EVALUATED) {
            setEvaluatedData(holder, position);
        } else if (holder.getViewType() == TYPE_HEADER) {
            // Matches the layout choice: with delivery 1 the header is empty and has nothing to
            // bind.
            if (delivery != 1) {
                setHeadData(holder, position);
            }
        }
    }

    /**
     * Read-only row: fills name, user, time, stars, text and thumbnails, with no listeners that
     * write back.
     */
    private void setEvaluatedData(BaseRecyclerViewHolder holder, int position) {
        final OrderComment comment = realDatas.get(position);
        // 商品信息
        holder.setText(R.id.tv_deal_name, comment.getDealName());
        // 个人信息
        holder.setRountImageView(R.id.iv_user_icon, comment.getUserImg());
        holder.setText(R.id.tv_user_name, comment.getUsername());
        // 评论信息
        holder.setText(R.id.tv_time, comment.getCommentTime());
        RatingBar ratingBar = holder.getView(R.id.rb_comment);
        ratingBar.setRating(comment.getScore());
        holder.setText(R.id.tv_comment_content, comment.getComments());
        TextView tvImgNum = holder.getTextView(R.id.tv_img_num);
        HorizontalListImageView rvImgs = holder.getView(R.id.rv_comment_imgs);
        final List<String> list = comment.getThumbnailUrls();
        final List<String> fulllist = comment.getImgUrls();
        if (list != null && list.size() > 0) {
            rvImgs.setVisibility(View.VISIBLE);
            // 最多展示4张，多余的点击查看详情
            rvImgs.show(list, 4, DensityUtils.getWindowWidth((Activity) context) - DensityUtils.dp2px(context, 24));

            // The total label appears only past 4 thumbnails; for example, 7 thumbnails show 4
            // images and "共7张".
            if (list.size() > 4) {
                tvImgNum.setVisibility(View.VISIBLE);
                tvImgNum.setText("共" + list.size() + "张");
            } else {
                tvImgNum.setVisibility(View.GONE);
            }
        } else {
            rvImgs.setVisibility(View.GONE);
            tvImgNum.setVisibility(View.GONE);
        }
        // Thumbnail positions index the full-size list. The size check means a tapped thumbnail
        // with no matching full URL opens nothing.
        rvImgs.setOnImgItemClickListener(new HorizontalListImageView.OnImgItemClickListener() {
            @Override
            public void onImgItemClick(int position) {
                if (fulllist != null && fulllist.size() > position) {
                    ImagePagerActivity.startImagePagerActivity(activity, position, fulllist, comment.getC());
                }
            }
        });

    }

    /**
     * Binds an editable product row. Each listener is replaced on every bind so it writes into
     * this position's OrderComment, not into the row the recycled view held before.
     */
    private void setNotEvaluatedData(BaseRecyclerViewHolder holder, int position) {
        // 未评价订单中可能存在已评价的item，需要隐藏header，只显示一次，根据不同数据加载不同布局，标题有所区别
        boolean hiddenTag = true;
        // Both halves together come down to position == 1 for any delivery value, so the section
        // title shows only on the row at position 1.
        if ((position == 1 && delivery != 1) || (position == 1 && delivery == 1)) {
            hiddenTag = false;
        }
        holder.setVisibility(R.id.tv_header, hiddenTag ? View.GONE : View.VISIBLE);

        final OrderComment orderComment = realDatas.get(position);
        // 图片
        holder.setImageView(R.id.iv_deal_img, orderComment.getImg());
        final TextView mTvCommentNum = holder.getTextView(R.id.tv_comment_txtnum);

        // 匿名
        CheckBox cbAnonymous = holder.getView(R.id.cb_anonymous);
        cbAnonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                orderComment.setAnonymous(b);
            }
        });
        // A recycled row shows this comment's own choice; the listener above then keeps it as is.
        cbAnonymous.setChecked(orderComment.isAnonymous());

        // 评分和评论
        RatingBar ratingBar = holder.getView(R.id.ratebar);
        // Set before the rating listener is replaced; the old listener receives fromUser false
        // here and writes nothing.
        ratingBar.setRating(orderComment.getScore());
        final EditText etComment = holder.getView(R.id.et_comment);
        // The previous watcher is kept in the view tag under R.id.et_comment. Removing it before
        // setText stops watchers piling up on a recycled box and stops the old comment from
        // receiving this row's text.
        Object oldWatcher = etComment.getTag(R.id.et_comment);
        if (oldWatcher instanceof TextWatcher) {
            etComment.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        etComment.setText("");
        etComment.setHint(orderCommentList.getCommentaryMessage());
        if (!TextUtils.isEmpty(orderComment.getComments())) {
            etComment.setText(orderComment.getComments());
            // Puts the cursor after the restored text.
            etComment.setSelection(orderComment.getComments().length());
        } else {
            etComment.setText("");
        }

        // When the box holds more than 4 lines, the parent is asked not to intercept touches so
        // the box scrolls itself, and it is released on ACTION_UP. Returning false leaves normal
        // EditText handling in place.
        etComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (v.getId() == R.id.et_comment) {
                    if (((EditText) v).getLineCount() > 4) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP)
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        TextWatcher commentWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 仅在评论框获得焦点时保存
                if (etComment.isFocused()) {
                    orderComment.setComments(s.toString());
                }
                // Shows the current length over 200; for example, 35 characters show "35/200".
                mTvCommentNum.setText(s.length() + "/" + "200");
            }
        };
        // Added only after the text is set, so this bind's own setText never reaches it; the tag
        // lets the next bind remove it.
        etComment.addTextChangedListener(commentWatcher);
        etComment.setTag(R.id.et_comment, commentWatcher);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user drags count. A drag to 0 is pushed back to 1, and that inner setRating
                // arrives with fromUser false. The int cast drops any fraction, so 3.5 would store
                // 3.
                if (fromUser) {
                    if (rating <= 0) {
                        ratingBar.setRating(1);
                    }
                    int zoom = (int) ratingBar.getRating();
                    orderComment.setScore(zoom);
                }
            }
        });

        initDealCommentImgs(holder, false, orderComment, position);

    }

    /**
     * 每个Item单独的图片(有多少个商品加载多少个recyclerview 展示图片)
     * 
     * @param holder
     * @param isZoomable 是否可放大缩小
     */
    private void initDealCommentImgs(BaseRecyclerViewHolder holder, boolean isZoomable, final OrderComment comment, final int dealPos) {
        // Builds a fresh grid adapter on every bind for this product's local photos plus a
        // trailing add tile.
        final TextView tvPicHint = holder.getTextView(R.id.tv_pic_hint);
        tvPicHint.setText(orderCommentList.getCommentaryPicMessage());
        BaseRecyclerView currDealImgs = holder.getView(R.id.rv_deal_imgs);
        currDealImgs.setFocusable(false);
        // The comment's own list is copied into showImgs below, so the add tile is never stored in
        // the comment.
        final List<MediaBean> currDealLocals = comment.getLocalPhotos();
        BaseRecyclerViewAdapter<MediaBean> adapterImgs = new BaseRecyclerViewAdapter<MediaBean>(activity) {
            @Override
            public int inflaterItemLayout(int viewType) {
                return R.layout.item_comment_img;
            }

            @Override
            protected void bindData(BaseRecyclerViewHolder holder, final int position, MediaBean data) {
                // 图片背景显示
                holder.setImageView(R.id.iv_comment_img, data.getOriginalPath());
                holder.setClickListener(R.id.iv_comment_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currDealPosition = dealPos;
                        if (null != mImgClickListener) {
                            // position is the grid index, which equals the photo's index in
                            // getLocalPhotos.
                            mImgClickListener.onImgDelete(dealPos, position);
                        }
                    }
                });
                // current img click
                holder.setClickListener(R.id.iv_comment_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currDealPosition = dealPos;
                        if (null != mImgClickListener) {
                            mImgClickListener.onImgClick(dealPos, position);
                        }
                    }
                });
            }

            @Override
            public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
                if (getItemViewType(position) == TYPE_IMG_ADD) {
                    handlerPictureAdd(holder, position);
                } else {
                    super.onBindViewHolder(holder, position);
                }
            }

            private void handlerPictureAdd(BaseRecyclerViewHolder holder, int position) {
                holder.setClickListener(R.id.rl_pic_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currDealPosition = dealPos;
                        if (null != mImgClickListener) {
                            mImgClickListener.onImgAdd(dealPos);
                        }
                    }
                });
                // For example, 2 photos show "2/6"; with none, the upload prompt shows.
                holder.setText(R.id.tv_pic_tag, currDealLocals.size() > 0 ? currDealLocals.size() + "/" + COUNT_IMG_EXACT : "上传图片");
            }

            /**
             * 订单评论: 最多上传6张图片 若要使用此设配器,无此需求时要考虑将处理逻辑删除
             */
            @Override
            public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == TYPE_IMG_ADD) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_img_add, parent, false);
                    return new BaseRecyclerViewHolder(view);
                }
                return super.onCreateViewHolder(parent, viewType);
            }

            @Override
            public int getItemViewType(int position) {
                // Any entry whose original path is null or empty is treated as the add tile.
                if (getRealDatas().get(position) != null && TextUtils.isEmpty(getRealDatas().get(position).getOriginalPath())) {
                    return TYPE_IMG_ADD;
                }
                return super.getItemViewType(position);
            }

            @Override
            public void onItemClickListener(View view, int position, MediaBean bean) {

            }
        };
        // Four columns, so six photos fill two rows.
        currDealImgs.setLayoutManager(new GridLayoutManager(context, 4));
        List<MediaBean> showImgs = new ArrayList<>();
        showImgs.addAll(currDealLocals);
        // add footer
        if (showImgs.size() < COUNT_IMG_EXACT) {
            showImgs.add(new MediaBean());
        }
        adapterImgs.setDatas(showImgs);
        currDealImgs.setAdapter(adapterImgs);

        // The hint shows only when the grid holds the add tile alone, which is when the product
        // has no photos yet.
        tvPicHint.setVisibility(showImgs.size() > 1 ? View.GONE : View.VISIBLE);
        adapterImgs.notifyDataSetChanged();
    }

    /**
     * 设置头部其他数据不需要图片
     */
    private void setHeadData(BaseRecyclerViewHolder holder, int position) {
        // Ratings already set above 0 are shown and locked as indicators. Bars without one stay
        // editable, and their listeners store the user's choice, cast to int, in the
        // OrderCommentList.
        RatingBar deliveryRatingBar = holder.getView(R.id.ratebar);
        RatingBar serviceRatingBar = holder.getView(R.id.servicebar);
        // Without an OrderCommentList the bars keep their layout state and stay editable.
        if (getOrderCommentList() != null) {
            if (getOrderCommentList().getDeliveryRating() != null && getOrderCommentList().getDeliveryRating() > 0) {
                deliveryRatingBar.setRating(getOrderCommentList().getDeliveryRating());
                deliveryRatingBar.setIsIndicator(true);
                // Fading applies only to a rating that is already locked.
                if (isNeedGray) {
                    holder.getView(R.id.diliving_LinearLayout).setAlpha(0.5f);
                }
            }
            if (getOrderCommentList().getServiceRating() != null && getOrderCommentList().getServiceRating() > 0) {
                serviceRatingBar.setRating(getOrderCommentList().getServiceRating());
                serviceRatingBar.setIsIndicator(true);
                if (isNeedGray) {
                    holder.getView(R.id.service_LinearLayout).setAlpha(0.5f);
                }
            }
        }
        serviceRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Locked indicator bars do not take user input, so only editable bars reach this
                // write.
                if (fromUser) {
                    getOrderCommentList().setServiceRating((int) rating);
                }
            }
        });
        deliveryRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    getOrderCommentList().setDeliveryRating((int) rating);
                }
            }
        });
    }

    public boolean isNeedGray() {
        return isNeedGray;
    }

    /**
     * Takes effect the next time the header row is bound.
     */
    public void setNeedGray(boolean needGray) {
        isNeedGray = needGray;
    }

    /**
     * When this is null, the photo callbacks are skipped, but currDealPosition is still updated.
     */
    public void setOnSeletedImgClickListener(OrderDealCommentListAdapter.OnSeletedImgClickListener mListener) {
        this.mImgClickListener = mListener;
    }
}
