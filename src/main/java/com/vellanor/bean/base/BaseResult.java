/*
 * Envelope whose data type T Gson can fill only when the caller passes the full generic type.
 */
package com.vellanor.bean.base;

/**
 * Envelope with a payload: {"statusCode":0,"msg":"...","data":...}.
 */
public class BaseResult<T> extends SupperResult {

    private static final long serialVersionUID = 1L;

    private T data;

    public T getData() {
        return data;
    }
}
