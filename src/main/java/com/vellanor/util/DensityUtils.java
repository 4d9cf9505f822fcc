package com.vellanor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * dp conversion and window size, both read from the context's display metrics.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getWindowHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * The 50dp square of the bottom-left cart button, whose top-right corner is the point
     * TabMainActivity stores as the left-bottom cart target.
     */
    public static Rect getBottomCartRect(Activity activity) {
        int size = dp2px(activity, 50);
        int height = getWindowHeight(activity);
        return new Rect(0, height - size, size, height);
    }
}
