// Stand-in for Tinker's TinkerLog (Tinker is not served here): Bugly's TinkerManager.installTinker
// reports through e() that there is no Tinker ApplicationLike; the message goes to android.util.Log.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {

    public static void e(String tag, String format, Object... params) {
        Log.e(tag, params.length == 0 ? format : String.format(format, params));
    }
}
