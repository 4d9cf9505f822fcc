/*
 * Validates phone-number and code input and sends the login screen's network requests: SMS code,
 * voice code, WeChat authorization and saving the last login location. Each callback reports back
 * by casting getView() to LoginActivity or PhoneBindActivity and calling methods there, so one
 * presenter serves both screens, and any other view type gets no UI updates. A request disables
 * its button before it goes out. The button is re-enabled only on failure or error, while success
 * starts the view's countdown instead. The WeChat API handle is the only state kept between calls.
 */
package com.vellanor.ui.login.presenter;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vellanor.OoApp;
import com.vellanor.bean.address.District;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.login.O2oUserLastLoginAddress;
import com.vellanor.bean.login.PhoneCodeObject;
import com.vellanor.bean.login.VerifyResult;
import com.vellanor.bean.login.VoiceVerifyBean;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.RegionChangeToFixedRegion;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.login.PhoneBindActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter extends BasePresenter<BaseActivity> {
    /**
     * Created on the first wxAuthor call and reused afterwards, so it stays bound to the view that
     * was attached at that moment.
     */
    private IWXAPI api;

    /**
     * 验证手机号
     *
     * @param phoneNumber
     */
    public boolean verifyPhoneNumber(CharSequence phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.toastShort("请输入手机号");
            return false;
        }
        // Only exactly eleven digits pass. For example "1381234567" (ten digits) and
        // "138-1234-567" (contains dashes) both fail here with the format toast, and false tells
        // the caller to send nothing.
        if (phoneNumber.length() != 11 || !TextUtils.isDigitsOnly(phoneNumber)) {
            Toast.toastShort("手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 验证验证码
     *
     * @param codeNumber
     */
    public boolean verifyCodeNumber(CharSequence codeNumber) {
        if (TextUtils.isEmpty(codeNumber)) {
            Toast.toastShort("请输入验证码");
            return false;
        }

        // The code must be exactly four digits, so "12345" or "12a4" fail with the format toast.
        if (codeNumber.length() != 4 || !TextUtils.isDigitsOnly(codeNumber) ) {
            Toast.toastShort("验证码格式不正确");
            return false;
        }
        return true;
    }

    //保存用户上次登录的地址信息到service
    public void saveLastLoginLocaitonToService(O2oUserLastLoginAddress o2oAddress) {
        // The argument is not checked here; it goes straight to connectService, which fills it
        // from the cache.
        Logger.d(TAG, "Send Message-- RegionChangeToCentralHouseEvent");
        connectService(o2oAddress);

    }

    private void connectService(O2oUserLastLoginAddress o2oUserLastLoginAddress) {
        // A null argument is replaced by a fresh object, so the request is sent either way.
        if (o2oUserLastLoginAddress == null) {
            o2oUserLastLoginAddress = new O2oUserLastLoginAddress();
        }
        // Every field set below is overwritten from UserCache, so values the caller put in these
        // fields are discarded.
        o2oUserLastLoginAddress.setCity(UserCache.getInstance().getCity());
        o2oUserLastLoginAddress.setName(UserCache.getInstance().getDefaultStreet());
        o2oUserLastLoginAddress.setAddress(UserCache.getInstance().getDefaultStreet());
        o2oUserLastLoginAddress.setLatitude(UserCache.getInstance().getLatitude());
        o2oUserLastLoginAddress.setLongitude(UserCache.getInstance().getLongitude());
        o2oUserLastLoginAddress.setProvice(UserCache.getInstance().getProvince());//省
        // The cached region and community ids are strings. Integer.parseInt throws
        // NumberFormatException for anything that is not a decimal integer, and nothing in this
        // method catches it.
        o2oUserLastLoginAddress.setRegionId(Integer.parseInt(UserCache.getInstance().getRegionId()));
        o2oUserLastLoginAddress.setAddressNaviId(Integer.parseInt(UserCache.getInstance().getCommunityId()));
        ReqOperater.instance().saveLastLoginLocation(new ReqDataCallBack<SupperResult>() {
            @Override
            public void onNext(SupperResult supperResult) {
                super.onNext(supperResult);
                // Only a successful result leads to the event; an unsuccessful one is ignored
                // without a message.
                if (supperResult.isSuccess()) {
                    // After logging, subscribers receive a RegionChangeToFixedRegion event
                    // carrying a District built from -1 and an empty name.
                    Logger.d(TAG, "保存位置信息成功");

                    //切换成固定地址
                    EventBus.getDefault().post(new RegionChangeToFixedRegion(new District(-1, "")));
                }
            }
        }, o2oUserLastLoginAddress);
    }

    /**
     * Builds a SendAuth request with the "snsapi_userinfo" scope and a fixed state value and hands
     * it to the WeChat app through IWXAPI; this method returns as soon as the request is sent.
     */
    public void wxAuthor() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        // The handle is created once, with the current view as context and the app id string, and
        // is reused for later calls.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(getView(), "YOUR_WX_APP_ID");
        }
        //向微信发送请求, 请求通过跳转到微信来实现
        api.sendReq(req);
    }

    /**
     * 语音验证
     */
    public void getVoiceVerify(String phone) {
        // Any exception raised while issuing the request is printed and swallowed, and the user
        // sees no message.
        try {
            //设备唯一标识
            TelephonyManager tm = (TelephonyManager) OoApp.app.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId;
            try {
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                // Since API 29 only privileged apps may read the IMEI; the Android id stands in.
                deviceId = Settings.Secure.getString(OoApp.app.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // The bean pairs the phone number with whichever device identifier was obtained above.
            VoiceVerifyBean verifyBean = new VoiceVerifyBean(phone, deviceId);

            // Disabled before the request so repeated taps cannot send it again while it is in
            // flight.
            setBtnEnabled(false);
            ReqOperater.instance().getVoiceVerify(new ReqDataCallBack<SupperResult>() {
                @Override
                public void onNext(SupperResult supperResult) {
                    super.onNext(supperResult);
                    // A null or unsuccessful result re-enables the button; the server's message is
                    // shown only when a result object exists.
                    if (supperResult == null || !supperResult.isSuccess()) {
                        setBtnEnabled(true);
                        if (supperResult != null) {
                            com.vellanor.util.Toast.toastCenter(supperResult.getMsg());
                        }
                    } else {
                        // On success the button stays disabled and the attached view's countdown
                        // starts.
                        setBtnEnabled(false);
                        if (getView() instanceof LoginActivity) {
                            ((LoginActivity) getView()).startCountdown();
                        } else if (getView() instanceof PhoneBindActivity) {
                            ((PhoneBindActivity) getView()).startCountdown();
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    // A transport error re-enables the button, and this presenter shows no
                    // message.
                    setBtnEnabled(true);
                }
            }, verifyBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送短信验证码
     *
     * @param phoneNumber
     */
    public void verifyBtnTextView(CharSequence phoneNumber) {
        Logger.d(TAG, "verifyBtnTextView()");

        // An invalid number stops here; verifyPhoneNumber has already shown the toast.
        if (!verifyPhoneNumber(phoneNumber)) {
            return;
        }
        // The two remaining PhoneCodeObject fields are sent as empty strings.
        PhoneCodeObject phoneCodeObject = new PhoneCodeObject(phoneNumber.toString(), "", "");
        // Stays disabled while the request runs. It is re-enabled in the failure branch and in
        // onError, while success leaves it off and starts the countdown.
        setVerifyEnable(false);
        ReqOperater.instance().getVerifyCode(new ReqDataCallBack<VerifyResult>() {
            @Override
            public void onNext(VerifyResult verifyResult) {
                super.onNext(verifyResult);
                String msg = verifyResult.getMsg();
                if (verifyResult.isSuccess()) {
                    startCountDown();
                    // A non-empty server message is shown in place of the fallback text.
                    Toast.toastShort(TextUtils.isEmpty(msg) ? "获取验证码成功" : msg);
                } else {
                    Toast.toastShort(TextUtils.isEmpty(msg) ? "获取验证码失败" : msg);
                    setVerifyEnable(true);
                }
                // The registration flag sets the view's recommend element: 0 or missing data hides
                // it, and any other value, such as 1, shows it. This runs after both success and
                // failure.
                VerifyResult.RegistedObject data = verifyResult.getData();
                if (data != null) {
                    if (data.getRegisted() == 0) {
                        setRecommdVis(false);
                    } else {
                        setRecommdVis(true);
                    }
                } else {
                    setRecommdVis(false);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // On error the recommend element is hidden and the button re-enabled.
                setRecommdVis(false);
                setVerifyEnable(true);
            }
        }, phoneCodeObject);
    }

    /**
     * Forwards to whichever of the two activities is attached; for any other view, or no view,
     * nothing happens.
     */
    private void setVerifyEnable(boolean isEnable) {
        if (getView() instanceof LoginActivity) {
            ((LoginActivity) getView()).setVerifyEnable(isEnable);
        } else if (getView() instanceof PhoneBindActivity) {
            ((PhoneBindActivity) getView()).setVerifyEnable(isEnable);
        }
    }

    private void startCountDown() {
        if (getView() instanceof LoginActivity) {
            ((LoginActivity) getView()).startCountdown();
        } else if (getView() instanceof PhoneBindActivity) {
            ((PhoneBindActivity) getView()).startCountdown();
        }
    }

    /**
     * Unlike the other helpers, this one forwards only to LoginActivity, so PhoneBindActivity gets
     * no call here.
     */
    private void setRecommdVis(boolean isShow) {
        if (getView() instanceof LoginActivity) {
            ((LoginActivity) getView()).recommdVis(isShow);
        }
    }

    private void setBtnEnabled(boolean isEnable) {
        if (getView() instanceof LoginActivity) {
            ((LoginActivity) getView()).setBtnEnabled(isEnable);
        } else if (getView() instanceof PhoneBindActivity) {
            ((PhoneBindActivity) getView()).setBtnEnabled(isEnable);
        }
    }
}
