package com.vellanor.bean.base;

import java.util.List;

/**
 * Envelope whose data is a plain list, with no paging fields.
 */
public class SimpleListResult<T> extends SupperResult {

    private static final long serialVersionUID = 1L;

    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
