/*
 * Binds CookMenu entries to item_find cards with an image, a video tag, titles and counts. On a
 * tap it records the content id and type in StscConfig, then opens the video or article detail
 * screen.
 */
package com.vellanor.ui.cookbook.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vellanor.R;
import com.vellanor.android.stsclibrary.StscConfig;
import com.vellanor.android.stsclibrary.util.ContentType;
import com.vellanor.bean.cook.CookMenu;
import com.vellanor.ui.cookbook.CookVideoActivity;
import com.vellanor.ui.cookbook.CookbookDetailActivity;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

/**
 * FindPagerFragment Adapter
 */

public class FindPageAdapter extends BaseRecyclerViewAdapter<CookMenu> {

    private Context context;

    public FindPageAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public void onItemClickListener(View v, int position, CookMenu data) {
        // Both branches store the id as a string. The type is COOKBOOK for video entries and
        // ARTICLES otherwise. Both are set before the next activity is started.
        if(data.isVideoType()){
            StscConfig.setContent_id(data.id+"");
            StscConfig.setContent_type(ContentType.COOKBOOK.getValue()+"");
            CookVideoActivity.startAction(context,data.id+"");
        }else{
            StscConfig.setContent_id(data.id+"");
            StscConfig.setContent_type(ContentType.ARTICLES.getValue() + "");
            CookbookDetailActivity.startAction(context,data.id+"",data.discoverType);
        }


    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position, CookMenu data) {
        ImageView imageView = holder.getImageView(R.id.iv_img);
        // Loads the image as a center-cropped bitmap. DiskCacheStrategy.ALL caches both the source
        // and the transformed result.
        Glide.with(context).load(data.img).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        // INVISIBLE, not GONE, keeps the tag's space, so cards with and without video line up.
        holder.setVisibility(R.id.iv_video_tag,data.isVideoType()?View.VISIBLE:View.INVISIBLE);
        holder.setText(R.id.tv_first_title,"【"+data.title+"】");
        holder.setText(R.id.tv_sub_title,data.subTitle);
        holder.setText(R.id.tv_browse_num,data.viewCount+"");
        holder.setText(R.id.tv_like_num,data.likeCount+"");
    }

    @Override
    public int inflaterItemLayout(int viewType) {
        return R.layout.item_find;
    }
}
