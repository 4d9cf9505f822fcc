package com.vellanor.bean.login;

import com.vellanor.bean.base.SupperResult;

/**
 * Reply of the chat configuration lookup.
 */
public class HxResult extends SupperResult {

    private static final long serialVersionUID = 1L;

}
