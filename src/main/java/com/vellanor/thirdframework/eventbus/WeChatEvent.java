package com.vellanor.thirdframework.eventbus;

/**
 * A WeChat or H5 login step, named by type ("sendCode", "hideLoading", "BindPhone", "Login"),
 * with the token the page handed over where there is one.
 */
public class WeChatEvent {
    private String type;
    private String token;

    public WeChatEvent(String type) {
        this.type = type;
    }

    public WeChatEvent(String type, String token) {
        this.type = type;
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }
}
