/*
 * Builds the three kinds of tracking records and forwards storage calls to LoggerCache. Page
 * records are made by createLogger when a page starts and completed by upadteLogger when it ends.
 * The Track* runnables keep them in CacheData's logger map until FlushDataToFile saves the
 * finished ones. Cart and user-action records are built with device, region, user and time fields
 * and saved straight to storage. The getters return whatever LoggerCache decodes, including null
 * when nothing is stored.
 */
package com.vellanor.android.stsclibrary.collect;

import android.text.TextUtils;
import android.util.Log;

import com.vellanor.android.stsclibrary.cache.CacheData;
import com.vellanor.android.stsclibrary.model.CartActionLogger;
import com.vellanor.android.stsclibrary.model.Logger;
import com.vellanor.android.stsclibrary.model.UserActionLogger;
import com.vellanor.android.stsclibrary.util.DeviceUtil;
import com.vellanor.android.stsclibrary.util.OperationType;
import com.vellanor.android.stsclibrary.util.StscLogger;
import com.vellanor.android.stsclibrary.util.TimeUtil;

import java.util.List;

/**
 * 获取和保存 Android 统计日志
 *
 */
public class LoggerDao {

    private static final String TAG = "LoggerDao";
    public LoggerDao() {
    }


    public static void saveLogger(Logger logger) {
        LoggerCache.getInstance();
        LoggerCache.saveLogger(logger);
    }

    public static void saveLoggers(List<Logger> loggers) {
        StscLogger.d(TAG, "saveLoggers() loggers.size()=" + loggers.size());
        LoggerCache.getInstance();
        LoggerCache.saveLoggers(loggers);
    }

    public static void clearLoggers() {
        LoggerCache.clearLoggers();
    }

    /**
     * Fills the device, app, region and user fields from DeviceUtil and CacheData and stamps
     * start_time with the current time; from is the page name the record opens on.
     */
    public static Logger createLogger(String from) {
        Logger logger = new Logger();
        logger.setApp_id("MDX");
        logger.setR_type(DeviceUtil.getReportType());
        logger.setDevice_id(DeviceUtil.getDeviceId());
        logger.setDevice_type(DeviceUtil.getDeviceType());
        logger.setOs_type(DeviceUtil.getOsType());
        logger.setOs_version(DeviceUtil.getOsVersion());
        logger.setApp_version(DeviceUtil.getVersionName());
        logger.setRegion_id(CacheData.getInstance().getRegionId());
        logger.setUser_id(CacheData.getInstance().getUserId());

        logger.setFrom(from);
        Log.e("createLoggerFrom:",from);
        logger.setStart_time(TimeUtil.getTime());

        // Content id and type are copied only when CacheData holds a non-empty value; otherwise
        // the fields keep whatever Logger gives them by default.
        if (!TextUtils.isEmpty(CacheData.getInstance().getContent_id())) {
            logger.setContent_id(CacheData.getInstance().getContent_id());
        }

        if (!TextUtils.isEmpty(CacheData.getInstance().getContent_type())) {
            logger.setContent_type(CacheData.getInstance().getContent_type());
        }


        return logger;
    }

    /**
     * Mutates and returns the same Logger. Setting to marks it finished, which is the field
     * FlushDataToFile checks, and TimeUtil derives the duration from the start and end times.
     */
    public static Logger upadteLogger(Logger logger, String to) {
        logger.setTo(to);
        Log.e("upadteLoggerTo:",to);
        logger.setEnd_time(TimeUtil.getTime());
        logger.setDuration(TimeUtil.getDuration(logger.getStart_time(), logger.getEnd_time()));
        return logger;
    }

    public static List<Logger> getLoggers() {
        List<Logger> loggers = LoggerCache.getLoggers();
        return loggers;
    }

    public static void saveOnPauseTime(String time) {
        // Stored and read as text; TrackEndPage uses it to measure how long the app was away.
        LoggerCache.saveOnPauseTime(time);
    }

    public static String getOnPauseTime() {
        return LoggerCache.getOnPauseTime();
    }

    public static void clearOnPauseTime() {
        LoggerCache.clearOnPauseTime();
    }

    /**
     * 获取商品汇总统计数据
     */
    public static List<CartActionLogger> getCartActionLoggers() {
        // Returns the full stored cart list regardless of login state, unlike
        // getUploadCartActionLoggers.
        return  LoggerCache.getCartActionLoggers();
    }


