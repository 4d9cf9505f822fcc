package com.vellanor.thirdframework.eventbus;

/**
 * Asks the visible order list to reload.
 */
public class OrderFragmentRefreshEvent {
}
