/*
 * Hosts the app's five bottom tabs, switching lazily created fragments inside one container while
 * keeping a local tab bar and a network-themed tab bar on the same selection. onCreate registers
 * with EventBus, requests messaging configuration, wires both bars to onTabClicked and opens the
 * tab named by the launch intent; onNewIntent takes the same path. handleThmemMenu loads theme
 * icons asynchronously into imageContaner, and the themed bar replaces the local one once position
 * 4 has both of its images. EventBus events drive the cart badge and a download progress dialog,
 * and onDestroy unregisters and stops the download service.
 */
package com.vellanor.ui.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.vellanor.AppManager;
import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.android.stsclibrary.StscService;
import com.vellanor.android.stsclibrary.util.EntryCartType;
import com.vellanor.bean.home.MenuLogo;
import com.vellanor.bean.home.ThemeMenu;
import com.vellanor.bean.login.HxResult;
import com.vellanor.bean.upgrade.AppUpgradeTip;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.AppUpgradeProgressEvent;
import com.vellanor.thirdframework.eventbus.RegionIdChangeEvent;
import com.vellanor.thirdframework.eventbus.ShoppingCarEvent;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.home.download.DownLoadService;
import com.vellanor.ui.home.fragment.AccountFragment;
import com.vellanor.ui.home.fragment.CartFragment;
import com.vellanor.ui.home.fragment.CategoryFragmentNew;
import com.vellanor.ui.home.fragment.FindFragment;
import com.vellanor.ui.home.fragment.HomeFragment;
import com.vellanor.ui.home.listener.TabMenuLoadCallBack;
import com.vellanor.ui.home.presenter.TabMainPresenter;
import com.vellanor.ui.home.widget.AppUpgradeDialog;
import com.vellanor.ui.hx.MessageHelper;
import com.vellanor.util.AppUtils;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.FileUtil;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Logger;
import com.vellanor.widget.component.HomeTabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(TabMainPresenter.class)
public class TabMainActivity extends BaseActivity<TabMainPresenter> {

    /**
     * Intent extra key whose value is a tab button's view id, not a 0-based index; when it is
     * absent, callers default to R.id.btn_tab1.
     */
    private static final String TAG_INDEX_ID = "index";
    private HomeTabLayout homeTab;
    private HomeTabLayout homeTabFromNet;
    private FragmentManager fragmentManager;
    /**
     * One slot per tab, in the order btn_tab1..btn_tab5 as 0..4; onTabClicked fills slots lazily
     * and nothing clears them, so each fragment instance is reused across switches.
     */
    private Fragment[] fragments = new Fragment[5];
    private int index;
    /**
     * Static, so it can be read without an instance reference; it is true only between onResume
     * and onPause.
     */
    public static boolean isForeground;
    private ProgressDialog progressDialog;

    /**
     * tabIndex must be a tab button id such as R.id.btn_tab2, because it is matched against the
     * switch cases in onTabClicked.
     */
    public static void startAction(Context context, int tabIndex){
        Intent intent = new Intent(context,TabMainActivity.class);
        intent.putExtra(TAG_INDEX_ID,tabIndex);
        context.startActivity(intent);
    }

    public static void startCategoryTab(Context context){
        startAction(context, R.id.btn_tab2);
    }

