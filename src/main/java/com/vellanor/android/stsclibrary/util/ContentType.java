package com.vellanor.android.stsclibrary.util;

/**
 * content_type of a page record: what kind of content the page showed.
 */
public enum ContentType {
    DEAL(1),
    COOKBOOK(2),
    ARTICLES(3);

    private final int value;

    ContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
