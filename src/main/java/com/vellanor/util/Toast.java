/*
 * Thin wrappers over android.widget.Toast for short, long, centered and icon-with-text toasts,
 * built on the application context (toastCustom takes the application context of the context it is
 * given). The variants that take a duration show a LENGTH_LONG toast and have showFor cancel it
 * after that many milliseconds. iconView builds the shared dark box with the icon above white text
 * that both icon variants use as their view.
 */
package com.vellanor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellanor.OoApp;
import com.vellanor.bean.base.SupperResult;

/**
 * Toasts shown with the application context, so they can be raised from presenters and adapters.
 * Must be called on the main thread.
 */
public class Toast {

    public static void toastShort(String msg) {
        android.widget.Toast.makeText(OoApp.getInstance(), msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void toastShort(int resId) {
        // resId must name a string resource; it is resolved through the application's resources
        // before the string version runs.
        toastShort(OoApp.getInstance().getString(resId));
    }

    public static void toastLong(String msg) {
        android.widget.Toast.makeText(OoApp.getInstance(), msg, android.widget.Toast.LENGTH_LONG).show();
    }

    public static void toastCenter(String msg) {
        android.widget.Toast toast = android.widget.Toast.makeText(OoApp.getInstance(), msg, android.widget.Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Centered toast cancelled after duration milliseconds.
     */
    public static void toastCenter(String msg, int duration) {
        // LENGTH_LONG gives showFor the longest window to cut short; a duration longer than the
        // system's long display does not extend it.
        android.widget.Toast toast = android.widget.Toast.makeText(OoApp.getInstance(), msg, android.widget.Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        showFor(toast, duration);
    }

    /**
     * Shows the server's message of a failed result. Nothing is shown for a null result or an
     * empty message.
     */
    public static void toastResult(SupperResult result) {
        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
            toastCenter(result.getMsg());
        }
    }

    /**
     * Centered toast with the icon above the text, cancelled after duration milliseconds.
     */
    public static void toastCustom(Context context, String msg, int duration, int iconRes) {
        // Built on the application context, so the toast's views hold no reference to the context
        // passed in.
        android.widget.Toast toast = new android.widget.Toast(context.getApplicationContext());
        toast.setView(iconView(context.getApplicationContext(), msg, iconRes));
        toast.setDuration(android.widget.Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        showFor(toast, duration);
    }

    public static void toastShortCenterWithImg(String msg, int iconRes) {
        android.widget.Toast toast = new android.widget.Toast(OoApp.getInstance());
        toast.setView(iconView(OoApp.getInstance(), msg, iconRes));
        toast.setDuration(android.widget.Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private static LinearLayout iconView(Context context, String msg, int iconRes) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        // ARGB black with alpha 0xCC, about 80 percent opaque, so the white text below stands out.
        layout.setBackgroundColor(0xCC000000);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setText(msg);
        layout.addView(text);
        return layout;
    }

    /**
     * Shows at once and cancels after duration milliseconds on the main looper; for example, a
     * duration of 1500 hides the toast after 1.5 seconds.
     */
    private static void showFor(final android.widget.Toast toast, int duration) {
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }
}
