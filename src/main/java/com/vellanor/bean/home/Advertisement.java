package com.vellanor.bean.home;

/**
 * One ad: picture, title, link (an app route or a web url) and price; adPosition orders the
 * ads of a block.
 */
public class Advertisement {

    private Integer adPosition;
    private String title;
    private String image;
    private String url;
    private String price;

    public Integer getAdPosition() {
        return adPosition;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getPrice() {
        return price;
    }
}
