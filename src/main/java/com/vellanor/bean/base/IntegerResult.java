package com.vellanor.bean.base;

/**
 * Envelope whose data is a number (a cart count, a new state ...).
 */
public class IntegerResult extends SupperResult {

    private static final long serialVersionUID = 1L;

    private int data;

    public int getData() {
        return data;
    }
}
