// Stand-in for the Baidu location SDK (not served here): there is no device location service, so
// start() answers each registered listener once, on the main looper, with a location carrying
// BDLocation.TypeCriteriaException and no place; stop() cancels an answer not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation();
            location.setLocType(BDLocation.TypeCriteriaException);
            location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        handler.removeCallbacks(answer);
        handler.post(answer);
    }

    public void stop() {
        handler.removeCallbacks(answer);
    }
}
