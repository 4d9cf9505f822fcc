/*
 * Wraps one commonStr value, which is set only by the constructor and never changed afterwards.
 */
package com.vellanor.bean.login;

public class WeChatCodeBean {
    private String commonStr;

    public WeChatCodeBean(String commonStr) {
        this.commonStr = commonStr;
    }
}
