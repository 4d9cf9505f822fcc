package com.vellanor.ui.launcher;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.vellanor.Constant;
import com.vellanor.OoApp;
import com.vellanor.android.stsclibrary.StscService;
import com.vellanor.http.HttpProvider;
import com.vellanor.util.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sets up, off the main thread, what the app expects to be ready after OoApp.onCreate: the network
 * layer, the analytics library and the WeChat registration. It touches no views.
 */
public class InitializeService extends IntentService {
    private static final String TAG = "InitializeService";
    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.vellanor.service.action.INIT";

    public InitializeService() {
        super(TAG);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_INIT_WHEN_APP_CREATE.equals(intent.getAction())) {
            performInit();
        }
    }

    private void performInit() {
        Logger.d(TAG, "performInit()");
        HttpProvider.init();
        // Nothing else starts the analytics library: it fetches its config, then its uploader.
        StscService.startStscService(OoApp.getInstance());
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), Constant.WX_PAY_APP_ID, true);
        Logger.d(TAG, "WeChat registerApp:" + api.registerApp(Constant.WX_PAY_APP_ID));
    }
}
