/*
 * Static helpers behind PermissionHelper: an API-level check, a list of missing grants, a test of
 * grant results, and rationale checks. Each helper that takes an Object accepts an Activity or a
 * support Fragment and resolves it through getActivity before calling ContextCompat or
 * ActivityCompat.
 */
package com.vellanor.thirdframework.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 6.0动态权限工具类
 */
public class PermissionUtil {

    /**
     * 判断系统版本大于Android 6.0+
     */
    public static boolean isOverMarshmallow() {
        // M is API 23, where runtime permissions start, so this is true on 23 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 获取没有授权的权限
     */
    public static List<String> getNoGrantedPermissions(Object obj, String[] permissions) {
        // Keeps the input order and any duplicates. An empty input gives an empty list, which
        // request() treats as all granted.
        List<String> deniedPermissions = new ArrayList<>();

        for (String permission : permissions) {
            int grantResult = ContextCompat.checkSelfPermission(getActivity(obj), permission);
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        return deniedPermissions;
    }

    /**
     * 获取activity
     */
    public static Activity getActivity(Object obj) {

        // A Fragment gives its host Activity, which is null while the Fragment is detached. Any
        // other type also gives null.
        if(obj instanceof Activity) {
            return ((Activity)obj);
        } else if(obj instanceof Fragment) {
            return ((Fragment)obj).getActivity();
        }

        return null;
    }

    /**
     * 授权被拒绝，shouldShowRequestPermissionRationale返回true，还询问,false拒绝再也不询问
     * @param obj 必须为Activity或Fragment
     * @param permissions 需要再次授权的权限
     */
    public static List<String> getRationaleRequestPermissions(Object obj, String[] permissions) {

        // Collects permissions that are not granted but still show a rationale, meaning denied
        // without "don't ask again". For example, CAMERA denied once is included, while CAMERA
        // denied with "don't ask again" is left out.
        List<String> rationalePermissions = new ArrayList<>();

        for (String permission : permissions) {
            //没有授权的权限
            int grantResult = ContextCompat.checkSelfPermission(getActivity(obj), permission);
            //权限没有授权
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                //授权被拒绝，shouldShowRequestPermissionRationale返回true，还询问
                boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(obj), permission);
                //如果还询问
                if(rationale) {
                    rationalePermissions.add(permission);
                }
            }
        }

        return rationalePermissions;
    }

    /**
     * 验证授权的权限是否都通过了
     * @param grantResults the grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}.
     */
    public static boolean verifyPermissions(int[] grantResults) {

        // A null or empty array counts as not granted, so an interrupted request never reaches
        // success.
        if(grantResults == null || grantResults.length == 0) {
            return false;
        }

        for (int grantResult : grantResults) {
            //只要有一个没有通过，则返回false
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first non-granted entry, so [GRANTED, DENIED] returns false.
                return false;
            }
        }

        return true;
    }

    /**
     * 授权被拒绝
     */
    public static boolean shouldShowRequestPermissionRationale(Object object, String[] permissions) {

        // Returns true as soon as any permission would show a rationale. Granted permissions, and
        // those denied with "don't ask again", give false, so the result is false only if none
        // qualifies.
        for (String permission: permissions) {
            //当用户拒绝时，再次请求调用该方法会弹出确认授权对话框
            boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(object), permission);
            //true，拒绝，并没有选择再也不询问
            if(showRequestPermission) {
                return true;
            }
        }

        //否则再也不询问
        return false;
    }

}
