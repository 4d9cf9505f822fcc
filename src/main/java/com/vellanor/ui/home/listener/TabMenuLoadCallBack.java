/*
 * Callback reporting, for a tab position, whether loading succeeded and the resulting Drawable.
 */
package com.vellanor.ui.home.listener;

import android.graphics.drawable.Drawable;

public interface TabMenuLoadCallBack {
    void callBack(int position,boolean isSuccess,Drawable drawable);
}
