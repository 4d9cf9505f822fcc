package com.vellanor.widget.component;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * Counts down from the given milliseconds in one-second ticks and reports each tick as two-digit
 * day, hour, minute and second strings (hour is the remainder after whole days).
 */
public abstract class CustomCountDownTimer extends CountDownTimer {
    private OnCountDownTimeListener mListener;

    public interface OnCountDownTimeListener {
        void onGetTime(String day, String hour, String minute, String second);

        void onFinished();
    }

    public CustomCountDownTimer(long millisInFuture) {
        super(millisInFuture, 1000);
    }

    public void setOnCountDownTimeListener(OnCountDownTimeListener listener) {
        mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mListener == null) return;
        long seconds = millisUntilFinished / 1000;
        mListener.onGetTime(two(seconds / 86400), two(seconds % 86400 / 3600), two(seconds % 3600 / 60), two(seconds % 60));
    }

    @Override
    public void onFinish() {
        if (mListener == null) return;
        mListener.onGetTime("00", "00", "00", "00");
        mListener.onFinished();
    }

    private static String two(long value) {
        return String.format(Locale.US, "%02d", value);
    }
}
