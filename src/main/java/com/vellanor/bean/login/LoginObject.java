package com.vellanor.bean.login;

/**
 * Re-login request: user name (phone) and the pass returned by an earlier login.
 */
public class LoginObject {

    private String user;
    private String pass;

    public LoginObject(String user, String pass) {
        this.user = user;
        this.pass = pass;
    }

    public String getUser() {
        return user;
    }

    public String getPass() {
        return pass;
    }
}
