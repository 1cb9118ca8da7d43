/*
 * Holds one compile-time boolean constant, fixed to true.
 */
package com.chinamobile.resource;

public final class DebugFlags {

    public static final boolean debug = true;
}
