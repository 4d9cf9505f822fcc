/*
 * A text view that counts down from a millisecond amount read from its styled attributes, showing
 * the remainder as hh:mm:ss once a second. A Timer fires every second after a one-second delay and
 * posts each tick to the UI thread through the Activity, so the context given to the constructor
 * must be an Activity. When the remaining time drops below zero, the finished listener is told and
 * the timer stops. onFinish and onDestroy stop it early, and onDestroy also drops the references.
 */
package com.vellanor.widget.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Spannable;
import android.util.AttributeSet;

import com.vellanor.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownDealDetailView extends AppCompatTextView {
    private long mMills;
    private Spannable mStrTime;
    private Timer mTimer = new Timer();
    private TimerTask mTask;
    private OnFinishedListener mFinishedListener;

    public CountDownDealDetailView(Context context) {
        this(context, null);
    }

    public CountDownDealDetailView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownDealDetailView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        try {
            // Reads the first attribute of the CountDownView styleable as the starting
            // milliseconds; when it is absent the value is 0, which still shows 00:00:00 once
            // before finishing.
            mMills = ta.getInt(0, 0);
        } finally {
            ta.recycle();
        }
        mTask = new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Worked ticks from 2500: 00:00:02, then 1500 gives 00:00:01, 500 gives
                        // 00:00:00, and at -500 the listener fires and the timer is cancelled.
                        if (mMills >= 0) {
                            mStrTime = formatTime(mMills);
                            setText(mStrTime);
                            mMills -=1000;
                        } else {
                            if(mFinishedListener != null){
                                mFinishedListener.onFinished();
                            }
                            mTimer.cancel();
                            mStrTime = null;
                        }
                    }
                });
            }
        };
        // Scheduling happens in the constructor, so the countdown starts when the view is built,
        // not when it is attached.
        mTimer.schedule(mTask, 1000, 1000);
    }

    public void setOnFinishedListener(OnFinishedListener listener){
        this.mFinishedListener = listener;
    }

    private Spannable formatTime(long mills){
        Long days = mills / (1000 * 60 * 60 * 24);
        // Hours are taken modulo a day, so 90000000 ms (25 hours) leaves 3600000 and shows
        // 01:00:00.
        Long hours = (mills % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        Long minutes = (mills % (1000 * 60 * 60)) / (1000 * 60);
        Long second = (mills % (1000 * 60)) / 1000;
        String sDay = timeStrFormat(String.valueOf(days));
        String sHour = timeStrFormat(String.valueOf(hours));
        String sMinute = timeStrFormat(String.valueOf(minutes));
        String sSecond = timeStrFormat(String.valueOf(second));

        return (Spannable) Html.fromHtml(sHour + ":" + sMinute + ":" + sSecond );

    }

    private String timeStrFormat(String timeStr) {
        // Pads single digits with a leading zero, so "5" becomes "05"; longer strings pass
        // unchanged.
        if (timeStr.length() == 1) {
            timeStr = "0" + timeStr;
        }
        return timeStr;
    }

    public void onFinish() {
        if (mTimer != null)
            mTimer.cancel();
        if (mTask != null)
            mTask.cancel();
    }

    /**
     * Nulling after cancelling makes repeated calls do nothing.
     */
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    /**
     * 自定义时间控件结束监听器
     */
    public interface OnFinishedListener{
        void onFinished();
    }

}
