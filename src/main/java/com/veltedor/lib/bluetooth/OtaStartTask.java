package com.veltedor.lib.bluetooth;

import android.content.Context;
import android.content.Intent;

import com.veltedor.lib.ota.OTAService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Starts the OTA service once the BLE link is no longer up.
 */
final class OtaStartTask extends TimerTask {

    private final Timer timer;
    private BTLinkerUtils utils;
    private final Context context;
    private final String address;
    private final String firmwarePath;

    OtaStartTask(BTLinkerUtils utils, Timer timer, Context context, String address, String firmwarePath) {
        super();
        this.utils = utils;
        this.timer = timer;
        this.context = context;
        this.address = address;
        this.firmwarePath = firmwarePath;
    }

    @Override
    public final void run() {
        // Runs on the Timer thread. It waits until the GATT link is no longer reported ready.
        if (!utils.internalInterfaceGetBleState()) {

            // The timer is cancelled on the first run that sees the link down, so the OTA service
            // is started only once.
            timer.cancel();
            utils.otaIntent = new Intent(context, OTAService.class);

            // The extra keys follow the Nordic DFU library naming that OTAService reads; the
            // firmware is given as a zip file path.
            utils.otaIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", address);
            utils.otaIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/zip");
            utils.otaIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", 0);

            utils.otaIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", firmwarePath);
            // The bond is not kept during the update.
            utils.otaIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_KEEP_BOND", false);

            context.startService(utils.otaIntent);

        }
    }
}
