/*
 * Numbers a cart operation; ADD, sent as 1, is the only one.
 */
package com.vellanor.android.stsclibrary.util;

/**
 * op_type of a cart record.
 */
public enum OperationType {
    ADD(1);

    private final int value;

    OperationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
