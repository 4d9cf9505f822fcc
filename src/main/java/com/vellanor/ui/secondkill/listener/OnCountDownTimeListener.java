/*
 * Callback for a countdown, given day, hour, minute and second strings, and its end.
 */
package com.vellanor.ui.secondkill.listener;

public interface OnCountDownTimeListener {

	void onFinished();

	void onGetTime(String day, String hour, String minute, String second);

}
