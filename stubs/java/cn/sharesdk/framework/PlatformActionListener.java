// Stand-in for ShareSDK (not served here): hears how a platform action (sign-in, share) ended.
package cn.sharesdk.framework;

public interface PlatformActionListener {
    void onError(Platform platform, int action, Throwable throwable);
}
