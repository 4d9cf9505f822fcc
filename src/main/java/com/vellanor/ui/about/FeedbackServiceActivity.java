/*
 * Customer-service screen with three rows: feedback, common questions, and a support phone call.
 * Clicks are dispatched by view id in layoutClick. The call path checks the CALL_PHONE permission
 * on API 23 and above. If it is missing, the path requests it and resumes from
 * onRequestPermissionsResult, which opens the call dialog.
 */
package com.vellanor.ui.about;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.other.WebViewActivity;
import com.vellanor.util.DialogUtil;
import com.vellanor.util.Util;

public class FeedbackServiceActivity extends BaseActivity {
    /**
     * Must equal the literal 101 in onRequestPermissionsResult, or the call dialog never opens
     * after the permission prompt.
     */
    private int REQUEST_CODE = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_service);
        ButterKnife.bind(this);
        setToolbarTitle("客服/反馈");
    }

    /**
     * These ids must match the listeners in the view binder for this screen.
     */
    @OnClick({R.id.rl_feedback_cont, R.id.rl_problem_cont, R.id.rl_service_cont})
    public void layoutClick(View v) {
        switch (v.getId()) {
            case R.id.rl_feedback_cont:
                Util.startLoginActivityFromAccountCenter(this, SuggestionActivity.class, null);
                break;
            case R.id.rl_problem_cont:
                WebViewActivity.startWebViewActivity(this, Constant.URL_NORMAL_QUESTION, "常见问题");
                break;
            case R.id.rl_service_cont:
                // Falls through into default, which only breaks, so nothing else runs after
                // tell().
                tell();
            default:
                break;
        }
    }

    public void tell() {
        // API 23 is Marshmallow. Below it, CALL_PHONE is granted at install time, so the dialog
        // opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = getPackageManager().checkPermission("android.permission.CALL_PHONE", getPackageName());
            if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                onCall();
            } else {
                // Returns without calling. onCall runs later from onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                return;
            }
        } else {
            onCall();
        }

    }

    private void onCall() {
        DialogUtil.callDirectDialog(this, getResources().getString(R.string.callNumber));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // An empty result array, as for an interrupted request, is treated as denied.
                int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
                boolean granted = grantResult == PackageManager.PERMISSION_GRANTED;
                onCall();
                break;
        }
    }

}
