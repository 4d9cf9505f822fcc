/*
 * Turns a Baidu locType failure code into a Chinese message with one switch.
 */
package com.vellanor.thirdframework.baidumap;

/**
 * User-facing text for the failure codes of BDLocation.getLocType() (Baidu location SDK).
 */
public class LocTypeCode {

    public static String getStatusMsg(int locType) {
        switch (locType) {
            case 62:
                return "无法获取有效定位依据，请检查网络或GPS是否开启";
            case 63:
            case 68:
                return "网络异常，请检查网络后重试";
            case 67:
                return "离线定位失败";
            case 162:
                return "定位请求解析失败";
            case 167:
                return "服务端定位失败，请检查是否允许获取位置信息";
            default:
                // Codes not listed above land here: 501 through 700 inclusive share one message,
                // so 700 gets it while 701 gets the generic failure text.
                if (locType >= 501 && locType <= 700) {
                    return "定位服务验证失败";
                }
                return "定位失败";
        }
    }
}
