package com.vellanor.util;

import android.app.Activity;
import android.view.View;

import com.vellanor.thirdframework.baidumap.SelectDialog;

/**
 * Bottom sheet dialogs for the pickers. The sliding, full-width SelectDialog is built by
 * DialogUtil.showDialog.
 */
public class ShowAnimationDialogUtil {

    /**
     * Shows view in a SelectDialog that slides in from the bottom, and returns the dialog.
     */
    public static SelectDialog showDialog(Activity activity, View view) {
        return DialogUtil.showDialog(activity, view);
    }
}
