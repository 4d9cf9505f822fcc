package com.vellanor.bean.base;

/**
 * Envelope of a call whose data is a string; the only caller reads just the envelope.
 */
public class StringResult extends SupperResult {

    private static final long serialVersionUID = 1L;
}
