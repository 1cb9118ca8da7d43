package com.veltedor.lib.bluetooth;

import java.util.TimerTask;

/**
 * Stand-in for the Bluetooth vendor library's class of the same name (the real library is not available): only the
 * members the app calls.
 */
final class ServicesReadyTask extends TimerTask {

    private final BluetoothLeService service;

    ServicesReadyTask(BluetoothLeService service) {
        this.service = service;
    }

    /** The services are ready: tell the listener the link is up */
    @Override
    public void run() {
        new ConnectedNotifyTask(service).run();
    }
}
