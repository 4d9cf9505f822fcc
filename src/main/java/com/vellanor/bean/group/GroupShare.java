package com.vellanor.bean.group;

/**
 * What to share for a group buy: title, text, icon and link.
 */
public class GroupShare {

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
