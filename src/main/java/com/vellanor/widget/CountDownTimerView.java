/*
 * Shows a countdown toward a deadline. The deadline is a "yyyy-MM-dd HH:mm:ss" start string plus a
 * fixed window of 15 minutes or 24 hours. Both public setters compute the remaining milliseconds
 * and pass them to setTimeCountDown. That method replaces any running CustomCountDownTimer and
 * routes its ticks into the hour, minute and second text views. When the timer finishes, the
 * optional OnTimeCountEndListener is notified, and stopCountDown cancels and drops the timer.
 */
package com.vellanor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.util.CustomCountDownTimer;
import com.vellanor.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CountDownTimerView extends LinearLayout {

    private final String  TAG = getClass().getSimpleName();
    private LayoutInflater mInflater;

    private CustomCountDownTimer mCountDownTimer;

    private TextView mTvHour;
    private TextView mTvMinute;
    private TextView mTvSecond;
    private TextView mTvRest;
    private TextView mTvEnd;

    private OnTimeCountEndListener mListener;

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mInflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        // The layout is inflated without attaching so that addView below adds it exactly once, as
        // this layout's child.
        View view = mInflater.inflate(R.layout.custom_down_timer, this, false);

        mTvHour = (TextView) view.findViewById(R.id.tv_home_secondkill_hour);
        mTvMinute = (TextView) view.findViewById(R.id.tv_home_secondkill_minute);
        mTvSecond = (TextView) view.findViewById(R.id.tv_home_secondkill_second);
        mTvRest = (TextView) view.findViewById(R.id.tv_rest);
        mTvEnd = (TextView) view.findViewById(R.id.tv_end);

        addView(view);
    }

    public void set15MinutesDownTimer(String strDate){

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Remaining time is the parsed start plus 900,000 ms minus now, read in the device's
            // default time zone; a start five minutes ago leaves 600,000 ms. A string that fails
            // to parse only prints the stack trace and leaves any running timer untouched.
            long timeStamp = sdf.parse(strDate).getTime() + 1000*60 * 15 - System.currentTimeMillis();

            setTimeCountDown(timeStamp);

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    public void set24HoursDownTimer(String strDate){

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Works like the 15-minute case with an 86,400,000 ms window, which still fits in an
            // int before widening to long; a start one hour ago leaves 82,800,000 ms.
            long timeStamp = sdf.parse(strDate).getTime() + 1000*60*60*24 - System.currentTimeMillis();

            setTimeCountDown(timeStamp);

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    private void setTimeCountDown(long timeStamp) {
        // Cancelling the previous timer means only one timer writes to the text views when a
        // setter is called again.
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }

        mCountDownTimer = new CustomCountDownTimer(timeStamp) {

        };
        mCountDownTimer.start();

        // The listener is attached after start(). The day value it receives is only logged, so the
        // view shows only hours, minutes and seconds.
        mCountDownTimer.setOnCountDownTimeListener(new CustomCountDownTimer.OnCountDownTimeListener() {

            @Override
            public void onGetTime(String d, String h, String m, String s) {
                Logger.d(TAG, "--"+d+"--"+h+"--"+m+"--"+s);
                mTvHour.setText(h);
                mTvMinute.setText(m);
                mTvSecond.setText(s);
            }

            @Override
            public void onFinished() {
                if(mListener != null) {
                    mListener.endTime();
                }
                // The timer is cancelled here, but the field keeps its reference until
                // stopCountDown or the next setter replaces it.
                if(mCountDownTimer != null){
                    mCountDownTimer.cancel();
                }
            }
        });
    }

    public void stopCountDown() {
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
            // Clearing the field makes repeated calls do nothing.
            mCountDownTimer = null;
        }
    }

    public interface OnTimeCountEndListener {
        void endTime();
    }

    public void setOnTimeCountEndListener(OnTimeCountEndListener listener) {
        this.mListener = listener;

    }

    public void setRestColor(float textSize, int color) {
        mTvRest.setTextSize(textSize);
        mTvRest.setTextColor(color);
    }

    public void setEndColor(float textSize, int color) {
        mTvEnd.setTextSize(textSize);
        mTvEnd.setTextColor(color);
    }
}
