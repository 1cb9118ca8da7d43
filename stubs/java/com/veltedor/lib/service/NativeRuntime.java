package com.veltedor.lib.service;

/**
 * Stand-in for the Bluetooth vendor library's class of the same name (the real library is not available): only the
 * members the app calls.
 */
public class NativeRuntime {
    private static final NativeRuntime INSTANCE = new NativeRuntime();

    public static NativeRuntime getInstance() {
        return INSTANCE;
    }

    /** The native keep-alive helper: there is none here, nothing runs */
    public void RunExecutable(String packageName, String libraryName, String helperName, String serviceName) {
    }

    public void startService(String serviceName, String rootPath) {
    }
}
