/*
 * Write-only feedback request: content and type are set through setters, then sent.
 */
package com.vellanor.bean.other;

/**
 * Feedback sent by the user.
 */
public class Suggestion {

    private String content;
    private int type;

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
