/*
 * Bridges a WebView page's script to WeChat Pay and to the PaySDK class. wxPay turns the page's
 * payment JSON into a PayReq, trying top-level fields first and then a nested "data" object,
 * registers the request's app id and sends it through the WeChat SDK, and shows a toast when no
 * request can be built. payResult parses the page's result JSON and, when payStatus is 1, calls
 * PaySDK.paySDKActivity.sendOrderResultBroadcase with "0"; any other outcome reloads that
 * activity. Methods marked @JavascriptInterface can be called from page script once this object is
 * added to a WebView.
 */
package com.vellanor.pay.order;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayInterface {
	private static final String TAG = WXPayInterface.class.getName();
	Context mContxt;
	public static final String WX_PAY_APP_ID = "YOUR_WX_APP_ID"; //微信的appid
	public WXPayInterface(Context context) {
		mContxt = context;
	}
	/**
	 * Closing the pay page is left entirely to PaySDK.
	 */
	@JavascriptInterface
	public void wxPayFinish() {
		PaySDK.closePayPage();
	}
	@JavascriptInterface
	public void payResult(String resultJoson) {
		Log.d(TAG, "resultJoson:"+resultJoson);
		PayResult pr = parsePayResultJson(resultJoson);
		// A null result means the JSON could not be parsed or lacked a field; it takes the reload
		// branch just like any status other than 1.
		if (pr != null && pr.getPayStatus() == 1) {
			PaySDK.paySDKActivity.sendOrderResultBroadcase("0");
		} else {
			PaySDK.paySDKActivity.reloadActivity();
		}
	}
	
	/**
	 * Both payStatus and payWay must be present, so a missing key throws, is caught, and null is
	 * returned.
	 */
	private PayResult parsePayResultJson(String jsonStr) {
		PayResult pr = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			int payStatus = jsonObj.getInt("payStatus");
			String payWay = jsonObj.getString("payWay");
			pr = new PayResult();
			pr.setPayStatus(payStatus);
			pr.setPayWay(payWay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pr;
		
	}
	
	static class PayResult {
		private int payStatus; //支付状态；1:成功
		private String payWay; //支付方式
		public int getPayStatus() {
			return payStatus;
		}
		public void setPayStatus(int payStatus) {
			this.payStatus = payStatus;
		}
		public String getPayWay() {
			return payWay;
		}
		public void setPayWay(String payWay) {
			this.payWay = payWay;
		}

	}
	
	
	@JavascriptInterface
	public void wxPay(String jsonStr) {
		Log.d(TAG, "wxPay() jsonStr="+jsonStr);
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContxt, null);
        // 将该app注册到微信
        try {
            if (jsonStr != null && !jsonStr.isEmpty()) {
            	JSONObject jsonObject = new JSONObject(jsonStr);
            	PayReq req = genPayReq(jsonObject);
                if (req != null) {
                	Log.d(TAG, "registerApp:"+req.appId+",req:"+req.toString());
                	// The app id comes from the parsed request, so registration always uses the id
                	// the page sent.
                	msgApi.registerApp(req.appId);
                	msgApi.sendReq(req);
                	// Returning here skips the toast; reaching the toast means the input was null
                	// or empty, was not valid JSON, or neither layout yielded a request.
                	return;
                }
            }
        } catch (JSONException e) {
        	e.printStackTrace();
        	Log.d(TAG, "JSONException:"+e.getMessage());
        }
        Log.d(TAG, "wxPay() JSONException.");
        Toast.makeText(mContxt, "获取支付信息失败，请检查网络", Toast.LENGTH_LONG).show();
    }

    /**
     * The flat layout is tried first; the nested "data" layout is used only when the flat one
     * fails.
     */
    private PayReq genPayReq(JSONObject json) throws JSONException {
    	PayReq req = getPayReqFromJsonObj(json);
    	if (req == null) {
    		req = getNextPayReqFromJsonObj(json);
    	}
    	if (req == null) {
    		return null;
    	}
        Log.d("req.appId", req.appId);
        Log.d("req.prepayId", req.prepayId);
        Log.d("req.partnerId", req.partnerId);
        Log.d("req.packageValue", req.packageValue);
        Log.d("req.nonceStr", req.nonceStr);
        Log.d("req.timeStamp", req.timeStamp);
        Log.d("req.sign",req.sign);
        return req;
    }
    
    /**
     * Every key must exist, signType included even though its value is discarded; any missing key
     * is caught and null is returned.
     */
    private PayReq getNextPayReqFromJsonObj(JSONObject json){
		String appId="";
		String nonceStr="";
		String packageValue="";
		String paySign="";
		String timestamp="";
		String mchId="";
		PayReq req = null;
		try{
			appId = json.getJSONObject("data").getString("appId");
			nonceStr= json.getJSONObject("data").getString("nonceStr");
			packageValue= json.getJSONObject("data").getString("packageParam");
			json.getJSONObject("data").getString("signType");
			paySign= json.getJSONObject("data").getString("paySign");
			timestamp= json.getJSONObject("data").getString("timestamp");
			mchId= json.getJSONObject("data").getString("mchId");
			
			req = new PayReq();
	        req.appId = appId;
	        req.partnerId = mchId;
	        // The first ten characters are dropped without checking the prefix, so
	        // "prepay_id=wx123" gives "wx123".
	        req.prepayId = substring(packageValue,"prepay_id=".length());
	        // The package value sent is always the fixed "Sign=WXPay", not the received
	        // packageParam.
	        req.packageValue = "Sign=WXPay";
	        req.nonceStr = nonceStr;
	        req.timeStamp = timestamp;
	        req.sign = paySign;
		}catch(Exception e){
			e.printStackTrace();
		}
		return req;
    }
    private PayReq getPayReqFromJsonObj(JSONObject json) {
		String appId="";
		String nonceStr="";
		String packageValue="";
		String paySign="";
		String timestamp="";
		String mchId="";
		PayReq req = null;
		try{
			appId = json.getString("appId");
			nonceStr= json.getString("nonceStr");
			packageValue= json.getString("packageParam");
			json.getString("signType");
			paySign= json.getString("paySign");
			timestamp= json.getString("timestamp");
			mchId= json.getString("mchId");
			
			req = new PayReq();
	        req.appId = appId;
	        req.partnerId = mchId;
	        req.prepayId = substring(packageValue,"prepay_id=".length());
	        req.packageValue = "Sign=WXPay";
	        req.nonceStr = nonceStr;
	        req.timeStamp = timestamp;
	        req.sign = paySign;
		}catch(Exception e){
			e.printStackTrace();
		}
		return req;
	}

    /**
     * Returns null for null input and "" when start is past the end: for "abc" with start 10 the
     * result is "".
     */
    private String substring(String str, int start) {
        if (str == null) {
            return null;
        }

        // handle negatives, which means last n characters
        if (start < 0) {
            // A start of -2 on "abcd" becomes 2, giving "cd".
            start = str.length() + start; // remember start is negative
        }
        if (start < 0) {
            start = 0;
        }
        if (start > str.length()) {
            return "";
        }
        return str.substring(start);
    }

	/**
	 * The raw JSON string is passed on without being parsed.
	 */
	@JavascriptInterface
	public void shareAction(String jsonStr){
		PaySDK.shareOrder(jsonStr);
	}
	 
}
