/*
 * Asks for external storage and fine location permissions, and on API level 23 also for
 * write-settings access. Results go through PermissionHelper, which calls the method annotated
 * with the matching request code. Success reaches the abstract requestPermissionSucceed. A refusal
 * shows a dialog that asks again when it is dismissed. A "never ask again" choice shows a dialog
 * that offers either the system settings screen or app exit. Returning from settings either asks
 * again or checks write-settings access.
 */
package com.vellanor.ui.base;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.vellanor.AppManager;
import com.vellanor.R;
import com.vellanor.thirdframework.permission.PermissionHelper;
import com.vellanor.thirdframework.permission.annotation.PermissionNeverAskAgain;
import com.vellanor.thirdframework.permission.annotation.PermissionRefuse;
import com.vellanor.thirdframework.permission.annotation.PermissionSucceed;
import com.vellanor.util.Logger;

public abstract class BaseRequestPermissionActivity extends BaseActivity {

    /**
     * The same code is passed to every request and named in all three annotations, so any change
     * must be made in both places or the callbacks will not fire.
     */
    private static final int REQUEST_CODE_PERMISSION_MULT = 16;
    /**
     * onActivityResult uses this code to recognise the return from the settings screen.
     */
    private static final int REQUEST_CODE_OPEN_PERMISSION_SETTION = 17;
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案

    protected void requestPermission() {
        // All three flags start false and are only read inside the API-23 branch.
        boolean write_settings_perm = false, location_perm = false, storage_perm = false;
        //执行动态权限申请
        if (Build.VERSION.SDK_INT == 23) {
            // Only on API level exactly 23, the state is checked first; write-settings access is
            // read with Settings.System.canWrite rather than a runtime-permission check.
            location_perm = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            storage_perm = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            write_settings_perm = Settings.System.canWrite(this);

            // Only when all three are held does it skip the dialog and report success directly.
            if (write_settings_perm && location_perm && storage_perm) {
                requestPermissionSucceed();
            } else {
                PermissionHelper.requestPermission(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.WRITE_SETTINGS},
                        REQUEST_CODE_PERMISSION_MULT
                );
            }
        } else {
            // On any other API level no pre-check happens here, and only two permissions are
            // requested; whether a dialog appears is up to PermissionHelper.
            PermissionHelper.requestPermission(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_PERMISSION_MULT
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to the helper so it can call the annotated method for this request
        // code.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @PermissionSucceed(requestCode = REQUEST_CODE_PERMISSION_MULT)
    public void permissionSucceed() {
        //申请成功后触发的函数
        Logger.d(TAG,"permissionSucceed");
        // Joins the already-granted path, so subclasses continue from requestPermissionSucceed
        // either way.
        requestPermissionSucceed();
    }

    @PermissionRefuse(requestCode = REQUEST_CODE_PERMISSION_MULT)
    public void permissionRefuse() {
        // 用户拒绝权限后触发的函数
        Logger.d(TAG, "permissionRefuse");

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示")
                .setMessage(getString(R.string.permission_request))
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissing by the button, back or an outside tap re-runs the request, so
                        // refusal loops until the user grants or chooses "never ask again".
                        requestPermission();
                    }
                }).create().show();
    }

    @PermissionNeverAskAgain(requestCode = REQUEST_CODE_PERMISSION_MULT)
    public void permissionNeverAskAgain() {
        //用户拒绝并不再提示后触发的函数
        Logger.d(TAG, "permissionNeverAskAgain");

        // The dialog is not cancelable, so the user must pick settings or exit.
        new android.app.AlertDialog.Builder(this)
                .setTitle("帮助")
                .setMessage(getResources().getString(R.string.permission_tips))
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                }).setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                // The activity is finished before the app-wide exit is asked of AppManager.
                AppManager.getInstance().AppExit(BaseRequestPermissionActivity.this);
            }
        }).setCancelable(false).create().show();
    }


    /**
     * 启动应用的设置
     */
    private void startAppSettings() {

        Intent intent  = null;
        // On API 23 this opens the manage-write-settings screen; on other levels it opens the app
        // details screen. Both are scoped to this app by the "package:" URI.
        if (Build.VERSION.SDK_INT == 23){
            intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        } else {
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        }
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        // The result comes back to onActivityResult under code 17.
        startActivityForResult(intent , REQUEST_CODE_OPEN_PERMISSION_SETTION);
    }

    /**
     * Called from three places: the pre-check, the success callback and the return from write
     * settings. Subclasses continue their startup here.
     */
    protected abstract void requestPermissionSucceed();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE_OPEN_PERMISSION_SETTION) {

            // Off API 23 the whole request is re-run, which again routes through the helper. On 23
            // only canWrite is checked, and when it is false this method starts nothing further.
            if (Build.VERSION.SDK_INT != 23){
                requestPermission();
            }else if (Build.VERSION.SDK_INT == 23) {

                if (Settings.System.canWrite(this)) {
                    requestPermissionSucceed();
                }
            }
        }

        // super is called for every request code, so other results still reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
