/*
 * A banner page holder: createView builds one ImageView stretched with FIT_XY, and UpdateUI loads
 * the page's url into it through ImageUtil, passing banner_default as both fallback images.
 */
package com.vellanor.ui.gifts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.vellanor.R;
import com.vellanor.util.ImageUtil;
import com.vellanor.widget.component.ad.banner.holder.Holder;

/**
 * Banner page showing one image url, stretched to fill the page.
 */
public class AdViewHolderView implements Holder<String> {
    /**
     * Set by createView, so UpdateUI has to run after it on the same holder.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String url) {
        ImageUtil.load(context, url, imageView, R.mipmap.banner_default, R.mipmap.banner_default);
    }
}
