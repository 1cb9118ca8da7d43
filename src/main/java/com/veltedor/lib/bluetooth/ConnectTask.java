/*
 * Runnable for a direct, non-auto GATT connection. It records the target device and address on the
 * service and tears down any previous gatt. It then clears the OTA flag, sets launch state 0 and
 * stores the gatt returned by connectGatt.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothDevice;

final class ConnectTask implements Runnable {

    private BluetoothLeService service = null;
    private final BluetoothDevice device;
    private final String deviceAddress;

    ConnectTask(BluetoothLeService s, final BluetoothDevice pDevice, String addr) {
        service = s;
        device = pDevice;
        deviceAddress = addr;
    }

    @Override
    public final void run() {
        service.connectedDevice = device;
        service.connectAddress = deviceAddress;
        if (service.mBluetoothGatt != null) {
            try {
                // Raised so that a disconnect callback for the old gatt takes GattCallback's
                // noCallBak branch instead of its normal reports.
                service.noCallBak = true;
                service.servicesReady = false;
                BluetoothLeService.refreshGattCache(service.mBluetoothGatt, true);
                service.mBluetoothGatt.close();
                service.mBluetoothGatt = null;
            } catch (Exception e) {
            }
        }
        service.mbeginOTA = false;
        service.iLaunchState = 0;
        service.mBluetoothGatt = device.connectGatt(service.context, false, service.gattCallback);
    }

}
