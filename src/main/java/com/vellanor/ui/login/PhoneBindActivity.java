/*
 * Screen where the user binds a phone number by entering it with a verification code and then
 * logging in. onCreate binds the layout, and initView then prefills the cached user name and
 * builds agreement text whose two titles open web pages. The presenter validates input and
 * requests text or voice codes, while the login request goes straight through ReqOperater. On
 * success, login updates UserCache, opens the class passed in NEXT_ACTIVITY if any, and finishes
 * with result 2. A shared handler and recLen drive a countdown on the code buttons, which
 * onDestroy stops.
 */
package com.vellanor.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.vellanor.bean.login.LoginResult;
import com.vellanor.bean.login.O2oUserLastLoginAddress;
import com.vellanor.bean.login.PhoneCodeObject;
import com.vellanor.bean.login.VoiceVerifyBean;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.login.presenter.LoginPresenter;
import com.vellanor.ui.other.WebViewActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;

import nucleus5.factory.RequiresPresenter;

/**
 * 用户登录界面.
 */
@RequiresPresenter(LoginPresenter.class)
public class PhoneBindActivity extends BaseActivity<LoginPresenter> {

    /**
     * Created with the activity, so the countdown runnable posted here runs on the thread that
     * owns the views.
     */
    private Handler handler = new Handler();
    /**
     * Intent extra key whose value is a Class; initView reads it and the screen opens that class
     * after login.
     */
    public static final String NEXT_ACTIVITY = "NEXT_ACTIVITY";

