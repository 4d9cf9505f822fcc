package com.vellanor.thirdframework.baidumap;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog in the given style. Only DialogUtil.showDialog(Activity, int) and
 * showDialogFromTop(Activity, int) build it, and nothing calls those, so no content is defined for
 * any pick type; type is accepted and unused.
 */
public class PickDialog extends Dialog {

    public PickDialog(Context context, int theme, int type) {
        super(context, theme);
    }
}
