package com.vellanor;

import android.app.Activity;
import android.content.Context;

import com.vellanor.util.Logger;

import java.util.Stack;

/**
 * Stack of the app's live activities. BaseActivity adds each activity when it is created and
 * removes it again through killActivity; AppExit finishes every activity still on the stack.
 */
public class AppManager {
    private static final String TAG = "AppManager";
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity from the stack and finishes it unless it is already finishing, so a
     * second call for the same activity does nothing more.
     */
    public void killActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity on the stack, which ends the app's UI.
     */
    public void AppExit(Context context) {
        Logger.d(TAG, "AppExit() activities=" + activityStack.size());
        while (!activityStack.isEmpty()) {
            killActivity(activityStack.peek());
        }
    }
}
