package com.vellanor.util;

/**
 * The countdown used by the order detail and CountDownTimerView: the same one-second ticker with
 * day/hour/minute/second strings as widget.component.CustomCountDownTimer, whose
 * OnCountDownTimeListener it shares.
 */
public abstract class CustomCountDownTimer extends com.vellanor.widget.component.CustomCountDownTimer {

    public CustomCountDownTimer(long millisInFuture) {
        super(millisInFuture);
    }
}
