/*
 * Runnable that opens a GATT connection with autoConnect enabled. It first refreshes the cache of
 * any existing gatt on the shared service, closes that gatt and drops it.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothDevice;

final class AutoConnectTask implements Runnable {

    private BluetoothLeService service = null;
    private final BluetoothDevice device;

    AutoConnectTask(BluetoothLeService s, final BluetoothDevice pDevice) {
        service = s;
        device = pDevice;
    }

    @Override
    public final void run() {
        if (service.mBluetoothGatt != null) {
            try {
                BluetoothLeService.refreshGattCache(service.mBluetoothGatt, true);
                service.mBluetoothGatt.close();
                service.mBluetoothGatt = null;
            } catch (Exception e) {
            }
        }
        // Launch state 2 is set before connectGatt, so GattCallback treats this attempt's
        // callbacks as an auto-connect.
        service.iLaunchState = 2;
        service.mBluetoothGatt = device.connectGatt(service.context, true, service.gattCallback);
    }

}
