package com.vellanor.ui.deal.adapter;

/**
 * Callback for a countdown that reports each tick's time parts and completion.
 */
public interface CountDownTimerListener {
    void onFinished();

    void onGetTime(String day, String hour, String minute, String second);
}
