/*
 * Carries one splash screen URL string with a matching getter and setter; it stays null until set.
 */
package com.vellanor.bean.home;

public class InitInfo {
    private String splash_screen_url;

    public String getSplash_screen_url() {
        return splash_screen_url;
    }

    public void setSplash_screen_url(String splash_screen_url) {
        this.splash_screen_url = splash_screen_url;
    }
}
