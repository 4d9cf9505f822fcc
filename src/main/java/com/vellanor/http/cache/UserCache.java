/*
 * Stores the user's session, location, server settings and assorted app flags in one
 * SharedPreferences file, mostly as strings, with richer objects saved as Gson JSON. The static
 * token and userProfile fields mirror parts of that file in memory. getUserProfile fills
 * userProfile from JSON on first use, setUserProfile writes memory and disk together, and
 * clearUserCache empties both. On login, updateCachedAttributes saves the token, type and
 * password, then updateUserProfile fetches the user detail asynchronously and stores it through
 * setUserProfile. Setters for region, community, street and the first-enter flag commit their
 * value before calling HttpProvider.init().
 */
package com.vellanor.http.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellanor.Constant;
import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.bean.address.District;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.cart.Cart;
import com.vellanor.bean.deal.OdLabelLimit;
import com.vellanor.bean.home.InitInfo;
import com.vellanor.bean.login.LoginResult;
import com.vellanor.bean.login.User;
import com.vellanor.bean.pay.WeixinPassOrder;
import com.vellanor.bean.search.SearchHistory;
import com.vellanor.bean.upgrade.AppUpgradeTip;
import com.vellanor.http.HttpProvider;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.thirdframework.eventbus.RegionChangeToFixedRegion;
import com.vellanor.util.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserCache {
    private final String TAG = "UserCache";
    private static final String USER_CODE = "USER_CODE";
    private static final String USER_NAME = "USER_NAME";
    private static final String USER_TOKEN = "USER_TOKEN";
    private static final String USER_MESSAGE = "USER_MESSAGE";
    private static final String USER_PW = "USER_PW";
    /**
     * Preference key under which the region id is saved; CacheData reads it back through
     * getRegionId() to build its cache keys.
     */
    private static final String REGION_ID = "region2";//地区
    private static final String USER_TYPE = "USER_TYPE";
    private static final String BAIDU_STREET = "bdStreet";
    private static final String USER_TYPE_DEALER = "1";
    private static final String USER_TYPE_BUYER = "0";//普通用户
    /**
     * Public so request code can use it as the name of the header that carries the login token.
     */
    public static final String HEADER_USER_TOKEN = "token";//本地登录凭证 请求头字段

    private static final String USER_INTRODUCER = "introducerCode";
    private static String serverUrl;
    /**
     * Static copy of the token; getUserToken() overwrites it from preferences on every call.
     */
    private static String token;
    /**
     * In-memory profile shared by every UserCache object; null means it has not been loaded yet or
     * has been cleared.
     */
    private static User userProfile;
    private static Cart cartData;
    private static UserCache userCache;
    /**
     * Name of the single preferences file used by every accessor here; mode 0 is private to the
     * app.
     */
    private static final String PREFS_NAME = "OO_FILE";

    public UserCache() {
    }

    /**
     * Double-checked lazy singleton; the constructor is public too, but all profile and token
     * state is static, so every instance sees the same data.
     */
    public static UserCache getInstance() {
        if (userCache == null) {
            synchronized (UserCache.class) {
                if (userCache == null) {
                    userCache = new UserCache();
                }
            }
        }
        return userCache;
    }


    /**
     * Logged in means a non-empty token is stored; this reads preferences on every call.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserToken());
    }


    public String getUserToken() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        token = settings.getString(USER_TOKEN, "");
        return token;
    }


    public String getUserCode() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        return settings.getString(USER_CODE, "");

    }

    public void setUserCode(String usercode) {
        saveSharedPreferences(USER_CODE, usercode);
    }


    /**
     * 用户登录名
     */
    public String getUserName() {
        SharedPreferences settings = OoApp.app.getSharedPreferences(PREFS_NAME, 0);
        return settings.getString(USER_NAME, "");
    }

    public void setUserName(String userName) {
        saveSharedPreferences(USER_NAME, userName);
    }


    public String getPassword() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        return settings.getString(USER_PW, "");

    }

    /**
     * Loads the profile if needed; returns "" rather than null when no profile has been saved.
     */
    public String getUserNick() {
        if (userProfile == null) {
            userProfile = getUserProfile();
            if (userProfile == null) {
                return "";
            }
        }
        return userProfile.getNick();
    }


    /**
     * commit() writes synchronously, so the new region is on disk before HttpProvider.init() runs.
     */
    public void setRegionId(String id) {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(REGION_ID, id);
        editor.commit();
        HttpProvider.init();
    }

    public String getRegionId() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        // "-1" is returned when no region has been chosen yet.
        return settings.getString(REGION_ID, "-1");

    }


    public void setCommunityId(String id) {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("community_id", id);
        editor.commit();
        HttpProvider.init();
    }

    public String getCommunityId() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        return settings.getString("community_id", "-1");
    }


    /**
     * Parses the stored JSON only while the memory copy is null; an empty string or a null parse
     * result leaves it null. Malformed JSON throws from Gson here, unlike the private fromJson
     * helpers.
     */
    public User getUserProfile() {
        if (userProfile == null) {
            SharedPreferences settings = OoApp.app.
                    getSharedPreferences(PREFS_NAME, 0);
            String userProfileStr = settings.getString(USER_MESSAGE, "");
            if (!TextUtils.isEmpty(userProfileStr)) {
                User us = new Gson()
                        .fromJson(userProfileStr, User.class);
                if (us != null) {
                    userProfile = us;
                }
            }
        }

        return userProfile;
    }

    public String getHeadImg() {
        if (userProfile == null) {
            userProfile = getUserProfile();
            if (userProfile == null) {
                return "";
            }
        }
        return userProfile.getImg();
    }

    public void updateUserProfile() {

        // Posts a region-change event with district id -1 and an empty name before the profile
        // request is made.
        EventBus.getDefault().post(new RegionChangeToFixedRegion(new District(-1, "")));
        // Asynchronous; the profile is saved only when the request delivers a non-null user, and
        // errors are passed to the base callback without changing the cache.
        ReqOperater.instance().loadUserDetail(new ReqDataCallBack<User>() {
            @Override
            public void onNext(User user) {
                super.onNext(user);

                if (user != null) {
                    UserCache.this.setUserProfile(user);

                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    public void setJpushRegistration() {
        // Sends the stored user name as the second argument; only the success path is logged.
        ReqOperater.instance().setJpushRegistration(new ReqDataCallBack<SupperResult>() {
            @Override
            public void onNext(SupperResult supperResult) {
                super.onNext(supperResult);
                Logger.d("setJpushRegistration", "设置成功");
            }
        }, getUserName());
    }


    /**
     * Writes memory and disk together; a null argument is saved as the JSON text "null", which
     * getUserProfile later parses back to null.
     */
    public void setUserProfile(User up) {
        this.userProfile = up;
        saveSharedPreferences(USER_MESSAGE, new Gson().toJson(this.userProfile));
    }

    /**
     * Generic string writer used by most setters; commit() blocks until the write finishes and its
     * result is ignored.
     */
    public void saveSharedPreferences(String key, String value) {
        SharedPreferences settings = OoApp.app.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }


    public void updateCachedAttributes(LoginResult loginResult) {
        Logger.d(TAG, "updateCachedAttributes()");
        // A null or unsuccessful login result wipes the session instead of keeping old values.
        if (loginResult != null && loginResult.isSuccess()) {
            // Registers the user name already in preferences as the crash-report user id.
            CrashReport.setUserId(getUserName());
            token = loginResult.getToken();
            saveSharedPreferences(USER_TOKEN, token);
            // Login type is stored as its string form, e.g. 1 becomes "1".
            saveSharedPreferences(USER_TYPE, (loginResult.getType() + ""));
            saveSharedPreferences(USER_NAME, getUserName());
            saveSharedPreferences(USER_PW, loginResult.getPass());
            updateUserProfile();
        } else {
            // Keeps user name, code, type and region; only token, profile and password are
            // removed.
            clearUserCache();
        }

    }

    public void clearSharedPrefrences(String key) {
        SharedPreferences settings = OoApp.app.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.commit();
    }

    public void clearUserCache() {
        Logger.d(TAG, "clearUserCache()");
        token = null;
        userProfile = null;
        clearSharedPrefrences(USER_TOKEN);
        clearSharedPrefrences(USER_MESSAGE);
        clearSharedPrefrences(USER_PW);
    }

    /**
     * Returns null and logs when parsing fails, so callers must handle null as well as an empty
     * result.
     */
    private <T> T fromJson(String jsonString, Class<T> clazz) {
        T t = null;
        try {
            t = new Gson().fromJson(jsonString, clazz);
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        }
        return t;
    }

    /**
     * Unchecked: the caller's Type decides the element class, and the result is null on a parse
     * failure.
     */
    private <T> List<T> fromJson(String jsonString, Type type) {
        List<T> resultList = null;
        try {
            resultList = new Gson().fromJson(jsonString, type);
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        }
        return resultList;
    }


    public void setDefaultVillage(District defaultVillage) {
        saveSharedPreferences("defaultVillage", new Gson().toJson(defaultVillage));
    }


    // 保存搜索记录

    public void saveToSearchHistory(List<SearchHistory> shList) {

        saveSharedPreferences("SEARCH_HISTORY", new Gson().toJson(shList));
    }

    public List<SearchHistory> getSearchHistory() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);

        // A missing key gives a new empty list, while stored but unreadable JSON gives null from
        // fromJson.
        String tmpStr = settings.getString("SEARCH_HISTORY", null);
        if (tmpStr == null) {
            return new ArrayList<SearchHistory>();
        }
        return fromJson(tmpStr, new TypeToken<List<SearchHistory>>() {
        }.getType());
    }

    public void saveServerRegions(List<District> regions) {

        saveSharedPreferences("SERVER_REGIONS", new Gson().toJson(regions));
    }

    public void saveOdLabelList(List<OdLabelLimit> list) {

        saveSharedPreferences("ODLABEL)LIMITS", new Gson().toJson(list));
    }


    public List<OdLabelLimit> getOdLabelList() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);

        // Uses the same key string as saveOdLabelList, so the two must stay identical.
        String tmpStr = settings.getString("ODLABEL)LIMITS", null);
        if (tmpStr == null) {
            return new ArrayList<OdLabelLimit>();
        }
        return fromJson(tmpStr, new TypeToken<List<OdLabelLimit>>() {
        }.getType());
    }

    /**
     * The value is cast to String, so passing any other type throws ClassCastException.
     */
    public static void setSpValue(String key, Object value) {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, (String) value);
        editor.commit();
    }

    public static String getSpStringValue(String key) {
        SharedPreferences settings = OoApp.app.getSharedPreferences(PREFS_NAME, 0);
        // Returns "" when the key is absent.
        String tmpStr = settings.getString(key, "");
        return tmpStr;
    }

    public void setDefaultStreet(String street) {
        setSpValue(BAIDU_STREET, street);
        // Re-runs HttpProvider.init() after the street is saved, in the same way as the region
        // setter.
        HttpProvider.init();
    }

    public String getDefaultStreet() {
        return getSpStringValue(BAIDU_STREET);
    }


    public void setLatitude(String latitude) {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("defaultLatitude", latitude);
        editor.commit();
    }

    public void setLongitue(String longitue) {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // The key is spelled "defaultLongitue" and getLongitude() reads that same spelling;
        // changing one breaks the other.
        editor.putString("defaultLongitue", longitue);
        editor.commit();
    }

    public String getLatitude() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        // "-1" stands for no saved latitude.
        return settings.getString("defaultLatitude", "-1");

    }

    public String getLongitude() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        return settings.getString("defaultLongitue", "-1");
    }

    // 初始化数据 缓存
    public static synchronized void saveInitData(InitInfo initInfo) {
        if (initInfo != null) {
            CacheUtil.saveObject(new Gson().toJson(initInfo), Constant.InitData);
        }

    }


    // 是否第一次进入
    public Boolean isFirstEnter() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        // Returns true until setEnterConfig() stores false.
        return settings.getBoolean("isFirstEnter", true);

    }

    // 设置已经进过
    public void setEnterConfig() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isFirstEnter", false);
        editor.commit();
        HttpProvider.init();
    }

    // 设置首页显示广告
    public void setHomePopupWindonShow(boolean isShow) {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("popupWindon", isShow);
        editor.commit();

    }

    // 是否可以显示广告 默认false
    public boolean getHomePopupWindonCanShow() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        // Defaults to false, so the popup is hidden until setHomePopupWindonShow(true) is called.
        return settings.getBoolean("popupWindon", false);
    }

    //ndaCartCount  购物车商品数量
    public void saveNdaCartDealCount(int count) {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("ndaCartCount", count);

        editor.commit();

    }

    public int getNdaCartDealCount() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        // Returns 0 when no cart count has been saved.
        return settings.getInt("ndaCartCount", 0);

    }


    private String getVersionCode() {

        // Stays -1 when the package lookup fails, so the result is then the string "-1".
        int versionCode = -1;

        try {
            versionCode = OoApp.app
                    .getPackageManager()
                    .getPackageInfo(OoApp.app.getPackageName(),
                            0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode + "";
    }


    public void saveVersonCode() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("versionCode", getVersionCode() + "");

        editor.commit();
    }

    public Boolean isAppUpated() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        String lastVersionCode = settings.getString("versionCode",
                -1 + "");
        // String comparison of stored and current version: with nothing stored and current version
        // 57, "-1" vs "57" gives true; if the lookup also fails, both are "-1" and the result is
        // false.
        boolean isequle = lastVersionCode
                .equals(getVersionCode());

        return !isequle;

    }

    // 服务器地址
    public String getServerAddress() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        // Falls back to the online server address string resource when none has been set.
        String rs = settings.getString("ServerAddress", OoApp.getInstance().getString(R.string.server_address_online));
        return rs;
    }

    public void setServerAddress(String serverAddress) {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ServerAddress", serverAddress);
        editor.commit();
    }

    public String getServerPort() {
        return OoApp.app.getSharedPreferences(PREFS_NAME, 0)
                .getString("ServerPort", OoApp.getInstance().getString(R.string.server_port_443));
    }

    public void setServerPort(String serverPort) {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ServerPort", serverPort);
        editor.commit();
    }

    public String getCity() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        String city = settings.getString("CurrentCity", "");
        // Both a missing and an empty city give the fixed default city name.
        if (TextUtils.isEmpty(city)) {
            return "深圳市";
        } else {
            return city;
        }
    }


    public void setCity(String city) {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("CurrentCity", city);
        editor.commit();
    }

    public String getProvince() {
        return OoApp.app.getSharedPreferences(PREFS_NAME, 0)
                .getString("province", "广东省");
    }

    public void setProvince(String province) {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("province", province);
        editor.commit();
    }


    // 微信虚拟订单 缓存
    public void setWeixinVirtualOrder(WeixinPassOrder order) {
        // Saved as JSON, so the order type must stay serializable by Gson.
        saveSharedPreferences("weixinPayOrder", new Gson().toJson(order));

    }

    // 缓存的app更新包信息
    public AppUpgradeTip getAppUpgradeInfo() {
        SharedPreferences settings = OoApp.app.
                getSharedPreferences(PREFS_NAME, 0);
        String jsonStr = settings.getString("appUpgrade", "");
        // Null is returned when nothing is stored and also when the stored JSON cannot be parsed.
        if (!TextUtils.isEmpty(jsonStr)) {
            return fromJson(jsonStr, AppUpgradeTip.class);
        } else {
            return null;
        }
    }

}
