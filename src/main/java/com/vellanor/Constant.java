/*
 * Collects app-wide constants: string keys, page and image URLs on the app server, share texts,
 * order status names, and payment channel, type and result codes grouped in nested classes. The
 * URL constants are built once, when Constant is first initialized, from
 * HttpProvider.SERVER_ADDRESS. The two link methods instead read that address on every call, so
 * they follow its current value. Several fields are non-final statics, so other code can reassign
 * them at runtime, and every reader sees the change.
 */
package com.vellanor;

import com.vellanor.http.HttpProvider;

public class Constant {
    public static final String Params1 = "params1";
    public static final String Params2 = "params2";
    public static final String Params3 = "params3";
    public static final String KEY_COME = "key_come";
    public static final String URL_GROUP_PLAY_METHOD = "https://" + HttpProvider.SERVER_ADDRESS + "/o2o_weixin/templates/fightGroups.html";
    public static final String URL_GROUP_HELP = "https://" + HttpProvider.SERVER_ADDRESS + "/o2o_weixin/templates/help.html";
    public static final String URL_LOGIN_PROTOCOL = "https://" + HttpProvider.SERVER_ADDRESS + "/protocol/user_protocol.html";
    public static final String URL_LOGIN_PRIVATE = "https://" + HttpProvider.SERVER_ADDRESS + "/protocol/private.html";
    public static final String URL_BECOME_DEALER = "https://" + HttpProvider.SERVER_ADDRESS + "/o2o_weixin/h5/becomeDealer.html";
    public static final String URL_ABOUT_US = "https://" + HttpProvider.SERVER_ADDRESS + "/o2o_weixin/h5/about_us.html";
    public static final String URL_RECOMMEND_FRIEND = "https://" + HttpProvider.SERVER_ADDRESS + "/o2o_weixin/h5/wx_recommend/my_recommend.html";
    public static final String URL_RECOMMEND_FRIEND_MORE = "https://" + HttpProvider.SERVER_ADDRESS + "/o2o_weixin/h5/wx_recommend/recommend_list.html";
    public static final String URL_NORMAL_QUESTION = "https://" + HttpProvider.SERVER_ADDRESS + "/o2o_weixin/h5/qaQuestion.html";
    public static final String URL_INTEGRAL_RULE = "https://" + HttpProvider.SERVER_ADDRESS + "/o2o_weixin/h5/points_rule.html";
    public static final String URL_CAR_TIS = "https://" + HttpProvider.SERVER_ADDRESS + "/o2o_weixin/h5/cartTipNotify.html";
    public static final String URL_ORDER_COMMENTS_RULE = "https://" + HttpProvider.SERVER_ADDRESS + "/o2o_weixin/h5/order_comments_rule.html";
    /**
     * Unlike the other URLs, this one points to an image file rather than a page.
     */
    public static final String URL_LAUNCHER = "https://" + HttpProvider.SERVER_ADDRESS + "/images/advertising/188launcher.png";
    public static final String WX_PAY_APP_ID_DEBUG = "YOUR_WX_APP_ID";
    public static final String WX_PAY_APP_ID = "YOUR_WX_APP_ID";
    public static final String PACKAGENAME_DEALER = "com.vellanor.dealer";
    public static final int SCROLLLIMIT = 40;
    public static final String TRY = "try";
    public static final String CONFIRM = "confirm";
    public static final String DEAL_ID = "deal_id";
    public static final String SPEC_ID = "spec_id";
    public static final String URL_SPLASH_IMG = "url_splash_img";
    /**
     * Not final, so any assignment elsewhere changes the value for every later reader.
     */
    public static String HomeTabBtnTheme = "btn_theme";
    public static  String InitData ="InitData";
    public static final int SCROLL_TOP = 17;
    public static final int SCROLL_UP = 16;
    public static final int SCROLL_DOWN = 1;

