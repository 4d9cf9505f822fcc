package com.vellanor.bean.home;

/**
 * Icons of one bottom tab: url unselected, curl selected; location is the tab number from 1.
 */
public class MenuLogo {

    private int location;
    private String url;
    private String curl;

    public int getLocation() {
        return location;
    }

    public String getUrl() {
        return url;
    }

    public String getCurl() {
        return curl;
    }
}
