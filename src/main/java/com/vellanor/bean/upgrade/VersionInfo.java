/*
 * Read-only pair of a version string and its description text.
 */
package com.vellanor.bean.upgrade;

/**
 * A released app version.
 */
public class VersionInfo {

    private String version;
    private String description;

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }
}
