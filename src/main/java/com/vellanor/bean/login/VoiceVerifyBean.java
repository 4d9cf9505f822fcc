package com.vellanor.bean.login;

/**
 * Request for a voice verification code.
 */
public class VoiceVerifyBean {

    private String phone;
    private String deviceId;

    public VoiceVerifyBean(String phone, String deviceId) {
        this.phone = phone;
        this.deviceId = deviceId;
    }
}
