package com.vellanor.bean.base;

/**
 * Reply of the WeChat auto-login: data.token on success, statusCode 402 when the WeChat account
 * has no phone bound yet.
 */
public class WeChatResult extends SupperResult {

    private static final long serialVersionUID = 1L;

    private WeChatData data;

    public WeChatData getData() {
        return data;
    }

    public static class WeChatData {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
