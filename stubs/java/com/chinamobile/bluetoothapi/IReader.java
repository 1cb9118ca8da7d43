package com.chinamobile.bluetoothapi;

/**
 * Stand-in for the secure element vendor's SDK class of the same name (the real SDK is not available): only the
 * members the app calls. No secure element is in reach (ISEService has no readers), so none of these is ever made.
 */
public class IReader {
    public ISession openSession() {
        return new ISession();
    }
}
