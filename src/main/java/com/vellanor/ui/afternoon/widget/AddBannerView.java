/*
 * Horizontal row that turns a map of advertisements into equally wide image-and-text items and
 * reports the clicked item's url through a BannerListener. setListView rebuilds the row on each
 * call and looks entries up by numbered keys. Each child gets its own ChildListener holding its
 * url, and onClick calls the listener directly, so setBannerListener has to be called before any
 * item is clicked.
 */
package com.vellanor.ui.afternoon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vellanor.R;
import com.vellanor.bean.home.Advertisement;
import com.vellanor.widget.wheelview.ImageTextView;

import java.util.Map;

public class AddBannerView extends LinearLayout{

    private BannerListener mBannerListener;

    public void setBannerListener(BannerListener bannerListener) {
        mBannerListener = bannerListener;
    }

    public interface BannerListener{
        void onListener(String s);
    }

    private Context mContext;
    public AddBannerView(Context context,AttributeSet attrs) {
        super(context,attrs);
        setOrientation(HORIZONTAL);
        mContext = context;
    }

    public void setListView(Map<String, Advertisement> map) {
        // A null or empty map hides the row and returns before removeAllViews, so any earlier
        // children stay attached.
        if(map==null || map.size() <=0){
            setVisibility(View.GONE);
            return;
        }
        removeAllViews();
        setVisibility(View.VISIBLE);
        // The weight sum equals the entry count and each child has weight 1. With three entries
        // under keys ending 1, 2 and 3, each item takes a third of the width.
        setWeightSum(map.size());
        // Keys are read as adgroup_highteahome_top_1 up to _N, where N is the map size; an entry
        // under any other key is never shown but still counts toward the weight sum.
        for (int i = 1; i <= map.size(); i++) {
            Advertisement advertisement = map.get("adgroup_highteahome_top_" + i);
            if(advertisement != null){

                addView(getChildView(advertisement));
            }

        }
    }

    private ImageTextView getChildView(Advertisement advertisement) {
        ImageTextView imageTextView = new ImageTextView(mContext);
        imageTextView.setTextSize(14);
        imageTextView.setTextColor(getResources().getColor(R.color.T_00));
        LayoutParams params = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1);
        imageTextView.setLayoutParams(params);
        imageTextView.setDataFromNet(advertisement.getImage(), advertisement.getTitle());
        imageTextView.setOnClickListener(new ChildListener(advertisement.getUrl()));
        return imageTextView;
    }

    private class ChildListener implements OnClickListener {
        private String url;
        public ChildListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            mBannerListener.onListener(url);
        }
    }
}
