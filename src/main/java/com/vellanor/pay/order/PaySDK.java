package com.vellanor.pay.order;

import com.google.gson.Gson;
import com.vellanor.bean.other.ShareContent;
import com.vellanor.ui.order.pay.YwtPayWebActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.ShareController;

/**
 * What the pay page's JavaScript bridge (WXPayInterface) acts on: the pay page that is open.
 */
public class PaySDK {
    /**
     * The open pay page, set while it exists.
     */
    public static YwtPayWebActivity paySDKActivity;

    public static void closePayPage() {
        if (paySDKActivity != null) {
            paySDKActivity.finish();
        }
    }

    /**
     * jsonStr carries the share's title, content, iconUrl and link.
     */
    public static void shareOrder(String jsonStr) {
        if (paySDKActivity == null) {
            return;
        }
        try {
            ShareContent content = new Gson().fromJson(jsonStr, ShareContent.class);
            ShareController.getInstance().showShare(paySDKActivity, content.getTitle(), content.getContent(),
                    content.getIconUrl(), content.getLink());
        } catch (Exception e) {
            Logger.e("shareOrder: " + jsonStr, e);
        }
    }
}
