/*
 * Gives request callbacks an optional loading dialog. When built with an activity and
 * showLoadingDialog true, onStart shows a dialog that is created on first use and kept for later
 * starts. onCompleted or onError dismisses it if it is still showing. The no-argument constructor
 * leaves the flag false, so no dialog code runs and the null activity is never touched.
 */
package com.vellanor.http;

import android.app.Activity;
import android.app.Dialog;

import com.vellanor.R;
import com.vellanor.util.DialogUtil;
import com.vellanor.util.Logger;

public class ReqDataCallBack<T> implements ReqCallBack<T> {
    private Activity activity;
    private boolean showLoadingDialog;

    /**
     * Created lazily in onStart and then reused, so repeated starts on one callback show the same
     * dialog.
     */
    private Dialog loadingDialog;

    private static final String TAG = "ReqDataCallBack";

    public ReqDataCallBack() {
        Logger.d(TAG,"ReqDataCallBack()");
    }

    public ReqDataCallBack(Activity activity, boolean showLoadingDialog) {
        Logger.d(TAG,"ReqDataCallBack() showLoadingDialog=" + showLoadingDialog);
        this.activity = activity;
        this.showLoadingDialog = showLoadingDialog;
    }

    @Override
    public void onCompleted() {
        Logger.d(TAG,"onCompleted()");
        if (showLoadingDialog && loadingDialog != null && loadingDialog.isShowing()) {
            Logger.d(TAG,"onCompleted() loadingDialog dismiss.");
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.d(TAG,"onError()"+e.getMessage());
        if (showLoadingDialog && loadingDialog != null && loadingDialog.isShowing()) {
            Logger.d(TAG,"onError() loadingDialog dismiss.");
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onNext(T t) {
        Logger.d(TAG,"onNext()");
    }

    @Override
    public void onStart() {
        Logger.d(TAG,"onStart()");
        if (showLoadingDialog) {
            if (loadingDialog == null) {
                // activity must be non-null here, because it supplies both the dialog's context
                // and its loading text.
                loadingDialog = DialogUtil.loadingDailog(activity,
                        activity.getString(R.string.onloading));
            }
            Logger.d("onStart() show loadingDialog...");
            loadingDialog.show();
        }
    }
}
