package com.vellanor.thirdframework.eventbus;

/**
 * Posted when the user follows or unfollows a cookbook.
 */
public class CookAttentionEvent {
}
