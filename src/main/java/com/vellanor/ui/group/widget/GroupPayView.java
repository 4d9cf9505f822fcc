/*
 * Inflates a play-type panel and marks one of four numbered steps as the current one by restyling
 * that step's number and text. A details link in the same panel opens the group-play rules page in
 * a web view.
 */
package com.vellanor.ui.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.ui.other.WebViewActivity;

/**
 * The view also serves as the click listener for the details link, so onClick assumes that link is
 * the only view it is attached to.
 */
public class GroupPayView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private TextView mTvNumber;
    private TextView mTvText;
    private TextView mTvPinDetail;

    public GroupPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Existing children are removed first, so calling it again replaces the panel rather than
     * adding a second one.
     */
    public void initView(int number) {
        removeAllViews();
        View view = mInflater.inflate(R.layout.common_group_play_type, this, false);
        mTvPinDetail = (TextView) view.findViewById(R.id.tv_pin_details);
        // Only values 1 to 4 pick a number and text pair; each pair has its own view ids in the
        // inflated layout.
        switch (number) {
            case 1:
                mTvNumber = (TextView) view.findViewById(R.id.tv1);
                mTvText = (TextView) view.findViewById(R.id.tv_value1);
                break;
            case 2:
                mTvNumber = (TextView) view.findViewById(R.id.tv2);
                mTvText = (TextView) view.findViewById(R.id.tv_value2);
                break;
            case 3:
                mTvNumber = (TextView) view.findViewById(R.id.tv3);
                mTvText = (TextView) view.findViewById(R.id.tv_value3);
                break;
            case 4:
                mTvNumber = (TextView) view.findViewById(R.id.tv4);
                mTvText = (TextView) view.findViewById(R.id.tv_value4);
                break;
        }
        // Only the selected step is restyled, so the other three keep the styling the layout gives
        // them.
        mTvNumber.setBackgroundResource(R.drawable.ic_pin_bg1);
        mTvNumber.setTextColor(getResources().getColor(R.color.T_FF));
        mTvText.setTextColor(getResources().getColor(R.color.topic));
        mTvPinDetail.setOnClickListener(this);
        addView(view);
    }

    @Override
    public void onClick(View v) {
        // Opens the fixed group-play URL with a fixed page title; the clicked view is not read.
        WebViewActivity.startWebViewActivity(mContext, Constant.URL_GROUP_PLAY_METHOD, "拼团玩法");
    }
}
