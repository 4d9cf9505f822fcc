package com.vellanor.bean.base;

import java.io.Serializable;

/**
 * Envelope every server reply shares: {"statusCode":0,"msg":"..."}. statusCode 0 means success;
 * other codes are read by the callers (1, 2, 3, 4, 9, 402 ...).
 */
public class SupperResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int statusCode;
    private String msg;

    public boolean isSuccess() {
        return statusCode == 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }
}
