/*
 * Lets a user sign in with a phone number plus an SMS or voice code, or through WeChat, and then
 * moves on to an activity chosen by the caller. onCreate inflates the layout, registers on
 * EventBus and binds views. initView reads the NEXT_ACTIVITY and isFromFragment extras and
 * prefills the cached user name. A successful verifyCodeRegisterLogin or weChatAutoLogin response
 * updates UserCache, opens nextActivityClass if one is set, and finishes. The handler, runnable
 * and recLen fields hold the code-request countdown, which onDestroy stops; setVerifyEnable,
 * setBtnEnabled and recommdVis are public hooks not called from this class.
 */
package com.vellanor.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.vellanor.Constant;
import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.base.WeChatResult;
import com.vellanor.bean.login.LoginResult;
import com.vellanor.bean.login.O2oUserLastLoginAddress;
import com.vellanor.bean.login.PhoneCodeObject;
import com.vellanor.bean.login.VoiceVerifyBean;
import com.vellanor.bean.order.OrderRemarkSimple;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.WeChatEvent;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.hx.MessageHelper;
import com.vellanor.ui.login.presenter.LoginPresenter;
import com.vellanor.ui.other.WebViewActivity;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录、注册
 */
@RequiresPresenter(LoginPresenter.class)
public class LoginActivity extends BaseActivity<LoginPresenter> {

    /**
     * Assigned directly by LoginActivity$$ViewBinder.bind and nulled by its unbind, so these
     * fields must stay non-private.
     */
    @Bind(R.id.verifyCodeEdit)
    EditText verifyCodeEdit;
    @Bind(R.id.phoneEdit)
    EditText phoneEdit;
    @Bind(R.id.recommand)
    EditText recommand;
    @Bind(R.id.eulaText)
    TextView eulaText;
    @Bind(R.id.tv_voice)
    TextView tv_voiceVerify;

    @Bind(R.id.loginBtn)
    Button loginBtn;

    @Bind(R.id.verifyBtn)
    TextView verifyBtn;

    /**
     * Passed to the presenter's saveLastLoginLocaitonToService after either login path succeeds.
     */
    private O2oUserLastLoginAddress lastAddress;
    /**
     * WeChat SDK handle, created in onCreate with the app id.
     */
    private IWXAPI api;

    /**
     * Starts without a NEXT_ACTIVITY extra, so a successful login just finishes and returns to the
     * caller.
     */
    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    //登陆后要跳转的activity
    public static final String NEXT_ACTIVITY = "NEXT_ACTIVITY";

    /**
     * Read from the NEXT_ACTIVITY extra in initView; when null, login success only finishes this
     * screen.
     */
    private Class<?> nextActivityClass;

    /**
     * Read from the "isFromFragment" extra and defaults to false when absent.
     */
    private boolean isFromFragment;

