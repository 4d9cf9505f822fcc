package com.vellanor.bean.other;

/**
 * Request carrying a page url.
 */
public class UrlData {

    private String url;

    public UrlData(String url) {
        this.url = url;
    }
}
