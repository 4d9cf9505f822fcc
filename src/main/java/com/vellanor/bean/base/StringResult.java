package com.vellanor.bean.base;

/**
 * Envelope whose data is a string (an Alipay order string ...).
 */
public class StringResult extends SupperResult {

    private static final long serialVersionUID = 1L;

    private String data;

    public String getData() {
        return data;
    }
}