    public static void startHomeTab(Context context){
        startAction(context, R.id.btn_tab1);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fragmentManager = getSupportFragmentManager();
        // A running instance receives new launches here; the "id" extra picks a category menu and
        // defaults to 1.
        int checkedId = intent.getIntExtra(TAG_INDEX_ID, R.id.btn_tab1);
        int menuId = intent.getIntExtra("id",1);
        // If the category fragment does not exist yet, it is built with menuId as its argument
        // before the switch adds it; otherwise the existing instance is shown first and then told
        // to select the menu.
        if (fragments[1] == null) {
            fragments[1] = CategoryFragmentNew.newInstance(menuId);
            onTabClicked(checkedId);
        } else {
            onTabClicked(checkedId);
            ((CategoryFragmentNew) fragments[1]).seleted(menuId);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.d(TAG, "onWindowFocusChanged:" + hasFocus);

        // Fills the shared position buffer with the cart badge's screen coordinates; fresh arrays
        // are stored so later focus changes that overwrite the buffer do not alter saved values.
        findViewById(R.id.tv_count).getLocationOnScreen(position);
        Logger.d(TAG, "Cart x:" + position[0] + ", y :" + position[1]);
        OoApp.getInstance().addParam(OoApp.POSITION_TAB_CART, new int[]{position[0], position[1]});
        // Bottom-right point, 40dp from the right edge and 50dp from the bottom; with a
        // 1080-pixel-wide window and 40dp equal to 120px, x is 960.
        OoApp.getInstance().addParam(OoApp.POSITION_NORAM_CART, new int[]{DensityUtils.getWindowWidth(this) - DensityUtils.dp2px(this, 40), DensityUtils.getWindowHeight(this) - DensityUtils.dp2px(this, 50)});
        OoApp.getInstance().addParam(OoApp.POSITION_LB_CART, new int[]{DensityUtils.dp2px(this, 50), DensityUtils.getWindowHeight(this) - DensityUtils.dp2px(this, 50)});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);
        // Registration comes before any event can arrive and is undone in onDestroy.
        EventBus.getDefault().register(this);
        initHxConfig();
        fragmentManager = getSupportFragmentManager();

        initView();
        int checkedId = getIntent().getIntExtra(TAG_INDEX_ID, R.id.btn_tab1);

        // For btn_tab1 or btn_tab2 this also creates the category fragment, which the block below
        // needs; other tabs leave it null, so that block is skipped.
        onTabClicked(checkedId);
        // A cold category:N link names the category under "id", as onNewIntent handles it.
        if (getIntent().hasExtra("id") && fragments[1] != null) {
            ((CategoryFragmentNew) fragments[1]).seleted(getIntent().getIntExtra("id", 1));
        }
        // Push registration runs only when a user name is cached, meaning a logged-in user.
        if (!TextUtils.isEmpty(UserCache.getInstance().getUserName())) {
            UserCache.getInstance().setJpushRegistration();
        }


    }

    /**
     * 拉取环信配置
     */
    private void initHxConfig(){
        // Sends the literal 11 and the current version name; on success the result initializes
        // messaging, while failures and errors are only logged.
        ReqOperater.instance().getHxConfig(new ReqDataCallBack<HxResult>(){
            @Override
            public void onNext(HxResult o) {
                super.onNext(o);
                if(o.isSuccess()){
                    MessageHelper.initHx(o);
                }else{
                    Logger.d("拉取环信配置失败!");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.d("请求错误:" + e.toString());
            }
        }, 11, AppUtils.getVersionName(OoApp.getInstance()));
    }

    private void initView() {
        // The local bar starts visible, and the themed bar stays invisible until setButtonImage
        // finishes position 4.
        homeTab = (HomeTabLayout) this.findViewById(R.id.htl_local);
        homeTab.setVisibility(View.VISIBLE);
        homeTabFromNet = (HomeTabLayout) findViewById(R.id.htl_net);
        homeTabFromNet.setVisibility(View.INVISIBLE);

        // A single listener is shared, so taps on either bar go through onTabClicked.
        HomeTabLayout.OnCheckedChangeListener listener = new HomeTabLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button btn, int checkedId) {
                onTabClicked(checkedId);

            }
        };

