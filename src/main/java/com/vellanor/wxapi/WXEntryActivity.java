/*
 * Receives the result of a WeChat login request through the WeChat open SDK and passes it on to
 * the app. The activity sets no layout. onCreate and onNewIntent both hand the incoming intent to
 * the SDK, which calls back onReq or onResp. On success, onResp stores the authorization code in
 * UserCache and posts a sendCode event. Each error code posts hideLoading instead.
 */
package com.vellanor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.WeChatEvent;
import com.vellanor.util.Toast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	private Button gotoBtn, regBtn, launchBtn, checkBtn, scanBtn;

	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

		// 处理自动打开应用时传递的参数
        api.handleIntent(getIntent(), this);
	}

	/**
	 * setIntent keeps getIntent pointing at the newest launch. A reused instance therefore hands
	 * the new result to the SDK rather than the first one.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	
	
	@Override 
	public void onReq(BaseReq req) {
		// The request's open id is only logged, and requests are otherwise ignored.
		String s = req.openId;
		Log.d("errCode",s + "");
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			try {
				// The cast assumes an auth response. If it fails, the catch below logs the error
				// and closes the screen without posting any event.
				SendAuth.Resp resp1 = (SendAuth.Resp) resp;
				Log.d("errCode:", resp1.code +"");
				// The code is saved before the event is posted, so a sendCode subscriber can read
				// it from UserCache.
				UserCache.getInstance().setUserCode(resp1.code);
				EventBus.getDefault().post(new WeChatEvent("sendCode"));
				finish();
			} catch (Exception e) {
				Log.e("Exception", e.toString());
				finish();
			}
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			// finish only schedules the close, so the toast and event below still run.
			finish();
			Toast.toastCenter("授权错误");
			EventBus.getDefault().post(new WeChatEvent("hideLoading"));
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.toastCenter("取消授权");
			EventBus.getDefault().post(new WeChatEvent("hideLoading"));
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.toastCenter("授权失败");
			EventBus.getDefault().post(new WeChatEvent("hideLoading"));
			finish();
			break;
		// Other error codes post "hideLoading" and close the screen without a toast.
		default:
			EventBus.getDefault().post(new WeChatEvent("hideLoading"));
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
