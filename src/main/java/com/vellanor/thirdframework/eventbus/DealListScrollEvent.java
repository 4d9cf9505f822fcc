package com.vellanor.thirdframework.eventbus;

/**
 * Posted by a category deal list when it returns to the top or is pulled up past its threshold.
 */
public class DealListScrollEvent {
    public enum ScrollType {
        TOP, PULL_UP
    }

    public ScrollType scrollType;

    public DealListScrollEvent(ScrollType scrollType) {
        this.scrollType = scrollType;
    }
}
