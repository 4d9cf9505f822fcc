/*
 * Settings screen that shows the app version and the cache size, opens related screens, places a
 * support call, and clears the cache. The cache size is measured on a plain background thread and
 * posted back through a Handler that updates clean_cache. Clearing runs on RxJava's io scheduler,
 * and completion is observed on the main thread. onDestroy unbinds the views, so both background
 * paths must null-check clean_cache before writing to it.
 */
package com.vellanor.ui.about;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.Constant;
import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.http.cache.CacheUtil;
import com.vellanor.ui.address.ChangeRegionActivity;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.other.WebViewActivity;
import com.vellanor.util.DialogUtil;
import com.vellanor.util.FileSizeUtil;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.component.TextMenu;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 关于我们 Activity
 */
public class AboutActivity extends BaseActivity {

    /**
     * Set by ButterKnife.bind in onCreate and nulled by ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.version)
    TextMenu version;

    @Bind(R.id.clean_cache)
    TextMenu clean_cache;
    /**
     * Must equal the literal 101 in onRequestPermissionsResult, or a permission result would not
     * reach onCall.
     */
    private int REQUEST_CODE = 101;

    /**
     * A Handler built with no Looper uses the current thread's looper. The field is set while the
     * Activity is constructed on the main thread, so the worker's messages are handled on the main
     * thread, where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes and a null size are ignored, and an empty string leaves the
            // shown value unchanged. After onDestroy has unbound the views, the size is dropped.
            if (msg.what == GetCacheSizeThread.GET_CACHE_SIZE && msg.obj != null && clean_cache != null) {
                // The cast holds because GetCacheSizeThread always puts a String in obj.
                String cacheSize = (String) msg.obj;
                if (!TextUtils.isEmpty(cacheSize)) {
                    clean_cache.setContent(cacheSize);
                }
            }
        }
    };

    public static void startAboutActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView so the views exist, and must precede setVersion, which writes
        // to version.
        ButterKnife.bind(this);
        setToolbarTitle("更多");

        // The cache-size thread starts after binding, so clean_cache is non-null when its message
        // first arrives.
        setVersion();
        /** 获取清理缓存**/
        new Thread(new GetCacheSizeThread(handler)).start();

    }

    /**
     * 设置版本号
     */
    private void setVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // The string concatenation shows a null versionName as the text "null" instead of
            // throwing. A lookup failure is caught and leaves the field as it was.
            this.version.setContent(info.versionName + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each id here must match a listener in the view binder for this screen.
     */
    @OnClick({
            R.id.tm_change_region, //设置位置
            R.id.about_us,//关于我们
            R.id.contact_us, //联系我们
            R.id.suggestions, //意见建议
            R.id.version, //关于版本
            R.id.upgrade_version, //版本升级
            R.id.clean_cache //清理缓存
    })
    public void textMenuOnClick(View view) {
        Intent intent = null;
        Logger.d(TAG, "textMenuOnClick() textMenu=" + view.getId());
        // upgrade_version falls through to version, so both open the version screen.
        switch (view.getId()) {

            case R.id.tm_change_region://设置位置
                Util.startLoginActivityFromAccountCenter(this, ChangeRegionActivity.class, null);
                break;
            case R.id.about_us://关于我们
                WebViewActivity.startWebViewActivity(this, Constant.URL_ABOUT_US, "关于我们");
                break;
            case R.id.contact_us://联系我们
                tell();
                break;
            case R.id.suggestions://意见建议
                intent = new Intent(this, SuggestionActivity.class);
                startActivity(intent);
                break;
            case R.id.upgrade_version:
            case R.id.version://关于版本，版本升级
                intent = new Intent(this, VersionActivity.class);
                startActivity(intent);
                break;
            case R.id.clean_cache://清除缓存
                cleanPuCacheData();
                break;
        }

    }

    public void tell() {
        // API 23 is Marshmallow. Below it, CALL_PHONE is granted at install time, so the dialog
        // opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = getPackageManager().checkPermission("android.permission.CALL_PHONE", getPackageName());
            if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                onCall();
            } else {
                // Returns without calling. onCall runs later from onRequestPermissionsResult when
                // the result arrives with REQUEST_CODE.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                return;
            }
        } else {
            onCall();
        }
    }

    private void onCall() {
        DialogUtil.callDirectDialog(this, getResources().getString(R.string.callNumber));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // An empty result array, as for an interrupted request, is treated as denied.
                int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
                boolean granted = grantResult == PackageManager.PERMISSION_GRANTED;
                onCall();
                break;
        }
    }

    /**
     * Static, so it reaches the screen only through the Handler it is given.
     */
    private static class GetCacheSizeThread implements Runnable {
        private Handler handler;
        private static final int GET_CACHE_SIZE = 1;

        public GetCacheSizeThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Runs on the thread started in onCreate, so the size walk stays off the main thread.
            String cacheSize = FileSizeUtil.getTheAppCacheSize(OoApp.app);
            // obtainMessage ties the message to this Handler, so sendMessage delivers it to
            // handleMessage on the main thread.
            Message msg = handler.obtainMessage();
            msg.what = GET_CACHE_SIZE;
            msg.obj = cacheSize;
            handler.sendMessage(msg);
        }
    }

    private void cleanPuCacheData() {

        // Emits no item. After both clean calls it signals only completion, and an exception
        // thrown by either call goes to onError instead.
        final Observable<Object> dataObservable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {

                CacheUtil.cleanFiles(OoApp.getInstance());
                CacheUtil.cleanExternalCache(OoApp.getInstance());

                e.onComplete();
            }
        });

        // subscribeOn(io) runs the file deletion on a background thread. observeOn(mainThread)
        // brings the callbacks back to the main thread so they can update views.
        dataObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        Toast.toastShort("缓存清理完成!");
                        clean_cache.setContent("0MB");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // A fixed "0MB" is shown rather than measuring the cache again, unless
                        // onDestroy has unbound the views.
                        Toast.toastShort("缓存清理完成!");
                        if (clean_cache != null) {
                            clean_cache.setContent("0MB");
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls version and clean_cache after super.onDestroy. A cache-size message or an Rx
        // completion that arrives later sees null and skips the update.
        ButterKnife.unbind(this);
    }
}
