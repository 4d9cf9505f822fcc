// Stand-in for the Baidu location SDK (not served here): there is no device location service; its
// setting is the system property "baidu.location" = "latitude,longitude,province,city,district"
// (e.g. "30.2105,120.2111,浙江省,杭州市,滨江区"). start() answers each registered listener once, on
// the main looper: with that place as a BDLocation.TypeNetWorkLocation fix when the property is
// set, else with BDLocation.TypeCriteriaException and no place; stop() cancels an answer not yet
// delivered.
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
            String setting = System.getProperty("baidu.location");
            if (setting == null) {
                location.setLocType(BDLocation.TypeCriteriaException);
            } else {
                String[] parts = setting.split(",");
                location.setLocType(BDLocation.TypeNetWorkLocation);
                location.setLatitude(Double.parseDouble(parts[0].trim()));
                location.setLongitude(Double.parseDouble(parts[1].trim()));
                location.setProvince(parts[2].trim());
                location.setCity(parts[3].trim());
                location.setDistrict(parts[4].trim());
            }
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
