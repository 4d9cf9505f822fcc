/*
 * Response wrapper that adds an OpenGroupResult, named data, to what SupperResult carries.
 */
package com.vellanor.bean.group;

import com.vellanor.bean.base.SupperResult;

public class OpenGroupResultData extends SupperResult {
    private OpenGroupResult data;

    public OpenGroupResult getData() {
        return data;
    }

    public void setData(OpenGroupResult data) {
        this.data = data;
    }
}
