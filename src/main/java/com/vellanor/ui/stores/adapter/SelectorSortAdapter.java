/*
 * Fills a category list from DealerCategory items in one of two modes chosen at construction. Mode
 * 0 shows the category's dealer count and loads its picture from a URL. Any other mode hides the
 * count and uses a drawable resource as the picture's background.
 */
package com.vellanor.ui.stores.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.dealer.DealerCategory;
import com.vellanor.ui.base.BaseListAdapter;
import com.vellanor.ui.base.BaseViewHolder;
import com.vellanor.util.ImageUtil;

public class SelectorSortAdapter extends BaseListAdapter<DealerCategory> {


    private Context mContext;
    private int mType;

    public SelectorSortAdapter(Context context, int type) {
        super(context, R.layout.item_selector_sort);
        mContext = context;
        mType = type;
    }

    @Override
    public void bindView(int position, DealerCategory item, BaseViewHolder viewHolder, int color) {

        TextView textView = (TextView) viewHolder.getView(R.id.textview);
        ImageView imageView = (ImageView) viewHolder.getView(R.id.imageview);
        TextView categoryCount = (TextView) viewHolder.getView(R.id.count);

        textView.setText(item.getName());

        if (mType == 0) {
            categoryCount.setVisibility(View.VISIBLE);
            // The count is turned into a string first, because setText with a bare int would be
            // read as a string resource id.
            categoryCount.setText("" + item.getDealerCounts());
            ImageUtil.load(mContext, item.getPicUrl(), imageView, R.mipmap.ic_launcher);
        } else {
            categoryCount.setVisibility(View.GONE);
            // The value of getImageUrl is used as a drawable resource id and set as the
            // background, not as the image source.
            imageView.setBackgroundResource(item.getImageUrl());
        }
    }
}
