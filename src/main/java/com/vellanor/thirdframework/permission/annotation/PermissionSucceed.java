/*
 * Runtime-retained method marker whose requestCode selects the callback that runs when all
 * requested permissions are granted.
 */
package com.vellanor.thirdframework.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 授权成功
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionSucceed {
    int requestCode();
}
