/*
 * Builds a runtime permission request for an Activity or a support Fragment and sends the outcome
 * to a success, refuse or never-ask-again handler. The host and the request code are passed to
 * PermissionController. You either call a static requestPermission, or chain with(),
 * requestPermission() and requestCode(). All of these end in request(), which checks the platform
 * version and any missing grants before showing the system dialog. The host must forward its own
 * onRequestPermissionsResult to the static callbacks here. Those callbacks sort grantResults and
 * pick the handler by request code.
 */
package com.vellanor.thirdframework.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.List;

/**
 * 6.0动态权限帮助类,对外使用的方法
 */
public class PermissionHelper {

    /**
     * Stays 0 if requestCode() is never called in a chain. The same value goes to the system
     * dialog and to PermissionController, so the result can be matched back to the request.
     */
    private int mRequestCode;
    /**
     * Must be set before request(), because the missing-grant check loops over this array.
     */
    private String[] mRequestPermissions;
    private final String TAG = "PermissionHelper";

    /**
     * 用来存储Activity或Fragment的引用
     */
    private Object activity;

    /**
     * Private, so instances come only from the two with() overloads, and the host is always an
     * Activity or a Fragment.
     */
    private PermissionHelper(Object activity) {
        this.activity = activity;
    }

    /**
     * 直接在Activity中使用
     */
    public static void requestPermission(Activity activity, String[] requestPermissions, int requestCode) {
        // One-shot form of with(activity).requestPermission(...).requestCode(...) followed by
        // request().
        PermissionHelper.with(activity)
                .requestPermission(requestPermissions)
                .requestCode(requestCode)
                .request();
    }

    /**
     * 直接在Fragment中使用
     */
    public static void requestPermission(Fragment fragment, String[] requestPermissions, int requestCode) {
        PermissionHelper.with(fragment)
                .requestPermission(requestPermissions)
                .requestCode(requestCode)
                .request();
    }

    /**
     * 在Activity中使用先调用该方法
     */
    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    /**
     * 在Fragment中使用先调用该方法
     */
    public static PermissionHelper with(Fragment fragment) {
        return new PermissionHelper(fragment);
    }

    /**
     * 申请权限
     */
    public PermissionHelper requestPermission(String[] requestPermissions) {
        this.mRequestPermissions = requestPermissions;
        return this;
    }

    /**
     * 申请码
     */
    public PermissionHelper requestCode(int requestCode) {
        this.mRequestCode = requestCode;
        return this;
    }

    /**
     * If grants are missing, the whole array is requested, not just the missing part. For example,
     * with CAMERA already granted and CALL_PHONE missing, both appear in the request.
     */
    private void request() {
        /**如果系统版本低于6.0，则默认一运行就授权,执行成功所对应得方法*/
        if (!PermissionUtil.isOverMarshmallow()) {
            // Below API 23, grants are made at install time, so the success handler runs straight
            // away and no dialog is shown.
            PermissionController.executeSuccessMethod(activity, mRequestCode);
            return;
        }

        //获取没有授权的权限集合
        List<String> deniedPermissions = PermissionUtil.getNoGrantedPermissions(activity, mRequestPermissions);

        //如果说集合大于0，则有权限没有授权
        if(deniedPermissions.size() > 0) {
            // 直接在Activity中使用
            if(activity instanceof Activity) {
                // The result comes back to the host's onRequestPermissionsResult. The host must
                // pass it on to onRequestPermissionsResult here, or no handler runs.
                ActivityCompat.requestPermissions((Activity)activity, mRequestPermissions, mRequestCode);
            // 直接在Fragment中使用
            } else if(activity instanceof Fragment) {
                ((Fragment)activity).requestPermissions(mRequestPermissions, mRequestCode);
            }
        // 权限都已授权,执行成功所对应得方法
        }else {
            // Every permission is already granted, so success runs now and the system sends no
            // result callback.
            PermissionController.executeSuccessMethod(activity, mRequestCode);
        }
    }

    /**
     * 6.0回调方法
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        onRequestResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 6.0回调方法(Fragment)
     */
    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        onRequestResult(fragment, requestCode, permissions, grantResults);
    }

    /**
     * Takes an Object so both host types share one path. The host must be an Activity or a
     * Fragment, because PermissionUtil resolves it to an Activity.
     */
    public static void onRequestResult(Object activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d("PermissionHelper", "requestCode:" + requestCode
                + ",permissions.size:" + permissions.length
                + ",grantResults.size:" + grantResults.length);

        // The system returns empty arrays when the request is interrupted, so no handler is
        // called.
        if(permissions.length == 0) {
            return;
        }

        // 回调回来的权限全部通过了,执行成功所对应得注解方法
        if(PermissionUtil.verifyPermissions(grantResults)) {
            // Runs only if every entry in grantResults is PERMISSION_GRANTED.
            PermissionController.executeSuccessMethod(activity, requestCode);
        } else {

            //授权被拒绝，通过shouldShowRequestPermissionRationale()方法判断是否还询问
            boolean isNeverAsk = PermissionUtil.shouldShowRequestPermissionRationale(activity, permissions);
            //isNeverAsk true:拒绝授权还询问，否则再也不询问
            if(!isNeverAsk) {
                // Reached when no requested permission would show a rationale, meaning each denied
                // one was refused with "don't ask again".
                PermissionController.executeNeverAskAgainMethod(activity, requestCode);
            } else {
                // Reached when at least one permission would still show a rationale. For example,
                // one permission denied with "don't ask again" plus one denied normally leads
                // here.
                PermissionController.executeRefuseMethod(activity, requestCode);
            }
        }
    }

}
