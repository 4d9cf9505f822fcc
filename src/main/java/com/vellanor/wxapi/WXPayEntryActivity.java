/*
 * Receives WeChat payment results from the SDK and rebroadcasts them inside the app. onCreate sets
 * the result layout and lets the SDK handle the launching intent. onNewIntent does the same for
 * later intents. onResp then acts only on pay responses.
 */
package com.vellanor.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	public static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_pay_result);
        Logger.d(TAG, "-------onCreate---微信支付回调--------------------------");
        setToolbarTitle("微信支付");
        api = WXAPIFactory.createWXAPI(this, Constant.Pay.APP_ID);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
    public void onReq(BaseReq req) {
		//do nothing
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.d(TAG, "-------onResp---:" + resp.errCode);
		// Responses of any other type are ignored, and the screen stays open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Intent intent = new Intent();
			// The raw SDK errCode goes into the extra unchanged, leaving its meaning to the
			// receiver.
			intent.putExtra(Constant.Pay.WX_PAY_RESULT, resp.errCode);
			intent.setAction(Constant.Pay.ACTION_WXPAY_RESULT);
			// setPackage limits delivery to receivers in this app's own package.
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
			finish();
		}
	}
}
