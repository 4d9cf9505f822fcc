/*
 * Bridge whose methods are called by page JavaScript in a WebView. getCode starts WeChat
 * authorization through the SDK, and the other two post WeChatEvent messages keyed Login and
 * BindPhone on the default EventBus for the app to handle.
 */
package com.vellanor.h5JS;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.vellanor.thirdframework.eventbus.WeChatEvent;
import com.vellanor.util.Logger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class JsIntegralInterface {
    private Context mContext;
    private IWXAPI api;
    public JsIntegralInterface(Context context) {
        mContext = context;
        api = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER");
    }

    /**
     * Runs on the WebView bridge thread, not the UI thread; the authorization result comes back
     * through the WeChat SDK callback, not through this method.
     */
    @JavascriptInterface
    public void getCode() {
        Logger.d("js回调微信授权方法");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    @JavascriptInterface
    public void setAdToken(String token){
        Logger.d("js回调token");
        EventBus.getDefault().post(new WeChatEvent("Login", token));
    }

    @JavascriptInterface
    public void displayBPDialog(){
        EventBus.getDefault().post(new WeChatEvent("BindPhone"));
    }
}
