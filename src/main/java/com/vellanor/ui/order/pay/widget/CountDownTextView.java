/*
 * Shows a minutes-and-seconds countdown in the text view, ticking once a second on a Handler and
 * notifying an optional listener when it runs out. startCountDown replaces any running
 * CountDownTask with a new one that renders the starting time at once and reposts itself every
 * 1000 ms; each tick lowers the time through countTime and rewrites the text. Detaching from the
 * window only removes the pending tick, so the task keeps its handler and onAttachedToWindow
 * reposts it; stop instead drops the handler, after which start does nothing.
 */
package com.vellanor.ui.order.pay.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

/**
 * 描述：倒计时显示
 */

public class CountDownTextView extends AppCompatTextView {
    private static final  String TAG="CountDownTextView";
    private CountDownTask countDownTask;
    /**
     * Guards finish so the listener fires at most once per countdown; startCountDown clears it and
     * stopCountDown sets it, so a countdown stopped by hand never reports completion through
     * finish.
     */
    private boolean isFinish;

    /**
     * Kept from the last call that passed a non-empty format, so a later call with an empty one
     * reuses it; the task fills it with two strings, minutes then seconds.
     */
    private String format;
    private CountDownFinishListener listener;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(int seconds, String format) {
        Log.d(TAG, "startCountDown: ----------------" + format);
        if (!TextUtils.isEmpty(format)) {
            this.format = format;
        }

        if (countDownTask != null) {
            countDownTask.stop();
            countDownTask = null;
        }

        // The old task is already stopped here, so zero or negative seconds clears the countdown
        // without starting a new one or calling the listener.
        if (seconds <= 0) {
            return;
        }

        // The no-argument Handler binds to the calling thread's Looper, so ticks and setText run
        // on the thread that called startCountDown.
        countDownTask = new CountDownTask(new Handler(), seconds);
        countDownTask.start();
        isFinish = false;
    }

    public void stopCountDown() {
        isFinish = true;
        if (countDownTask != null) {
            countDownTask.stop();
            countDownTask = null;
        }
    }

    public void finish() {
        if (!isFinish) {
            isFinish = true;
            if (listener != null) {
                listener.countDownFinish();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countDownTask != null) {
            countDownTask.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTask != null && countDownTask.handler != null) {
            countDownTask.handler.removeCallbacks(countDownTask);
        }
    }

    public void setCountDownFinishListener(CountDownFinishListener listener) {
        this.listener = listener;
    }

    public interface CountDownFinishListener {
        void countDownFinish();
    }

    public class CountDownTask implements Runnable {


        Handler handler;
        int minute;
        int second;

        public CountDownTask(Handler handler, int seconds) {
            this.handler = handler;
            if (seconds > 0) {
                minute = (int) (seconds / 60);
                second = (int) (seconds % 60);
            }
            setText(String.format(format, getTwoNumStr(minute), getTwoNumStr(second)));
        }

        @Override
        public void run() {
            if (countTime()) {
                finish();
                stop();
                return;
            }
            setText(String.format(format, getTwoNumStr(minute), getTwoNumStr(second)));
            handler.postDelayed(this, 1000);
            Log.d(TAG, "run: countDown------------second="+second);

        }

        public void start() {
            if (handler != null) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, 1000);
            }
        }

        public void stop() {
            if (handler != null) {
                handler.removeCallbacks(this);
                handler = null;
            }
        }

        /**
         * Takes one second off and borrows a minute when second drops below zero. It returns true,
         * ending the countdown, only when minute is already zero.
         */
        private boolean countTime() {
            second--;
            // Example: 1 minute 0 seconds drops to -1, so second wraps to 59 and minute to 0; 0
            // minutes 1 second drops to 0 with minute 0, so run finishes without rendering that
            // tick.
            if (second <= 0) {
                if (minute <= 0) {
                    return true;
                } else if (second < 0) {
                    second = 59;
                    minute--;
                }
            }
            return false;
        }

    }

    private String getTwoNumStr(int number) {
        return number >= 10 ? number + "" : "0" + number;
    }
}
