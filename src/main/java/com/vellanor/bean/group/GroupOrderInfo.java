package com.vellanor.bean.group;

import com.vellanor.bean.base.SupperResult;

/**
 * Reply of the group order lookup; callers read only the envelope.
 */
public class GroupOrderInfo extends SupperResult {

    private static final long serialVersionUID = 1L;

}
