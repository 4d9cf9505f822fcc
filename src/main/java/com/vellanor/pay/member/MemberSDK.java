package com.vellanor.pay.member;

import android.app.Activity;

import com.vellanor.Constant;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.order.pay.YwtPayWebActivity;

/**
 * The member wallet ("memberBao" link): its web pages run in the pay page, whose JavaScript bridge
 * can pay with WeChat.
 */
public class MemberSDK {
    /**
     * The app's id at the member wallet, as the balance-history call sends it.
     */
    private static final String MEMBER_APP_ID = "YOUR_APP_ID";

    public static void startMemeberWebViewActivity(Activity activity) {
        YwtPayWebActivity.startYwtPayWebActivity(activity,
                Constant.getRechargeLink(UserCache.getInstance().getUserToken(), MEMBER_APP_ID));
    }
}
