package com.chinamobile.bluetoothapi;

/**
 * Stand-in for the SE service vendor's SDK class of the same name (the real SDK is not available): the secure
 * element service over Bluetooth. No secure element is in reach here: it has no readers.
 */
public class ISEService {

    /** Told when the service is bound */
    public interface CallBack {
        void serviceConnected(ISEService service);
    }

    private boolean connected = true;

    public IReader[] getReaders() {
        return new IReader[0];
    }

    public boolean isConnected() {
        return connected;
    }

    public void shutdown() {
        connected = false;
    }
}
