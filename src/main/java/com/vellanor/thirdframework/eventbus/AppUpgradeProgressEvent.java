package com.vellanor.thirdframework.eventbus;

/**
 * Download progress (percent) of an app upgrade, and whether the upgrade is mandatory.
 */
public class AppUpgradeProgressEvent {
    public int progress;
    public boolean isForceUpgrade;

    public AppUpgradeProgressEvent(int progress, boolean isForceUpgrade) {
        this.progress = progress;
        this.isForceUpgrade = isForceUpgrade;
    }
}
