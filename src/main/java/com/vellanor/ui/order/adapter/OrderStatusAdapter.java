/*
 * Binds a vertical timeline of order status entries, each with a title, a time and an optional
 * content line and phone line. The first entry gets a red title and a different icon, and
 * connector lines are hidden above the first entry and below the last. After layout, each row's
 * side column is resized to the row's height plus 20dp. Tapping the phone opens a call dialog for
 * that entry's number.
 */
package com.vellanor.ui.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.order.OrderStatusInfo;
import com.vellanor.ui.base.BaseListAdapter;
import com.vellanor.ui.base.BaseViewHolder;
import com.vellanor.util.DialogUtil;
import com.vellanor.util.Util;

public class OrderStatusAdapter extends BaseListAdapter<OrderStatusInfo> {

    private Context mContext;

    public OrderStatusAdapter(Context context) {
        super(context, R.layout.item_order_status2);
        this.mContext = context;
    }

    @Override
    public void bindView(final int position, final OrderStatusInfo item,
                         BaseViewHolder baseViewHolder, int type) {

        View line1 = baseViewHolder.getView(R.id.line_1);
        View line2 = baseViewHolder.getView(R.id.line_2);

        final View rlyBg =
                baseViewHolder.getView(R.id.rly_bg2);
        final View rly1 = baseViewHolder.getView(R.id.rly_1);
        ImageView image = (ImageView) baseViewHolder.getView(R.id.image);

        final TextView title =
                (TextView) baseViewHolder.getView(R.id.tv_key);

        TextView time =
                (TextView) baseViewHolder.getView(R.id.tv_time);

        final TextView content =
                (TextView) baseViewHolder.getView(R.id.tv_people);
        final TextView phone =
                (TextView) baseViewHolder.getView(R.id.tv_phone);
        title.setText(item.getTitle());
        time.setText(item.getTime());
        // TextUtils.isEmpty treats null as empty, and GONE removes the line's space from the row.
        if (!TextUtils.isEmpty(item.getContent())) {
            content.setVisibility(View.VISIBLE);
            content.setText(item.getContent());
        } else {
            content.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getPhone())) {
            phone.setVisibility(View.VISIBLE);
            phone.setText("电话：" + item.getPhone());
        } else {
            phone.setVisibility(View.GONE);
        }
        // Only position 0 gets the red title and the ic_order_status icon; every later entry is
        // grey.
        if (position == 0) {
            title.setTextColor(mContext.getResources().getColor(R.color.font_red));
            image.setBackgroundResource(R.mipmap.ic_order_status);
            // line1 is the upper connector and line2 the lower, so a one-item list hides both.
            line1.setVisibility(View.INVISIBLE);
        } else {
            title.setTextColor(mContext.getResources().getColor(R.color.T_99));
            image.setBackgroundResource(R.mipmap.ic_order_unstatu);
            line1.setVisibility(View.VISIBLE);
        }
        if (position == getCount() - 1) {
            line2.setVisibility(View.INVISIBLE);
        } else {
            line2.setVisibility(View.VISIBLE);
        }

        // The row's height is known only after layout. The listener removes itself after its first
        // call, and each bind adds a new one. For a row measured at 200px, rly_1 gets 200px plus
        // 20dp converted by dip2px.
        rlyBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The cast requires rly_1 to sit directly inside a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                        rly1.getLayoutParams();
                params.height = rlyBg.getHeight() +
                        Util.dip2px(mContext, 20.0f);
                rly1.setLayoutParams(params);
                rlyBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so the adapter must be built with one.
                DialogUtil.callDirectDialog((Activity) mContext, item.getPhone());
            }
        });
    }
}
