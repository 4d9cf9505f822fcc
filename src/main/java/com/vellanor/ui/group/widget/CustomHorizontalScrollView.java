/*
 * Adds one horizontal row of round 50dp avatar images to this scroll view: one image per item with
 * that item's head URL, then one image with no URL for each of the groupNumber extra slots.
 * setListView builds the row and getImageView sizes, spaces and loads each image.
 */
package com.vellanor.ui.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellanor.R;
import com.vellanor.bean.group.GroupCommitItem;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.ImageUtil;

import java.util.List;

/**
 * HorizontalScrollView accepts only one direct child, so setListView can add its row only once per
 * instance.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    private Context mContext;

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * With null or empty items nothing is added, even when groupNumber is positive. Example: 2
     * items and groupNumber 3 give 5 images, where indices 0 and 1 carry URLs and 2 to 4 get null.
     */
    public void setListView(List<GroupCommitItem> items, final int groupNumber) {
        if (items != null && items.size() > 0) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < groupNumber + items.size(); i++) {
                if (i < items.size()) {
                    linearLayout.addView(getImageView(i, items.get(i)
                            .getGroup_user_head_url()));
                } else {
                    linearLayout.addView(getImageView(i, null));
                }

            }
            addView(linearLayout);
        }
    }

    private View getImageView(int position, String imgUrl) {
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 50),
                DensityUtils.dp2px(mContext, 50));
        // Only the first image has no left margin, so the 16dp gaps fall between images and not
        // before the row.
        layoutParams.setMargins(position == 0 ? 0 : DensityUtils.dp2px(mContext, 16), 0, 0, 0);
        imageView.setLayoutParams(layoutParams);

        ImageUtil.showRoundHeadImage(mContext, imageView, imgUrl, R.mipmap.ic_pig_circle);
        return imageView;
    }
}
