/*
 * Binds each Advertisement row of the afternoon-tea list to its single image view. The image is
 * loaded through ImageUtil, with banner_default given for both drawable arguments.
 */
package com.vellanor.ui.afternoon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.vellanor.R;
import com.vellanor.bean.home.Advertisement;
import com.vellanor.ui.base.BaseListAdapter;
import com.vellanor.ui.base.BaseViewHolder;
import com.vellanor.util.ImageUtil;

/**
 * 下午茶列表适配器
 */
public class AfternoonAdapter extends BaseListAdapter<Advertisement> {
    private Context mContext;

    public AfternoonAdapter(Context context) {
        super(context, R.layout.item_afternoontea);
        this.mContext = context;
    }

    @Override
    public void bindView(int position, Advertisement item, BaseViewHolder holder, int viewtype) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_content);
        // An empty image URL skips the load and leaves the image view untouched.
        if (!TextUtils.isEmpty(item.getImage())) {
            ImageUtil.load(mContext, item.getImage(), imageView, R.mipmap.banner_default, R.mipmap.banner_default);
        }
    }
}
