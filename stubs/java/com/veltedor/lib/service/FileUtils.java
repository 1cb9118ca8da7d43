package com.veltedor.lib.service;

/**
 * Stand-in for the Bluetooth vendor library's class of the same name (the real library is not available): only the
 * members the app calls.
 */
public class FileUtils {
    /** The library's working directory */
    public static String createRootPath() {
        return System.getProperty("java.io.tmpdir");
    }
}
