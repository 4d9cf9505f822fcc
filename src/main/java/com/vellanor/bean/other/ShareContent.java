/*
 * Getter-only share payload of title, text, icon url and link, all strings set when the object is
 * filled.
 */
package com.vellanor.bean.other;

/**
 * What to share: title, text, icon and link.
 */
public class ShareContent {

    private String title;
    private String content;
    private String iconUrl;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLink() {
        return link;
    }
}
