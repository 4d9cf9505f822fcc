/*
 * Holds one custom permission name under the app's package namespace.
 */
package com.vellanor;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.vellanor.permission.JPUSH_MESSAGE";
    }
}
