package com.fenvetix.platform.watch.adapter;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public enum WatchType {
    FENVETIX_B1, FENVETIX_B2, FENVETIX_B3
}
