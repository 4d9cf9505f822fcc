/*
 * Static helpers that fill the shared record fields from android.os.Build and from the application
 * held in CacheData. Helpers that need the application return null until CacheData.setApplication
 * has run.
 */
package com.vellanor.android.stsclibrary.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.vellanor.android.stsclibrary.cache.CacheData;

/**
 * Device and page facts copied into every record.
 */
public class DeviceUtil {

    /** r_type of a page record. */
    private static final String REPORT_TYPE = "pageviews";

    /**
     * Returns the package-qualified name of the runtime class, so a subclass reports its own name
     * rather than its base class.
     */
    public static String getClassName(Context context) {
        return context.getClass().getName();
    }

    public static String getReportType() {
        return REPORT_TYPE;
    }

    /**
     * The ANDROID_ID of the device, null before the application is known.
     */
    public static String getDeviceId() {
        Application application = CacheData.getApplication();
        if (application == null) {
            return null;
        }
        // Can be null, which Gson then leaves out of the record.
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceType() {
        // The device model string from the build properties.
        return Build.MODEL;
    }

    public static String getOsType() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName() {
        Application application = CacheData.getApplication();
        if (application == null) {
            return null;
        }
        try {
            // Returns the versionName of this app's own package.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package; if it fails, the version is reported as
            // unknown (null).
            return null;
        }
    }
}
