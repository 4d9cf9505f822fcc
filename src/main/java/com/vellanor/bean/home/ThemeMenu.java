package com.vellanor.bean.home;

import java.util.List;

/**
 * Themed icons for the bottom tabs.
 */
public class ThemeMenu {

    private List<MenuLogo> logos;

    public List<MenuLogo> getLogos() {
        return logos;
    }
}
