/*
 * Groups a phone number, a code and an introducer code, plus an optional wxAuthCode, into one
 * object built through either constructor.
 */
package com.vellanor.bean.login;

public class PhoneCodeObject {
    private String phone;
    private String code;
    private String introducerCode;
    private String wxAuthCode;

    /**
     * Leaves wxAuthCode null; use the four-argument constructor when that value is needed.
     */
    public PhoneCodeObject(String phone, String code, String introducerCode) {
        this.phone = phone;
        this.code = code;
        this.introducerCode = introducerCode;
    }

    /**
     * wxAuthCode has no getter or setter, so this constructor is the only place it is assigned.
     */
    public PhoneCodeObject(String phone, String code, String introducerCode, String wxAuthCode) {
        this.phone = phone;
        this.code = code;
        this.introducerCode = introducerCode;
        this.wxAuthCode = wxAuthCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIntroducerCode() {
        return introducerCode;
    }

    public void setIntroducerCode(String introducerCode) {
        this.introducerCode = introducerCode;
    }
}
