package com.veltedor.lib.ota;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Bluetooth vendor library's class of the same name (the real library is not available): only the
 * members the app calls.
 */
public class OTAService extends Service {

    /** Firmware update over the air: no device firmware can be written here, the service stops at once */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
