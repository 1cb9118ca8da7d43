/*
 * Runnable that requests a disconnect. With no adapter or no gatt it reports code 0 at once.
 * Otherwise it sets launch state 1, so GattCallback reports code 0 when the disconnect event
 * arrives, whatever its status.
 */
package com.veltedor.lib.bluetooth;

final class DisconnectTask implements Runnable {

    private BluetoothLeService service = null;

    DisconnectTask(BluetoothLeService s) { service = s; }

    @Override
    public final void run() {
        service.noCallBak = false;
        service.connectedFlag = false;
        if (service.mBluetoothAdapter == null || service.mBluetoothGatt == null) {
            if (BTLinkerUtils.mblueToothDataListener != null) {
                BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(0);
            }
            return;
        }
        service.iLaunchState = 1;
        service.mBluetoothGatt.disconnect();
    }

}
