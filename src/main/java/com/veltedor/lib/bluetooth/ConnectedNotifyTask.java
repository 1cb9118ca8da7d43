/*
 * Timer task that clears the write-ready, notify-ready, active-connection and noCallBak flags. It
 * then reports code 1 for launch state 0 or code 4 for launch state 2; in any other state it
 * reports nothing.
 */
package com.veltedor.lib.bluetooth;

import com.veltedor.lib.utils.LogPut;

import java.util.TimerTask;

final class ConnectedNotifyTask extends TimerTask {

    private BluetoothLeService service = null;

    ConnectedNotifyTask(BluetoothLeService s) { service = s; }

    @Override
    public final void run() {
        service.writeCharReady = false;
        service.notifyCharReady = false;
        service.mActiveConnection = false;
        service.noCallBak = false;
        LogPut.xrzPrint("连接成功====iLaunchState");
        if (BTLinkerUtils.mblueToothDataListener != null) {
            if(service.iLaunchState == 0) {
                BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(1);
                return;
            }
            if (service.iLaunchState == 2) {
                BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(4);
            }
        }
    }

}
