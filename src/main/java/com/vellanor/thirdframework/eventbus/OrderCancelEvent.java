package com.vellanor.thirdframework.eventbus;

/**
 * Posted after an order has been cancelled.
 */
public class OrderCancelEvent {
}