    /**
     * 实时调用接口上传商品汇总统计日志 获取数据
     */
    public static List<CartActionLogger> getUploadCartActionLoggers() {
        // Returns null unless CacheData reports a login and a non-empty user id.
        if(!(CacheData.getInstance().isLogin() && !TextUtils.isEmpty(CacheData.getInstance().getUserId()))){
            return null ;
        }
        List<CartActionLogger> cartActionLoggers = LoggerDao.getCartActionLoggers();
        // An empty stored list is also reported as null.
        if (cartActionLoggers == null || cartActionLoggers.size() <= 0) {
           return null ;
        }
        // Records captured before login have no user_id and receive the current one. Because the
        // list is freshly decoded, storage keeps the old values unless the caller saves it.
        for(int i = 0 ; i < cartActionLoggers.size() ; i++){
            if(TextUtils.isEmpty(cartActionLoggers.get(i).getUser_id())) {
                cartActionLoggers.get(i).setUser_id(CacheData.getInstance().getUserId());
            }
        }
        return cartActionLoggers ;
    }


    public static void saveCartActionLogger(CartActionLogger cartActionLogger) {
        LoggerCache.getInstance();
        LoggerCache.saveCartActionLogger(cartActionLogger);
    }

    public static void saveCartActionLoggers(List<CartActionLogger> cartActionLoggers) {
        StscLogger.d(TAG, "saveCartActionLoggers() cartActionLoggers.size()=" + cartActionLoggers.size());
        LoggerCache.getInstance();
        LoggerCache.saveCartActionLoggers(cartActionLoggers);
    }

    public static void clearCartActionLoggers() {
        LoggerCache.clearCartActionLoggers();
    }

    /**
     * Every cart record is typed "carts" with op type ADD; position is stored as given.
     */
    public static CartActionLogger createCartActionLogger(String dealId, long dealCount,
        double dealAmout, String position) {
        CartActionLogger cartActionLogger = new CartActionLogger();
        cartActionLogger.setR_type("carts");
        cartActionLogger.setDevice_id(DeviceUtil.getDeviceId());
        cartActionLogger.setRegion_id(CacheData.getInstance().getRegionId());
        cartActionLogger.setUser_id(CacheData.getInstance().getUserId());
        cartActionLogger.setDeal_id(dealId);
        cartActionLogger.setOp_type(OperationType.ADD.getValue());
        cartActionLogger.setDeal_count(dealCount);
        cartActionLogger.setDeal_amount(dealAmout);
        cartActionLogger.setDevice(DeviceUtil.getDeviceType());
        cartActionLogger.setOp_time(TimeUtil.getTime());
        cartActionLogger.setPosition(position);
        cartActionLogger.setOs_type(DeviceUtil.getOsType());
        cartActionLogger.setOs_version(DeviceUtil.getOsVersion());
        return cartActionLogger;
    }

    /**
     * 实时调用接口上传推荐位日志 创建数据
     */
    public static UserActionLogger createUserActionLogger(String position,String typeName) {
        UserActionLogger userActionLogger = new UserActionLogger();

        // Only the exact text "positionclicks" selects that type. Any other typeName, including a
        // different case, yields "productclicks", and a null typeName throws.
        if (typeName.equals("positionclicks")) {
            userActionLogger.setR_type("positionclicks");
        } else {
            userActionLogger.setR_type("productclicks");
        }

        userActionLogger.setDevice_id(DeviceUtil.getDeviceId());
        userActionLogger.setApp_id("MDX");
        userActionLogger.setDevice_type(DeviceUtil.getDeviceType());
        userActionLogger.setOs_type(DeviceUtil.getOsType());
        userActionLogger.setOs_version(DeviceUtil.getOsVersion());
        userActionLogger.setApp_version(DeviceUtil.getVersionName());
        userActionLogger.setRegion_id(CacheData.getInstance().getRegionId());
        userActionLogger.setUser_id(CacheData.getInstance().getUserId());
        // The record has a single time stamp, op_time, taken at creation, unlike page records,
        // which carry start and end times.
        userActionLogger.setOp_time(TimeUtil.getTime());
        userActionLogger.setPosition(position);
        return userActionLogger;
    }


    /**
     * 实时调用接口上传用户行为日志 获取数据
     */
    public static List<UserActionLogger> getUserActionLoggers() {
        return LoggerCache.getUserActionLoggers();
    }


    /**
     * 实时调用接口上传用户行为日志 保存数据
     */
    public static void saveUserActionLogger(UserActionLogger userActionLogger) {
        LoggerCache.getInstance();
        LoggerCache.saveUserActionLogger(userActionLogger);
    }


    /**
     * 实时调用接口上传用户行为日志 清除数据
     */
    public static void clearUserActionLoggers() {
        LoggerCache.clearUserActionLoggers();
    }

}
