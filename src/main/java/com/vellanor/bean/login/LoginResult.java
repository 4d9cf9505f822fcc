package com.vellanor.bean.login;

import com.vellanor.bean.base.SupperResult;

/**
 * Reply of a login: the session token, the user type (0 buyer, 1 dealer) and the pass for later
 * re-login.
 */
public class LoginResult extends SupperResult {

    private static final long serialVersionUID = 1L;

    private String token;
    private int type;
    private String pass;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public String getPass() {
        return pass;
    }
}
