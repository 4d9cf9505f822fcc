/*
 * Binds recommended CookMenu entries to item_cookmenu_recommend cards; CookBookDetailAdapter shows
 * them in a horizontal row. Tapping a card opens the video screen for video entries and the
 * article detail screen for all others.
 */
package com.vellanor.ui.cookbook.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.vellanor.R;
import com.vellanor.bean.cook.CookMenu;
import com.vellanor.ui.cookbook.CookVideoActivity;
import com.vellanor.ui.cookbook.CookbookDetailActivity;
import com.vellanor.util.ImageUtil;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

/**
 *  食谱推荐
 */

public class CookbookRecommendAdapter extends BaseRecyclerViewAdapter<CookMenu> {

    private Context mContext;
    public CookbookRecommendAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onItemClickListener(View v, int position, CookMenu data) {
        // Video entries open CookVideoActivity with just the id as a string. Others open
        // CookbookDetailActivity with the id and discoverType.
        if(data.isVideoType()){
            CookVideoActivity.startAction(mContext,data.id+"");
        }else{
            CookbookDetailActivity.startAction(mContext,data.id+"",data.discoverType);
        }


    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position, CookMenu data) {

        ImageView imageView = holder.getImageView(R.id.iv_img);
        // The same banner_default drawable is passed for both of the last two arguments.
        ImageUtil.load(mContext,data.img,imageView,R.mipmap.banner_default,R.mipmap.banner_default);
        // The title is wrapped in 【】 brackets. The counts are turned into text by string
        // concatenation.
        holder.setText(R.id.tv_first_title,"【"+data.title+"】");
        holder.setText(R.id.tv_sub_title,data.subTitle);
        holder.setText(R.id.tv_browse_num,data.viewCount+"");
        holder.setText(R.id.tv_like_num,data.likeCount+"");

    }

    @Override
    public int inflaterItemLayout(int viewType) {
        return R.layout.item_cookmenu_recommend;
    }
}
