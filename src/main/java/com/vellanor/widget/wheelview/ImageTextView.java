/*
 * Builds a vertical, horizontally centred pair of an image above a text label in code. The
 * constructor creates both children once through initView. The setters then change only the
 * label's style, or fill both views from a URL or from a drawable resource.
 */
package com.vellanor.widget.wheelview;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.ImageUtil;

public class ImageTextView extends LinearLayout {
    private TextView mTextView;
    private ImageView mImageView;
    private Context mContext;
    public ImageTextView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mContext = context;
        initView();
    }

    private void initView() {
        mImageView = new ImageView(mContext);
        // The image fills the width at a fixed 60dp height. dp2px turns dp into pixels for this
        // screen, so it comes out taller on denser displays.
        LayoutParams imageLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext,60));
        mImageView.setPadding(DensityUtils.dp2px(mContext,7),DensityUtils.dp2px(mContext,7),DensityUtils.dp2px(mContext,7),DensityUtils.dp2px(mContext,7));
        mImageView.setLayoutParams(imageLayoutParams);
        mTextView = new TextView(mContext);
        LayoutParams textviewLaoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This adds a 4dp top margin to the image. These are the same params already given to the
        // image view, so the change still applies.
        imageLayoutParams.setMargins(0, DensityUtils.dp2px(mContext,4),0,0);
        mTextView.setLayoutParams(textviewLaoutParams);
        addView(mImageView);
        addView(mTextView);
    }

    public void setTextSize(int size){
        // TextView.setTextSize(float) reads the value as scaled pixels (sp).
        mTextView.setTextSize(size);
    }

    public void setTextColor(int color){
        mTextView.setTextColor(color);
    }

    public void setDataFromNet(String url ,String name){
        mTextView.setText(name);
        // The label is set at once. Loading the image is handed to ImageUtil along with a mipmap
        // resource.
        ImageUtil.load(mContext,url,mImageView, R.mipmap.ic_pig_circle);
    }

    public void setDataNormal(int drawable ,String name){
        mTextView.setText(name);
        mImageView.setImageResource(drawable);
    }
}
