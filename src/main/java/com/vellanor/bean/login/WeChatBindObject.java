/*
 * Pairs a commonStr value with a token string; both are plain fields with getters and setters and
 * no checks.
 */
package com.vellanor.bean.login;

public class WeChatBindObject {
    private String commonStr;

    public String getCommonStr() {
        return commonStr;
    }

    public void setCommonStr(String commonStr) {
        this.commonStr = commonStr;
    }

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
