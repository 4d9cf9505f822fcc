/*
 * Fires three independent home-screen requests as soon as the tab activity's presenter is created:
 * the themed tab menu, the server init data with its splash image, and the app upgrade check. Each
 * request is built by an ...Observable method, registered under its own id with a success consumer
 * and an error consumer, and then started. Its success consumer stops it once the activity has
 * been updated. The splash request is skipped while ACache still holds a bitmap under
 * "url_splash_img", and a newly downloaded image is written back under that same key.
 */
package com.vellanor.ui.home.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.vellanor.OoApp;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.home.InitInfo;
import com.vellanor.bean.home.ThemeMenu;
import com.vellanor.bean.upgrade.AppUpgradeTip;
import com.vellanor.http.HttpProvider;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.model.HomeService;
import com.vellanor.util.ACache;
import com.vellanor.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class TabMainPresenter extends BasePresenter<TabMainActivity> {
    /**
     * Distinct ids, 10001 to 10003, keep the three requests apart, each registered, started and
     * stopped through its own id.
     */
    private static final int REQUEST_TAB_THEME_MENU = 10001;
    private static final int REQUEST_UPDATE_SPLASH_IMG = 10002;
    private static final int REQUEST_APP_UPGRADE_DATA = 10003;

    public Observable getTabThemeMenuObservable(){
        return HttpProvider.getInstance().create(HomeService.class)
                .getTabThemeMenu();
    }

    public Observable updateSplashImgObservable(){
        return HttpProvider.getInstance().create(HomeService.class)
                .updateSplashImg("android");
    }

    public Observable getAppUpgradeDataObservable() {
        // The installed app's version name is sent along with the fixed "11" argument to the
        // upgrade endpoint.
        String version = AppUtils.getVersionName(OoApp.getInstance());
        return HttpProvider.getInstance().create(HomeService.class)
                .getAppUpgradeData("11", version);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three requests are started here one after another, and none waits for another's
        // result.
        getTabThemeMenu();
        updateSplashImg();
        getAppUpgradeData();
    }

    public void getTabThemeMenu(){
        restartableLatestCache(REQUEST_TAB_THEME_MENU,
                getTabThemeMenuObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<TabMainActivity, BaseResult<ThemeMenu>>() {
                    @Override
                    public void accept(TabMainActivity view, BaseResult<ThemeMenu> menuResult) throws Exception {
                        // The menu reaches the activity only for a successful reply whose data
                        // holds at least one logo; a null result, missing data or an empty logo
                        // list means handleThmemMenu is not called.
                        if(menuResult!=null && menuResult.isSuccess() && menuResult.getData()!=null
                                && menuResult.getData().getLogos()!=null && menuResult.getData().getLogos().size()>0){
                            view.handleThmemMenu(menuResult.getData());
                        }
                        stop(REQUEST_TAB_THEME_MENU);
                    }
                },
                new BiConsumer<TabMainActivity, Throwable>() {
                    @Override
                    public void accept(TabMainActivity tabMainActivity, Throwable throwable) throws Exception {
                    }
                });
        start(REQUEST_TAB_THEME_MENU);
    }

    /**
     * Returns before any request while a cached splash bitmap exists, so the init data and the
     * image are fetched again only once that entry is no longer returned.
     */
    private void updateSplashImg(){
        ACache aCache = ACache.get(OoApp.getInstance());
        Bitmap bitmap = aCache.getAsBitmap("url_splash_img");
        if(bitmap!=null){
            return;
        }
        restartableLatestCache(REQUEST_UPDATE_SPLASH_IMG,
                updateSplashImgObservable().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<TabMainActivity, BaseResult<InitInfo>>() {
                    @Override
                    public void accept(final TabMainActivity view, BaseResult<InitInfo> initInfoResult) throws Exception {
                        if(initInfoResult.isSuccess()){
                            // 保存服务器数据后的配置信息
				            UserCache userCache = UserCache.getInstance();
				            // The init data is saved before the splash URL is checked, so it is
				            // stored even when the reply carries no image.
				            userCache.saveInitData(initInfoResult.getData());
                            // 下载图片
                            final String url_splash_img = initInfoResult.getData().getSplash_screen_url();
                            // With no URL there is nothing to download; the id is stopped here
                            // because the return skips the stop at the end of the consumer.
                            if(TextUtils.isEmpty(url_splash_img)){
                                stop(REQUEST_UPDATE_SPLASH_IMG);
                                return;
                            }

                            // Glide loads the image at its original size and keeps the source on
                            // disk. The callback runs later, after this consumer has already
                            // stopped the request id.
                            Glide.with(view)
                                    .load(url_splash_img)
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                        @Override
                                        public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            ACache aCache = ACache.get(OoApp.getInstance());
                                            // The bitmap is stored with a save time of 60*60*24 =
                                            // 86400, under the key that updateSplashImg checks on
                                            // later runs.
                                            aCache.put("url_splash_img", resource, 60*60*24);
                                        }
                                    });
                        }
                        // Reached both after a successful reply that started a download and after
                        // an unsuccessful reply, so the id is stopped either way.
                        stop(REQUEST_UPDATE_SPLASH_IMG);
                    }
                },
                new BiConsumer<TabMainActivity, Throwable>() {
                    @Override
                    public void accept(TabMainActivity tabMainActivity, Throwable throwable) throws Exception {
                    }
                });
        start(REQUEST_UPDATE_SPLASH_IMG);
    }

    private void getAppUpgradeData(){
        restartableLatestCache(REQUEST_APP_UPGRADE_DATA,
                getAppUpgradeDataObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<TabMainActivity, BaseResult<AppUpgradeTip>>() {
                    @Override
                    public void accept(TabMainActivity view, BaseResult<AppUpgradeTip> appUpgradeResult) throws Exception {
                        // The upgrade tip is passed on only when the reply succeeded and carries
                        // data, and the id is stopped in every case.
                        if(appUpgradeResult.isSuccess() && appUpgradeResult.getData()!=null){
                            view.handleAppUpdate(appUpgradeResult.getData());
                        }
                        stop(REQUEST_APP_UPGRADE_DATA);
                    }
                },
                new BiConsumer<TabMainActivity, Throwable>() {
                    @Override
                    public void accept(TabMainActivity tabMainActivity, Throwable throwable) throws Exception {
                    }
                });
        start(REQUEST_APP_UPGRADE_DATA);
    }

}