    /**
     * Created while the activity is constructed on the main thread, so the countdown runnable it
     * posts may touch views directly.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Paired with unregister in onDestroy; onWeChatEvent is the subscriber.
        EventBus.getDefault().register(this);
        // Must follow setContentView because the binder looks views up in the inflated layout, and
        // must precede initView, which uses phoneEdit and eulaText.
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.login));
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Also runs on first display and on return from another screen such as PhoneBindActivity.
        // If a session already exists, it forwards to nextActivityClass and finishes; with no next
        // class it only shows the toast and stays.
        if (UserCache.getInstance().isLogin()) {
            Toast.toastShort("登录成功");
            if (nextActivityClass != null) {
                Util.openActivity(this, nextActivityClass, getIntent().getExtras());
                finish();
            }
        }
    }

    public void initView() {
        nextActivityClass = (Class<?>) getIntent().getSerializableExtra(NEXT_ACTIVITY);
        isFromFragment = getIntent().getBooleanExtra("isFromFragment", false);
        String userName = UserCache.getInstance().getUserName();
        com.vellanor.util.Logger.d(TAG, "userName=" + userName);
        // Prefill happens only when a non-empty name is cached, for example the phone number saved
        // by the last successful phone login.
        if (!TextUtils.isEmpty(userName)) {
            phoneEdit.setText(userName);
            // Places the caret after the prefilled text; for an 11-character number the selection
            // is set to index 11.
            setEditTextCursorLocation(phoneEdit);
        }

        eulaText.setText(getClickableSpan());
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        eulaText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setEditTextCursorLocation(EditText editText) {
        CharSequence text = editText.getText();
        // An EditText's text is normally Editable and therefore Spannable; the check skips any
        // other text type.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    private SpannableString getClickableSpan() {
        SpannableString spanableInfo = new SpannableString("已阅读并接受《示例店用户协议》和《示例店隐私政策》");
        //设置下划线文字
        final int f1 = 6, f2 = 15, f3 = 16, f4 = 25;
        spanableInfo.setSpan(new UnderlineSpan(), f1, f2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startWebViewActivity(LoginActivity.this, Constant.URL_LOGIN_PROTOCOL, "示例店用户协议");
            }
        }, f1, f2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.topic)), f1, f2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanableInfo.setSpan(new UnderlineSpan(), f3, f4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                WebViewActivity.startWebViewActivity(LoginActivity.this, Constant.URL_LOGIN_PRIVATE, "示例店隐私政策");
            }
        }, f3, f4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.topic)), f3, f4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    @OnCheckedChanged(R.id.eulaCheckBox)
    public void ceulaCheckBoxChanges(CheckBox checkBox) {
        // The enabled state follows every toggle. Nothing sets it at startup, so the button's
        // initial state comes from the layout.
        loginBtn.setEnabled(checkBox.isChecked());
    }

    /**
     * 登录
     *
     * @param v
     */
    @OnClick(R.id.loginBtn)
    public void loginBtnOnClick(Button v) {
        com.vellanor.util.Logger.d(TAG, "loginBtnOnClick()");
        // Both presenter checks must pass; because && short-circuits, the code is not validated
        // when the phone number fails. An empty recommand field is sent as "".
        if (getPresenter().verifyPhoneNumber(phoneEdit.getText()) && getPresenter().verifyCodeNumber(verifyCodeEdit.getText())) {
            PhoneCodeObject object = new PhoneCodeObject(phoneEdit.getText()
                    .toString(), verifyCodeEdit.getText().toString(),
                    TextUtils.isEmpty(recommand.getText()) ? "" : recommand.getText().toString());
            showLoadingView();
            ReqOperater.instance().verifyCodeRegisterLogin(new ReqDataCallBack<LoginResult>() {
                @Override
                public void onNext(LoginResult loginResult) {
                    super.onNext(loginResult);
                    LoginActivity.this.hideLoadingView();
                    // A status code of 1 is treated as rejection: the server message is shown and
                    // the user stays on this screen. Any other code counts as success.
                    if (loginResult.getStatusCode() == 1) {
                        Toast.toastShort(loginResult.getMsg());
                    } else {
                        UserCache.getInstance().updateCachedAttributes(loginResult);
                        // phoneEdit is null if the activity was destroyed and unbound before the
                        // response arrived.
                        if (phoneEdit != null) {
                            UserCache.getInstance().setUserName(phoneEdit.getText().toString());
                        }
                        Toast.toastShort("登录成功");
                        getPresenter().saveLastLoginLocaitonToService(lastAddress);
                        // 隐藏软键盘
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        // Messaging registration happens only when Constant.HX_INIT is set.
                        if (Constant.HX_INIT) {
                            MessageHelper.registHx2(LoginActivity.this);
                        }

                        // Both branches open nextActivityClass with the original intent's extras;
                        // with no next class nothing is opened.
                        if (nextActivityClass != null && !isFromFragment) {
                            Util.openActivity(LoginActivity.this, nextActivityClass, getIntent().getExtras());
                        } else if (nextActivityClass != null && isFromFragment) {
                            Util.openActivity(LoginActivity.this, nextActivityClass, getIntent().getExtras());
                        } else if (getIntent() != null) {
                            getIntent().getBooleanExtra("finish", false);
                        }
                        // Every successful response closes the login screen.
                        LoginActivity.this.finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LoginActivity.this.hideLoadingView();
                    // Both onNext and onError hide the loading view, so a failed request also
                    // clears it.
                    Toast.toastCenter("登录失败,请稍候重新登录!");
                }
            }, object);
        }
    }

    /**
     * 连接极光服务器
     */
    private void connectJpushService() {
        // Runs setJpushRegistration about 1000 ms later on the UI thread through loginBtn's
        // message queue.
        loginBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserCache.getInstance().setJpushRegistration();
            }
        }, 1000);
    }

    /**
     * 微信登陆
     */
    @OnClick(R.id.weChat_tv)
    public void weChatLogin() {
        // The user confirms in a dialog before WeChat is opened.
        showWeChatTisDialog();
    }

    /**
     * 微信登陆时用来提示是否打开微信的dialog
     */
    private void showWeChatTisDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("\"示例店\"想要打开\"微信\"");
        builder.setPositiveButton("打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Within this class, this loading view is hidden by the weChatAutoLogin callbacks
                // or by a "hideLoading" WeChatEvent.
                showLoadingView();
                getPresenter().wxAuthor();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 点击语音验证的按钮
     *
     * @param v
     */
    @OnClick(R.id.tv_voice)
    public void tv_voiceVerifyOnClick(TextView v) {
        com.vellanor.util.Logger.d(TAG, "tv_voiceVerifyOnClick()");
        // Proceeds only for a valid phone number. If READ_PHONE_STATE is missing, only the
        // permission request goes out, and onRequestPermissionsResult makes the same presenter
        // call once it is granted.
        if (getPresenter().verifyPhoneNumber(phoneEdit.getText()) && getPresenter().verifyPhoneNumber(phoneEdit.getText())) {
            int permissionGrant = getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName());

            boolean hasPhonePer = permissionGrant == PackageManager.PERMISSION_GRANTED;

            if (!hasPhonePer) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
            } else {
                getPresenter().getVoiceVerify(phoneEdit.getText().toString());
            }
        }
    }

    public void setBtnEnabled(boolean enable) {
        tv_voiceVerify.setEnabled(enable);
    }

    /**
     * Reads the device id, which needs READ_PHONE_STATE, and disables the voice button while the
     * request is in flight. On success the button stays disabled and the countdown starts; on
     * failure or error it is re-enabled and any server message is shown. Exceptions such as a
     * missing permission are caught and only printed.
     */
    private void getVoiceVerify() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) OoApp.app.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();

            VoiceVerifyBean voiceVerifyBean = new VoiceVerifyBean(phoneEdit.getText().toString(), imei);
            tv_voiceVerify.setEnabled(false);
            ReqOperater.instance().getVoiceVerify(new ReqDataCallBack<SupperResult>() {
                @Override
                public void onNext(SupperResult supperResult) {
                    super.onNext(supperResult);
                    if (supperResult != null && supperResult.isSuccess()) {
                        tv_voiceVerify.setEnabled(false);
                        startCountdown();
                    } else {
                        tv_voiceVerify.setEnabled(true);
                        if (supperResult != null) {
                            Toast.toastCenter(supperResult.getMsg());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    tv_voiceVerify.setEnabled(true);
                }
            }, voiceVerifyBean);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ties the permission request to its result in onRequestPermissionsResult.
     */
    private int REQUEST_CODE = 201;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored, and a denial does nothing further.
        if (requestCode == REQUEST_CODE) {
            // 请求被中断时 grantResults 为空
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                getPresenter().getVoiceVerify(phoneEdit.getText().toString());
            }
        }
    }

    public void recommdVis(boolean flag) {
        // GONE also removes the field from layout, not just from view.
        if (flag)
            recommand.setVisibility(View.VISIBLE);
        else
            recommand.setVisibility(View.GONE);
    }

    /**
     * 获取验证码
     *
     * @param view
     */
    @OnClick(R.id.verifyBtn)
    public void verifyBtnTextView(TextView view) {
        // The presenter receives the raw phone text and handles validation and the SMS request.
        getPresenter().verifyBtnTextView(phoneEdit.getText());
    }

    public void setVerifyEnable(boolean flag) {
        verifyBtn.setEnabled(flag);
    }

    //验证码获取显示
    protected int recLen = 60;

    public void startCountdown() {
        // Removing any pending tick first keeps a second call from running two ticks per second.
        stopCountdown();
        handler.postDelayed(runnable, 20); // 开始倒计时
    }

    private void stopCountdown() {
        handler.removeCallbacks(runnable);
    }

    /**
     * Trace: the first run comes 20 ms after startCountdown, drops recLen from 60 to 59 and shows
     * "请稍候(59)", then repeats every 1000 ms. The run that brings recLen to 0 re-enables both
     * buttons, restores the label and colour, and resets recLen to 60, so the user sees 59 counted
     * seconds.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            --recLen;
            if (recLen > 0) {
                verifyBtn.setEnabled(false);
                tv_voiceVerify.setEnabled(false);
                verifyBtn.setTextColor(getResources().getColor(R.color.T_75));
                verifyBtn.setText("请稍候(" + recLen + ")");
                handler.postDelayed(this, 1000);
            } else {
                verifyBtn.setEnabled(true);
                verifyBtn.setTextColor(getResources().getColor(R.color.T_verify));
                tv_voiceVerify.setEnabled(true);
                verifyBtn.setText("获取验证码");
                recLen = 60;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        // Removes a pending tick so the runnable cannot touch views after unbind has nulled them.
        stopCountdown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A launched activity returning result code 2 closes the login screen too; other codes are
        // ignored.
        if (resultCode == 2) {
            finish();
        }
    }

    //监听EventBus
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onWeChatEvent(WeChatEvent event) {

        // POSTING delivers on the posting thread, so the view calls here rely on the event coming
        // from the main thread. "sendCode" acts only when UserCache holds a non-empty code, which
        // is sent wrapped in OrderRemarkSimple's common string.
        if (event.getType().equals("sendCode")) {
            if (!TextUtils.isEmpty(UserCache.getInstance().getUserCode())) {
                String code = UserCache.getInstance().getUserCode();
                OrderRemarkSimple orderRemarkSimple = new OrderRemarkSimple();
                orderRemarkSimple.setCommonStr(code);
                UserCache.getInstance().setUserCode(code);
                ReqOperater.instance().weChatAutoLogin(new ReqDataCallBack<WeChatResult>() {
                    @Override
                    public void onNext(WeChatResult weChatResult) {
                        super.onNext(weChatResult);
                        if (weChatResult.isSuccess()) {
                            LoginActivity.this.weChatLogin(weChatResult.getData().getToken());
                        } else {
                            // Status 402 opens phone binding and leaves this screen open; other
                            // failures show the server message.
                            if (weChatResult.getStatusCode() == 402) {
                                PhoneBindActivity.startAction(LoginActivity.this);
                            } else {
                                Toast.toastCenter(weChatResult.getMsg());
                            }

                        }
                        LoginActivity.this.hideLoadingView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoginActivity.this.hideLoadingView();
                    }
                }, orderRemarkSimple);
            }
        } else if (event.getType().equals("hideLoading")) {
            // Lets the WeChat side clear the loading view shown in the confirmation dialog.
            hideLoadingView();
        }
    }

    /**
     * 微信登陆
     */
    private void weChatLogin(String token) {
        // The cached session is built from a LoginResult holding only the token. The steps follow
        // the phone-login success path, except that no user name is saved and no messaging
        // registration is made.
        LoginResult loginResult = new LoginResult();
        loginResult.setToken(token);
        UserCache.getInstance().updateCachedAttributes(loginResult);
        Toast.toastShort("登录成功");
        getPresenter().saveLastLoginLocaitonToService(lastAddress);
        // 隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (nextActivityClass != null && !isFromFragment) {
            Util.openActivity(LoginActivity.this, nextActivityClass, getIntent().getExtras());
        } else if (nextActivityClass != null && isFromFragment) {
            Util.openActivity(LoginActivity.this, nextActivityClass, getIntent().getExtras());
        } else if (getIntent() != null) {
            getIntent().getBooleanExtra("finish", false);
        }
        finish();
    }

}
