/*
 * Serializable category tree node: each Category holds its children as more Category objects,
 * nested to any depth. setId and setName are the only setters, enough to build entries in the app.
 */
package com.vellanor.bean.other;

import java.io.Serializable;
import java.util.List;

/**
 * A deal category with its sub-categories. The screens add entries with id -1 (more) and -2
 * (fold) themselves.
 */
public class Category implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int parentId;
    private String name;
    private String iconUrl;
    private String gray_icon_url;
    /**
     * Can be null or empty for a leaf; walking the tree has to check for that.
     */
    private List<Category> children;

    public int getId() {
        return id;
    }

    /**
     * With setName, this lets screens build a plain local Category.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getGray_icon_url() {
        return gray_icon_url;
    }

    public List<Category> getChildren() {
        return children;
    }
}
