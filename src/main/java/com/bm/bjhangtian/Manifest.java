/*
 * Declares the app's custom permission name as a constant under Manifest.permission.
 */
package com.bm.bjhangtian;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.bm.bjhangtian.permission.JPUSH_MESSAGE";
    }
}
