/*
 * A ScrollView that reports notable vertical scroll changes to one optional ScrollViewListener,
 * passing a direction code and the distance moved.
 */
package com.vellanor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 继承ScrollView，处理滚动事件
 */
public class SlideListenerScrollView extends ScrollView{
    private ScrollViewListener scrollViewListener;


    public SlideListenerScrollView(Context context) {
        super(context);
    }

    public SlideListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideListenerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface ScrollViewListener {

        void onScrollChanged(SlideListenerScrollView scrollView, int direction, int distance);

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The checks run in order, and the first match returns. A move toward the top by more than
        // 40 reports direction 1. A move down the content by more than 20 reports 16. Otherwise, a
        // position less than 40 from the top reports 17 with distance 0. For example, oldt=30 and
        // t=10 is a move of 20, which fails the first test and lands in the top case.
        if (oldt > t) {
            int delt = oldt - t;
            if (delt > 40) {//向下滑动40以上
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(this, 1, delt);
                }
                return;
            }
        }
        if (oldt < t){
            int delt = t - oldt;
            if (delt > 20) {//向上滑动20以上
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(this, 16, delt);
                }
                return;
            }
        }
        //scrollview滑动到了顶部附近
        if(t < 40){
            if (scrollViewListener != null) {
                scrollViewListener.onScrollChanged(this, 17, 0);
            }
        }
    }

}