    /*
    * 环信
    * */
    public static boolean HX_INIT = false;
    /**
     * These are mutable statics. HX_INIT starts false and HX_ORDERID starts empty, and code
     * elsewhere may fill them at runtime.
     */
    public static String HX_APPKEY = "YOUR_HX_APPKEY";
    public static String HX_IMNUMBER = "YOUR_HX_IMNUMBER";
    public static String HX_ID = "YOUR_HX_ID";
    public static String HX_ORDERID = "";

    public static String getCookShareLink(int cookbookId){
        return "https://" + HttpProvider.SERVER_ADDRESS + "/o2o_weixin/" + "#/cookbookDetail/" + cookbookId;
    }

    /**
     * The order id goes into the token parameter and employee into appId, with no encoding. For
     * example, "A1" and "E2" give ".../hyb/?#!/recharge?token=A1&appId=E2". Callers must pass
     * values that contain no characters needing URL encoding.
     */
    public static String getRechargeLink(String orderId,String employee){
        return "https://" + HttpProvider.SERVER_ADDRESS + "/hyb/?#!/recharge?token=" + orderId + "&appId=" + employee;
    }

    /**
     * 分享内容
     */
    public static class Share {
        /**
         * Share texts are non-final and can be replaced at runtime. DEALER ends with a newline
         * character, so it differs from the others when compared or concatenated.
         */
        public static String NEWUSER = "NEW_USER_SHARE_CONTENT";
        public static String REDBAG = "RED_BAG_SHARE_CONTENT";
        public static String DEALER = "DEALER_SHARE_CONTENT\n";
        public static String DEAL = "DEAL_SHARE_CONTENT";
        public static String MEMBER = "MEMBER_SHARE_CONTENT";
    }

    /**
     * Status names used to select a subset of orders. All matches every status.
     */
    public static class Order {
        /**
         * 全部
         */
        public static final String All = "all";
        /**
         * 等待付款
         */
        public static final String WAITPAY = "waitpay";
        /**
         * 等待配送
         */
        public static final String WAITDELIVER = "waitdeliver";
        /**
         * 等待收货
         */
        public static final String WAITRECEIVING = "waitreceiving";
        /**
         * 等待评论
         */
        public static final String WAITEVALUATE = "waitevaluate";

    }

    /**
     * Groups payment names: broadcast actions and the extra key for the pay result, channel names,
     * pay types and numeric result codes.
     */
    public static class Pay {
        /*
        * Wx pay result broadcast
        * */
        public static String ACTION_WXPAY_RESULT = "aciton_wxpay_result";
        public static String WX_PAY_RESULT = "wx_pay_result";
        public static String ACTION_YWT_RESULT = "action_ywt_result";
        public static String APP_ID = "YOUR_WX_APP_ID";

        /**
         * Generic result codes, where 0 means success. They differ from the WX_PAY_* codes below,
         * where cancel is -2 and error is -1, so the two sets must not be compared with each
         * other.
         */
        public static final int FAILED = 1;
        public static final int CANCEL = 2;

        public static final int SUCCESS = 0;
        public static final String ALIPAY_PAY = "alipay";
        /*
        * Wx order pay type
        * */
        public static final String WX_PAY = "wx";
        public static final String YWT_PAY = "ywt";

        public static final String BALANCE_PAY = "balance";


        /**
         * Pay types name what is being paid for, separate from the channel strings above.
         */
        public static final String ORDER_PAY_TYPE = "order";
        public static final String RECHARGE_PAY_TYPE = "recharge";
        /*
        * Scan code pay
        * */
        public static final String SCAN_PAY_TYPE = "scanorder";
        /*
        * Boss Order pay
        * */
        public static final String BOSS_PAY_TYPE = "bossorder";

        public static final String RESULT = "result";
        /*
        * Native pay
        * */
        public static final int NATIVIE_CODE = 1;
        /*
        * Wx pay result code
        * */
        public static final int WX_PAY_SUCCESS = 0;
        /**
         * The cancel and error codes are negative, while WX_PAY_SUCCESS shares 0 with SUCCESS.
         */
        public static final int WX_PAY_CANCEL = -2;
        public static final int WX_PAY_ERROR = -1;
    }

}
