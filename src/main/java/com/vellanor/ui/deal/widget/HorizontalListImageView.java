/*
 * Lays out a fixed number of equal square image slots in a horizontal row and fills the leading
 * slots with image URLs. show works out each slot's width from the total width minus padding and
 * the gaps between slots. It creates the ImageViews only on its first call, then hides every slot
 * and shows and loads one slot per available URL. Each slot has a click listener that reports its
 * index to whatever listener was set with setOnImgItemClickListener.
 */
package com.vellanor.ui.deal.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellanor.R;
import com.vellanor.util.ImageUtil;

import java.util.List;

/**
 * 水平自动对齐的ImageView
 */

public class HorizontalListImageView extends LinearLayout {
    /**
     * Gap in pixels between adjacent slots, used by the public show overload.
     */
    int space = 10;
    private OnImgItemClickListener mListener;

    public HorizontalListImageView(Context context) {
        this(context, null);
    }

    public HorizontalListImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void show(List<String> imgs, int count, int totalWidth){
        show(imgs, count, totalWidth, space);
    }

    private void show(List<String> imgs, int count, int totalWidth, int space){
        // Width left after padding and gaps, split evenly with integer division: totalWidth 340,
        // no padding, count 3, space 10 gives (340 - 20) / 3 = 106.
        int imgWidth = (totalWidth - getPaddingLeft() - getPaddingRight() - (count - 1) * space ) / count;
        //看是否可以复用图片视图
        if(getChildCount() == 0) {
            // Slots are built only when the row is empty, so later calls reuse the existing views
            // and keep the size and count from the first call.
            for (int i =0; i < count; i ++) {
                LinearLayout.LayoutParams params = new LayoutParams(imgWidth, imgWidth);
                // Only slots after the first get a left margin, so gaps fall between slots and not
                // before the first one.
                if(i != 0) {
                    params.leftMargin = space;
                }
                ImageView itemImage = new ImageView(getContext());
                itemImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_pig_rect));
                itemImage.setLayoutParams(params);
                // Each listener captures its slot index at creation, which is the position later
                // passed to onImgItemClick.
                itemImage.setOnClickListener(new ImageItemClickListener(i));
                addView(itemImage);
            }
        }
        //先全部隐藏
        for(int i =0; i<count; i++){
            // Hiding every slot first clears images left over from a previous call that had more
            // URLs.
            getChildAt(i).setVisibility(GONE);
        }
        //加载可用的
        int imgCount = imgs.size() > count ? count : imgs.size();
        for(int i = 0; i < imgCount; i++){
            ImageView itemImage = (ImageView)getChildAt(i);
            itemImage.setVisibility(VISIBLE);
            ImageUtil.load(getContext(), imgs.get(i), itemImage, R.mipmap.ic_pig_rect);
        }
    }
    public void setOnImgItemClickListener(OnImgItemClickListener listener) {
        mListener = listener;
    }

    public class ImageItemClickListener implements View.OnClickListener{

        private final int mPos;

        public ImageItemClickListener(final int pos) {
            mPos = pos;
        }

        @Override
        public void onClick(View v) {
            // Clicks before a listener is set are ignored.
            if (mListener != null) {
                mListener.onImgItemClick(mPos);
            }
        }
    }

    public interface OnImgItemClickListener {
        /**
         * call when click item
         *
         * @param position
         */
        void onImgItemClick(int position);
    }
}
