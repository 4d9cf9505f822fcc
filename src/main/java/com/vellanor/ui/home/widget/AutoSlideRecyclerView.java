/*
 * A RecyclerView that scrolls itself one pixel on each axis every autoSlideTime milliseconds once
 * startTurning is called. A Runnable holding the view through a WeakReference drives the loop by
 * reposting itself, and it checks the turning flag on each tick. Touches pause the loop: a press
 * stops it, and release, cancel or outside starts it again, but only after startTurning has set
 * canTurn. stopTurning clears only turning, so a later touch release resumes scrolling even after
 * an explicit stop.
 */
package com.vellanor.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vellanor.widget.recycleview.BaseRecyclerView;

import java.lang.ref.WeakReference;

/**
 * 描述：自动滚动到效果的 RecyclerView
 */

public class AutoSlideRecyclerView extends BaseRecyclerView {

    /**
     * Delay between scroll ticks in milliseconds.
     */
    private long autoSlideTime = 16;// 毫秒 滑动频率  16 毫秒为 60 帧

    /**当前是否再执行翻页*/
    private boolean turning;
    /**是否能执行翻页（是否手动设置了开启自动滚动）*/
    private boolean canTurn;

    private String TAG = getClass().getSimpleName();
    private final AdSwitchTask adSwitchTask = new AdSwitchTask(this);

    public AutoSlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoSlideRecyclerView(Context context) {
        this(context, null);
    }

    public AutoSlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 启动
     */
    public AutoSlideRecyclerView startTurning() {
        // Removes any queued tick first, so a second call never leaves two loops running.
        if (turning) stopTurning();

        turning = true;
        canTurn = true;

        postDelayed(adSwitchTask, autoSlideTime);

        return this;
    }

    /**
     * 停止滚动
     * */
    public void stopTurning() {
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    static class AdSwitchTask implements Runnable {

        /**
         * Held weakly so a queued tick does not keep a detached view reachable.
         */
        private final WeakReference<AutoSlideRecyclerView> reference;

        AdSwitchTask(AutoSlideRecyclerView recyclerView) {
            this.reference = new WeakReference<>(recyclerView);
        }

        @Override
        public void run() {
            AutoSlideRecyclerView recyclerView = reference.get();
            // The loop ends when the view has been collected or turning is false; otherwise each
            // tick posts the next one.
            if (recyclerView != null && recyclerView.turning) {
                recyclerView.scrollBy(1, 1);
                // 再次执行
                recyclerView.postDelayed(recyclerView.adSwitchTask, recyclerView.autoSlideTime);
            }
        }
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://暂停
                if (canTurn) {
                    stopTurning();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE://启用
                if (canTurn) {
                    startTurning();
                }
                break;
        }
        // Events are always passed on, so the list still responds to the touch while the loop is
        // paused.
        return super.dispatchTouchEvent(ev);
    }

}
