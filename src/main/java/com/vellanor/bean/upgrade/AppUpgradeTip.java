package com.vellanor.bean.upgrade;

/**
 * Whether a newer app version exists: its info, the apk url, and whether to remind or force.
 */
public class AppUpgradeTip {

    private VersionInfo lastVersionInfo;
    private String url;
    private boolean upgradeReminder;
    private boolean mandatoryUpgrade;

    public VersionInfo getLastVersionInfo() {
        return lastVersionInfo;
    }

    public String getUrl() {
        return url;
    }

    public boolean isUpgradeReminder() {
        return upgradeReminder;
    }

    public boolean isMandatoryUpgrade() {
        return mandatoryUpgrade;
    }
}
