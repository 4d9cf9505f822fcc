/*
 * Shares a web page to WeChat friends through ShareSDK: the five-argument showShare fills a
 * ShareParams of type SHARE_WEBPAGE and hands it to the WeChat platform, and the GroupShare
 * overload only unpacks its four fields into that call. One lazily created instance is shared by
 * all callers. Only failures reach the user, logged and shown as a centered toast posted to the
 * main thread.
 */
package com.vellanor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.vellanor.bean.group.GroupShare;

/**
 * Shares a web page (title, text, icon, link) to WeChat friends through ShareSDK. The content comes
 * from the callers, mostly from ja/user/v3/dyn/share/content.
 */
public class ShareController {
    private static final String TAG = "ShareController";
    private static ShareController instance;

    private ShareController() {
    }

    /**
     * Synchronized so that two threads asking at the same time before the first call still end up
     * with one instance.
     */
    public static synchronized ShareController getInstance() {
        if (instance == null) {
            instance = new ShareController();
        }
        return instance;
    }

    public void showShare(Context context, String title, String content, String iconUrl, String link) {
        Logger.d(TAG, "showShare() title=" + title + ",link=" + link);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(content);
        params.setImageUrl(iconUrl);
        params.setUrl(link);
        // The listener is set before share is called so that an error from this share is caught by
        // it.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, final Throwable throwable) {
                // The listener may be called off the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("share failed", throwable);
                        Toast.toastCenter("分享失败");
                    }
                });
            }
        });
        platform.share(params);
    }

    /**
     * share must not be null; its title, content, icon URL and link go, in that order, to the
     * matching parameters above.
     */
    public void showShare(Context context, GroupShare share) {
        showShare(context, share.getTitle(), share.getContent(), share.getIconUrl(), share.getLink());
    }
}