        homeTab.setOnCheckedChangeListener(listener);
        homeTabFromNet.setOnCheckedChangeListener(listener);

    }

    public void onTabClicked(int checkId) {
        // Both bars select the same id so whichever bar becomes visible already shows the current
        // tab.
        homeTab.select(checkId);
        homeTabFromNet.select(checkId);
        FragmentTransaction ft;
        switch (checkId) {
            case R.id.btn_tab1:
                index = 0;
                if (fragments[index] == null) {
                    fragments[index] = new HomeFragment();
                }

                // The home and category tabs each create the other's fragment as well, so after
                // either one is opened, seleted can be called on the category fragment.
                if (fragments[1] == null) {
                    fragments[1] = new CategoryFragmentNew();
                }
                break;
            case R.id.btn_tab2:
                index = 1;
                // Records the category as the cart entry type before switching.
                StscService.recordEntryCartType(EntryCartType.CATEGORY.getValue());
                if (fragments[index] == null) {
                    fragments[index] = new CategoryFragmentNew();
                }
                if (fragments[0] == null) {
                    fragments[0] = new HomeFragment();
                }
                break;
            case R.id.btn_tab3:
                index = 2;
                if (fragments[index] == null) {
                    fragments[index] = FindFragment.newInstance();
                }
                break;
            case R.id.btn_tab4:
                index = 3;
                StscService.recordEntryCartType(EntryCartType.CART.getValue());
                if (fragments[index] == null) {
                    fragments[index] = CartFragment.newInstance(false);
                }
                break;
            case R.id.btn_tab5:
                index = 4;
                if (fragments[index] == null) {
                    fragments[index] = new AccountFragment();
                }
                break;
        }

        // One transaction adds the target when needed, shows it and hides every other created
        // fragment, so hidden tabs keep their state.
        ft = fragmentManager.beginTransaction();

        if (!fragments[index].isAdded()) {
            ft.add(R.id.fl_content, fragments[index]);
        }

        for (int i = 0, length = fragments.length; i < length; i++) {
            if (fragments[i] != null) {
                if (i == index) {
                    ft.show(fragments[i]);
                } else {
                    ft.hide(fragments[i]);
                }
            }
        }

        // Allows switches from onNewIntent or event callbacks to commit even after state is saved,
        // at the cost of the change being lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Reused buffer written by getLocationOnScreen in onWindowFocusChanged.
     */
    int[] position = new int[2];

    /**
     * Each logo's location is a 1-based button slot turned into a 0-based position; the slot's
     * pair is reset, then url loads as the normal icon (flag true) and curl as the selected icon
     * (flag false). Location 5 becomes position 4, the slot that triggers the bar swap.
     */
    public void handleThmemMenu(ThemeMenu o) {
        List<MenuLogo> logos = o.getLogos();
        int size = logos.size();
        MenuLogo logo;
        int position;

        for (int i = 0; i < size; i++) {
            logo = logos.get(i);
            position = logo.getLocation() - 1;
            Map<String, Drawable> map = new HashMap<>();
            map.put("url", null);
            map.put("curl", null);
            imageContaner.put(position, map);
            ImageUtil.load(logo.getUrl(), true, this, callBack, position);
            ImageUtil.load(logo.getCurl(), false, this, callBack, position);
        }

    }

    /**
     * Keyed by 0-based button position; each map holds the "url" and "curl" drawables as their
     * loads finish.
     */
    private SparseArray<Map<String, Drawable>> imageContaner = new SparseArray<>();

    /**
     * Stores each finished image in its slot's map and retries setButtonImage, so the icon is
     * applied once both halves exist, in either order. The map must already have been created by
     * handleThmemMenu.
     */
    private TabMenuLoadCallBack callBack = new TabMenuLoadCallBack() {
        @Override
        public void callBack(int position, boolean pathOrUrlPath, Drawable drawable) {
            Logger.d(TAG, "callBack() position=" + position);
            Map<String, Drawable> drawables = imageContaner.get(position);
            if (pathOrUrlPath) {
                drawables.put("url", drawable);
            } else {
                drawables.put("curl", drawable);
            }
            setButtonImage(position, drawables);

        }
    };

    /**
     * 设置底部图标
     */
    private void setButtonImage(int position, Map<String, Drawable> drawables) {
        Drawable d1 = drawables.get("url");
        Drawable d2 = drawables.get("curl");

        // Selected state uses the curl image and unselected the url image; bounds of 34dp square
        // are set because setCompoundDrawables draws with the bounds as given.
        if (d1 != null && d2 != null) {
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_selected}, d2);
            drawable.addState(new int[]{-android.R.attr.state_selected}, d1);
            Button button = homeTabFromNet.getButtonByIndex(position);
            int width = DensityUtils.dp2px(this, 34);
            drawable.setBounds(0, 0, width, width);
            button.setCompoundDrawables(null, drawable, null, null);
            // The swap happens when position 4 completes, whether or not the other positions have
            // their icons yet.
            if (position == 4) {
                homeTabFromNet.setVisibility(View.VISIBLE);
                homeTab.showAllViews(false);
                homeTab.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Progress at or below 0 creates the dialog once, 1 to 99 updates it, and 100 or more
     * dismisses it and clears the field so the next download builds a fresh dialog.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void appUpgradeEvent(AppUpgradeProgressEvent event) {
        Logger.d(TAG, "appUpgradeEvent() progress=" + event.progress);
        int progress = event.progress;
        final boolean isForceUpgrade = event.isForceUpgrade;

        if (progress <= 0) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this, R.style.Theme_AppCompat_Light_Dialog);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(100);
                progressDialog.setTitle("喜乐购新版本下载中...");
                // For a forced upgrade the dialog cannot be cancelled and the key listener
                // consumes every key, blocking back; otherwise keys pass through.
                progressDialog.setCancelable(!isForceUpgrade);
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return isForceUpgrade;
                    }
                });
                progressDialog.show();
            }
        } else if (progress >= 100) {
            if(progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }else{
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(ShoppingCarEvent event) {
        Logger.d(TAG, "onMessageEvent() event=" + event.count);
        // The count is shown as text on both bars.
        setCartNum(event.count);
    }

    public void setCartNum(int number) {
        homeTab.setCartNumber(number + "");
        homeTabFromNet.setCartNumber(number + "");
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(RegionIdChangeEvent event) {
        Logger.d(TAG, "onMessageEvent() RegionIdChangeEvent=" + event.regionId);
        // A region change resets the badge to 0.
        setCartNum(0);
    }

    public void handleAppUpdate(AppUpgradeTip appUpgradeTip) {
        // The dialog is shown only for a non-null tip that asks for a reminder when this is not
        // the first entry; every other case deletes APK files from the public Downloads directory.
        if (appUpgradeTip != null && appUpgradeTip.isUpgradeReminder() && !UserCache.getInstance().isFirstEnter()) {
            appUpgrade(appUpgradeTip);
        }else{
            FileUtil.deleteApkFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
        }
    }

    private void appUpgrade(AppUpgradeTip appUpgradeTip) {
        // The dialog is built once with the first tip; later calls reuse it but replace the
        // listener, which reads the tip handed to the callback.
        if (appUpgradeDialog == null) {
            appUpgradeDialog = new AppUpgradeDialog(this, appUpgradeTip);
        }

        appUpgradeDialog.setOnAppUpdateListener(new AppUpgradeDialog.OnAppUpdateListener() {
            @Override
            public void onAppUpdate(AppUpgradeTip appUpgradeTip) {
                // The download service receives the URL and the forced flag as extras.
                Intent intent = new Intent(TabMainActivity.this, DownLoadService.class);
                intent.putExtra("downLoadUrl", appUpgradeTip.getUrl());
                intent.putExtra("force_upgrade", appUpgradeTip.isMandatoryUpgrade());
                startService(intent);
            }
        });
        appUpgradeDialog.show();
    }

    private AppUpgradeDialog appUpgradeDialog;


    /**
     * Time of the last back press that showed the hint; starting at 0 makes the first press always
     * show it.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // First press at 10000 ms shows the toast; a second at 11500 ms, 1500 ms later, exits,
            // while one at 12500 ms shows the toast again and resets the time.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast toast = Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                exitTime = System.currentTimeMillis();
            } else {
                // Reports the app finish before AppManager exits the app.
                StscService.onAppFinifh(this);
                AppManager.getInstance().AppExit(this);
            }
            // Back is consumed in both branches, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops any running download along with the activity.
        stopService(new Intent(this,DownLoadService.class));
        super.onDestroy();
    }
}