    /**
     * 发验证的按钮
     */
    @Bind(R.id.verifyBtn)
    TextView verifyBtn;
    /**
     * 手机输入框
     */
    @Bind(R.id.phoneEdit)
    EditText phoneEdit;
    /**
     * 手机验证码输入框
     */
    @Bind(R.id.verifyCodeEdit)
    EditText verifyCodeEdit;
    /**
     * 登录按钮
     */
    @Bind(R.id.loginBtn)
    Button loginBtn;
    /**
     * 语音验证码
     */
    @Bind(R.id.tv_voice)
    TextView tv_voiceVerify;
    /**
     * Its content is replaced in initView by the span from getClickableSpan.
     */
    @Bind(R.id.eulaText)
    TextView eulaText;
    /**
     * 下一个Activity的Class
     */
    private Class<?> nextActivityClass;
    /**
     * 最后一次登录用户所在地址
     */
    private O2oUserLastLoginAddress lastAddress;
    /**
     * 从fragment启动的PhoneBindActivity的标志
     */
    private boolean isFromFragment;
    /**
     * 读取手机状态权限的请求码
     */
    private int REQUEST_CODE = 201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("PhoneTest", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout. initView must follow both because it writes to the bound fields.
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.phone_bind));
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen. If the cache already shows a logged-in user, it
        // forwards to nextActivityClass with the same extras and finishes; with no next class it
        // only shows the toast and stays.
        if (UserCache.getInstance().isLogin()) {
            Toast.toastShort("登录成功");
            if (nextActivityClass != null) {
                Util.openActivity(this, nextActivityClass, getIntent().getExtras());
                finish();
            }
        }

    }

    /**
     * 启动PhoneBindActivity
     * @param activity 发起启动的Activity
     */
    public static void startAction(Activity activity) {
        // Started for a result with request code 1; a successful login sets result code 2 before
        // finishing.
        activity.startActivityForResult(new Intent(activity, PhoneBindActivity.class), 1);
    }

    public void initView() {
        //默认弹起输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Null when the starter passed no NEXT_ACTIVITY extra, in which case onResume and the
        // login success path skip forwarding.
        nextActivityClass = (Class<?>) getIntent().getSerializableExtra(NEXT_ACTIVITY);
        isFromFragment = getIntent().getBooleanExtra("isFromFragment", false);
        String userName = UserCache.getInstance().getUserName();
        Logger.d(TAG, "userName=" + userName);
        // A null or empty cached name leaves the field blank; otherwise the cursor is moved after
        // the prefilled text.
        if (!TextUtils.isEmpty(userName)) {
            phoneEdit.setText(userName);
            setEditTextCursorLocation(phoneEdit);//将光标移至文字末尾
        }
        eulaText.setText(getClickableSpan());
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the titles
        // render coloured but do nothing.
        eulaText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置光标位置在EditText中文末尾
     * @param editText   编辑框
     */
    public void setEditTextCursorLocation(EditText editText) {
        CharSequence text = editText.getText();
        // Only Spannable text can carry a selection, so for any other CharSequence the cursor is
        // left as is. Both selection ends are set to the length, e.g. 11 for an 11-character
        // number, giving a bare cursor after the last character.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    private SpannableString getClickableSpan() {
        SpannableString spanableInfo = new SpannableString("已阅读并接受《示例店用户协议》和《示例店隐私政策》");
        // Worked: the 25-character string has the first bracketed title, brackets included, at
        // indices 6 to 14, so end 15 is exclusive. Underline, click and colour spans all use this
        // same range.
        spanableInfo.setSpan(new UnderlineSpan(), 6, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                WebViewActivity.startWebViewActivity(PhoneBindActivity.this, Constant.URL_LOGIN_PROTOCOL, "示例店用户协议");
            }
        }, 6, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.topic)), 6, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second bracketed title occupies indices 16 to 24, ending at the string's length of
        // 25. Changing the wording means recomputing both ranges.
        spanableInfo.setSpan(new UnderlineSpan(), 16, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                WebViewActivity.startWebViewActivity(PhoneBindActivity.this, Constant.URL_LOGIN_PRIVATE, "示例店隐私政策");
            }
        }, 16, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.topic)), 16, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    @OnCheckedChanged(R.id.eulaCheckBox)
    public void ceulaCheckBoxChanges(CheckBox checkBox) {
        // Login is enabled exactly while the box is checked. Before the first change, the button
        // keeps whatever state the layout gives it.
        loginBtn.setEnabled(checkBox.isChecked());
    }

    @OnClick(R.id.loginBtn)
    public void loginBtnOnClick(Button button) {
        Logger.d(TAG, "loginBtnOnClick()\ncode:" + UserCache.getInstance().getUserCode());
        // Both presenter checks must pass, and a non-empty cached user code is also required.
        // Without that code nothing is sent and no loading view appears.
        if (getPresenter().verifyPhoneNumber(phoneEdit.getText()) && getPresenter().verifyCodeNumber(verifyCodeEdit.getText())) {
            if (!TextUtils.isEmpty(UserCache.getInstance().getUserCode())) {
                PhoneCodeObject codeObject = new PhoneCodeObject(phoneEdit.getText().toString(), verifyCodeEdit.getText().toString(), "", UserCache.getInstance().getUserCode());
                // The loading view shown here is hidden in both onNext and onError.
                showLoadingView();
                ReqOperater.instance().verifyCodeRegisterLogin(new ReqDataCallBack<LoginResult>() {
                    @Override
                    public void onNext(LoginResult result) {
                        super.onNext(result);
                        hideLoadingView();
                        // Status code 1 is treated as failure and shows the server message; any
                        // other code is taken as success.
                        if (result.getStatusCode() == 1) {
                            Toast.toastShort(result.getMsg());
                        } else {
                            // Saving the typed phone as the user name lets initView prefill it
                            // next time. The updated cache makes onResume see a logged-in user.
                            UserCache.getInstance().updateCachedAttributes(result);
                            UserCache.getInstance().setUserName(phoneEdit.getText().toString());
                            Toast.toastShort("登录成功");
                            getPresenter().saveLastLoginLocaitonToService(lastAddress);
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                            // Both forwarding branches open nextActivityClass with the original
                            // extras, whatever isFromFragment is.
                            if (nextActivityClass != null && !isFromFragment) {
                                Util.openActivity(PhoneBindActivity.this, nextActivityClass, getIntent().getExtras());
                            } else if (nextActivityClass != null && isFromFragment) {
                                Util.openActivity(PhoneBindActivity.this, nextActivityClass, getIntent().getExtras());
                            } else {
                                if (getIntent() != null) {
                                    getIntent().getBooleanExtra("finish", false);
                                }
                            }

                            // Result 2 is set on every success path, including when a next
                            // activity was opened, and the screen then finishes.
                            PhoneBindActivity.this.setResult(2);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                        Toast.toastCenter("登录失败,请稍候重新登录!");
                    }
                }, codeObject);
            }
        }
    }

    @OnClick(R.id.tv_voice)
    public void tv_voiceVerifyOnClick(TextView textView) {
        Logger.d(TAG, "tv_voiceVerifyOnClick()");
        //发送语音短信验证码前需要判断手机号是否已经输入
        if (getPresenter().verifyPhoneNumber(phoneEdit.getText()) && getPresenter().verifyPhoneNumber(phoneEdit.getText())) {
            //没有读取手机状态的权限时先申请权限
            int permission = getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName());
            boolean hasPermission = (permission == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
            } else {
                //已有权限，请求语音验证码
                getPresenter().getVoiceVerify(phoneEdit.getText().toString());
            }

        }
    }

    private void getVoiceVerify(){
        try {
            TelephonyManager tm = (TelephonyManager) OoApp.app.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            VoiceVerifyBean voiceVerifyBean = new VoiceVerifyBean(phoneEdit.getText().toString(), deviceId);
            tv_voiceVerify.setEnabled(false);
            ReqOperater.instance().getVoiceVerify(new ReqDataCallBack<SupperResult>(){
                @Override
                public void onNext(SupperResult result) {
                    super.onNext(result);
                    if (result!=null&&result.isSuccess()) {
                        tv_voiceVerify.setEnabled(false);
                        startCountdown();
                    }else{
                        tv_voiceVerify.setEnabled(true);
                        if (result != null) {
                            Toast.toastCenter(result.getMsg());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    tv_voiceVerify.setEnabled(true);
                }
            },voiceVerifyBean);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // An empty grantResults, as when the request is interrupted, counts as denied. Only
            // the first entry is checked because one permission was asked, and a denial sends
            // nothing.
            boolean hasPermission = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            //授权成功后请求语音验证码
            if (hasPermission) {
                getPresenter().getVoiceVerify(phoneEdit.getText().toString());
            }
        }
    }

    @OnClick(R.id.verifyBtn)
    public void verifyBtnTextView(TextView textView) {
        // The presenter receives the raw Editable and does the validation and the text-code
        // request itself.
        getPresenter().verifyBtnTextView(phoneEdit.getText());
    }

    public void setVerifyEnable(boolean enable) {
        verifyBtn.setEnabled(enable);
    }

    public void setBtnEnabled(boolean isBtnEnabled) {
        tv_voiceVerify.setEnabled(isBtnEnabled);
    }

    /**
     * Shared by startCountdown and runnable. It is reset to 60 only on reaching zero, so calling
     * startCountdown mid-countdown continues from the current value.
     */
    protected int recLen = 60;
    /**
     * 开始倒计时
     */
    public void startCountdown() {
        // Removing pending posts first keeps a single chain of runnable. With two chains, each
        // would decrement recLen and the wait would be halved.
        stopCountdown();
        // The first tick comes after 20 ms and each later tick one second after the previous.
        handler.postDelayed(runnable, 20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Removing the runnable here stops further ticks from touching views after the activity is
        // destroyed and its fields are cleared.
        stopCountdown();
    }

    /**
     * 停止计时器
     */
    private void stopCountdown() {
        handler.removeCallbacks(runnable);
    }

    Runnable runnable = new Runnable() {
        public void run() {
            // Worked: from 60, the first tick shows 请稍候(59). The 60th tick, about 59 s after
            // start, brings recLen to 0 and restores both buttons.
            recLen--;
            if (recLen > 0) {
                verifyBtn.setEnabled(false);
                tv_voiceVerify.setEnabled(false);
                verifyBtn.setTextColor(getResources().getColor(R.color.T_75));
                //定时期还没有走完重复将本身在发给自己
                verifyBtn.setText("请稍候(" + recLen + ")");
                // Reposting itself keeps the countdown going until recLen reaches zero or
                // stopCountdown removes it.
                handler.postDelayed(this, 1000);
            } else {
                verifyBtn.setEnabled(true);
                verifyBtn.setTextColor(getResources().getColor(R.color.T_verify));
                tv_voiceVerify.setEnabled(true);
                verifyBtn.setText("获取验证码");
                // Resetting here makes the next startCountdown run the full 59 visible steps
                // again.
                recLen = 60;
            }
        }
    };

}
