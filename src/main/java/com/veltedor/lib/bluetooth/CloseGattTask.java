/*
 * Runnable that clears the connected flag and, when a gatt exists, closes it and drops both the
 * gatt and the connected device from the service.
 */
package com.veltedor.lib.bluetooth;

final class CloseGattTask implements Runnable {

    private BluetoothLeService service = null;

    CloseGattTask(BluetoothLeService s) { service = s; }

    @Override
    public final void run() {
        service.connectedFlag = false;
        if (service.mBluetoothGatt == null) {
            return;
        }
        service.mBluetoothGatt.close();
        service.mBluetoothGatt = null;
        service.connectedDevice = null;
    }

}
