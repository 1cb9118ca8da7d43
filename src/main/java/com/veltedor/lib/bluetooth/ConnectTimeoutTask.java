/*
 * Timer task that ends a connection attempt. It refreshes the gatt cache, closes the service and
 * reports code 5 only for launch state 0. It then cancels and discards the service's connect
 * timer.
 */
package com.veltedor.lib.bluetooth;

import java.util.TimerTask;

final class ConnectTimeoutTask extends TimerTask {

    private BluetoothLeService service = null;

    ConnectTimeoutTask(BluetoothLeService s) { service = s; }

    @Override
    public final void run() {
        BluetoothLeService.refreshGattCache(service.mBluetoothGatt, true);
        service.close();
        if (BTLinkerUtils.mblueToothDataListener != null) {
            if(service.iLaunchState == 0) {
                BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(5);
            }
        }
        if (service.connectTimer != null) {
            service.connectTimer.cancel();
            service.connectTimer.purge();
            service.connectTimer = null;
        }
    }

}
