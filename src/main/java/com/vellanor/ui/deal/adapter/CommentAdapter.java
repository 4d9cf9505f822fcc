/*
 * Fills one item_deal_detail_comments row per OrderComment. Each row shows the user's avatar,
 * name, date, star rating, text, an optional merchant reply and a strip of thumbnails. Tapping a
 * thumbnail opens ImagePagerActivity at the tapped index over the full-size image list. The
 * constructor's context is cast to Activity for the window width and for starting the pager, so it
 * must be an Activity.
 */
package com.vellanor.ui.deal.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.order.OrderComment;
import com.vellanor.ui.deal.widget.HorizontalListImageView;
import com.vellanor.ui.refund.ImagePagerActivity;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.ImageUtil;
import com.vellanor.widget.CircleImageView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.util.List;

public class CommentAdapter extends BaseRecyclerViewAdapter<OrderComment> {

    private Context context;
    private boolean showReply;

    public CommentAdapter(Context context, boolean showReply) {
        super(context);
        this.context = context;
        this.showReply = showReply;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position, final OrderComment comment) {
        CircleImageView ivUserPic = (CircleImageView) holder.getView(R.id.iv_user_icon);
        if (TextUtils.isEmpty(comment.getUserImg()))
            ivUserPic.setImageResource(R.mipmap.ic_pig_circle);
        else
            ImageUtil.load(context, comment.getUserImg(), ivUserPic, R.mipmap.ic_pig_circle);
        holder.setText(R.id.tv_user_name, comment.getUsername());
        // Keeps only the first ten characters of the time string, so the time must be at least ten
        // characters long or substring throws.
        holder.setText(R.id.tv_time, comment.getTime().substring(0, 10));
        RatingBar rbGrading = (RatingBar) holder.getView(R.id.rb_comment);
        // The score is truncated to a whole number before rating, so 4.5 shows as 4 stars.
        rbGrading.setRating(comment.getScore().intValue());
        final TextView tvImgNumber = holder.getTextView(R.id.tv_img_num);
        holder.setText(R.id.tv_comment_content, comment.getC());
        // The reply text is set even when there is no reply. The next line hides it when the reply
        // is empty or the adapter was built with showReply false.
        CharSequence reply = "示例商家回复: " + comment.getReplyDesc();
        holder.setText(R.id.tv_reply_info, reply);
        holder.setVisibility(R.id.tv_reply_info, TextUtils.isEmpty(comment.getReplyDesc()) || !showReply ? View.GONE : View.VISIBLE);

        final HorizontalListImageView images = (HorizontalListImageView) holder.getView(R.id.rv_comment_imgs);
        final List<String> sImgs = comment.getThumbnailUrls();
        final List<String> imgs = comment.getImgUrls();
        if (null != sImgs && sImgs.size() > 0) {
            images.setVisibility(View.VISIBLE);
            // Passes the window width minus 24dp as the width available to the strip.
            images.show(sImgs, 4, DensityUtils.getWindowWidth((Activity) context) - DensityUtils.dp2px(context, 24));
            // A count label appears only past four thumbnails. For example, 6 thumbnails display
            // "共6张", while 4 or fewer hide the label.
            if (sImgs.size() > 4) {
                tvImgNumber.setVisibility(View.VISIBLE);
                tvImgNumber.setText("共" + sImgs.size() + "张");
            } else {
                tvImgNumber.setVisibility(View.GONE);
            }
        } else {
            images.setVisibility(View.GONE);
            tvImgNumber.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled row opens the images of the
        // comment it shows now. The index comes from the thumbnail list but is checked against the
        // full-size list, which may be shorter or null.
        images.setOnImgItemClickListener(new HorizontalListImageView.OnImgItemClickListener() {
            @Override
            public void onImgItemClick(int position) {
                if (null != imgs && imgs.size() > position)
                    ImagePagerActivity.startImagePagerActivity((Activity) context, position, imgs, comment.getC());
            }
        });
    }

    @Override
    public int inflaterItemLayout(int position) {
        return R.layout.item_deal_detail_comments;
    }

    @Override
    public void onItemClickListener(View view, int position, OrderComment record) {

    }
}
