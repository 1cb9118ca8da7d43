/*
 * Turns the Bluetooth stack's GATT events into state changes on the shared service and reports to
 * listeners. A connection event first cancels the connect and service timers. It then branches on
 * the status and on iLaunchState to choose the code sent to the data listener and whether the
 * state listener is asked to reconnect. iLaunchState is 0 after ConnectTask, 1 after
 * DisconnectTask and 2 after AutoConnectTask. A successful discovery hands the services to
 * findGattCharacteristics, and received values go to dispatchData. Each successful write sends the
 * next entry of pendingPackets, so packets go out one at a time.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.veltedor.lib.utils.LogPut;

/**
 * implements the transport callback for BLE communication with BluetoothGatt.
 * Handles the connection link and data transport for Bluetooth.
 */
final class GattCallback extends BluetoothGattCallback {

    private BluetoothLeService service = null;

    GattCallback(BluetoothLeService s) {
        service = s;
    }

    /**
     * Callback indicating when GATT client has connected/disconnected to/from a remote GATT server.
     *
     * @param gatt        GATT client
     * @param status      Status of the connect or disconnect operation：
     *                    BluetoothGatt#GATT_SUCCESS if the operation succeeds；
     * @param newState    Returns the new connection state. Can be one of
     *                    {@link BluetoothProfile#STATE_DISCONNECTED} or
     *                    {@link BluetoothProfile#STATE_CONNECTED}
     */
    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Any connection event ends the pending timeouts, so ConnectTimeoutTask does not run for
        // an attempt that has already been answered.
        if (service.connectTimer != null) {
            service.connectTimer.cancel();
            service.connectTimer.purge();
            service.connectTimer = null;
        }
        if (service.serviceTimer != null) {
            service.serviceTimer.cancel();
            service.serviceTimer.purge();
            service.serviceTimer = null;
        }
        LogPut.xrzPrint("====status=" + status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // A success event in either direction resets the retry count.
            service.reconnectAttempts = 0;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogPut.xrzPrint("STATE_CONNECTED==");
                // With a gatt present, setup continues in onServicesDiscovered after discovery.
                if (service.mBluetoothGatt != null) {
                    service.mBluetoothGatt.discoverServices();
                } else {
                    // Without a gatt, the saved address is connected again: through connect for
                    // launch state 0 and through internalInterfaceConnect otherwise.
                    if (service.iLaunchState == 0) {
                        service.connect(service.connectAddress);
                    } else {
                        service.internalInterfaceConnect(service.connectAddress);
                    }
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogPut.xrzPrint("STATE_DISCONNECTED==");
                service.servicesReady = false;
                service.close();
                try {
                    // This blocks the callback thread, so listener reports arrive at least two
                    // seconds after the disconnect.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (BTLinkerUtils.mblueToothDataListener != null) {
                    LogPut.xrzPrint("noCallBak==" + service.noCallBak);
                    // noCallBak is true when ConnectTask closed the previous gatt itself. The flag
                    // is then cleared here, and code 2 goes out only while blueSwitch is false.
                    if (!service.noCallBak) {
                        LogPut.xrzPrint("iLaunchState=D=" + service.iLaunchState);
                        // Launch state 1, a requested disconnect, gets code 0 with no reconnect.
                        // Any other state gets code 2, sets reconnectFlag and sends 0 to the state
                        // listener.
                        if (service.iLaunchState == 1) {
                            BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(0);
                            return;
                        }
                        BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(2);
                        if (BTLinkerUtils.mbleStateListener != null) {
                            service.reconnectFlag = true;
                            BTLinkerUtils.mbleStateListener.getbleConnectState(0);
                        }
                    } else {
                        service.noCallBak = false;
                        if (!BluetoothLeService.blueSwitch) {
                            BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(2);
                        }
                    }
                }
            }
        } else {
            // A failed status is handled according to which task started the attempt.
            LogPut.xrzPrint("disconnect errorCode==" + service.iLaunchState);
            if (service.iLaunchState == 0) {
                    // Each failed direct attempt increments reconnectAttempts until a success
                    // event resets it. When the gatt is already gone, nothing is closed or
                    // reported.
                    service.reconnectAttempts++;
                    if (service.mBluetoothGatt != null) {
                        BluetoothLeService.refreshGattCache(service.mBluetoothGatt, true);
                        service.close();
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // If servicesReady is false, the attempt reports code 6 and stops. If it
                        // is true, the flag is cleared and the attempt gets the same code 2 and
                        // reconnect request as the disconnect branch above.
                        if (!service.servicesReady) {
                            if (BTLinkerUtils.mblueToothDataListener != null) {
                                BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(6);
                            }
                            return;
                        } else if (service.servicesReady) {
                            service.servicesReady = false;
                            if (BTLinkerUtils.mblueToothDataListener != null) {
                                BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(2);
                                if (BTLinkerUtils.mbleStateListener != null) {
                                    service.reconnectFlag = true;
                                    BTLinkerUtils.mbleStateListener.getbleConnectState(0);
                                }
                            }
                        } else {
                            service.servicesReady = false;
                            if (BTLinkerUtils.mblueToothDataListener != null) {
                                BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(0);
                            }
                        }
                    }
            } else if (service.iLaunchState == 2) {
                // A failed auto-connect sets reconnectFlag, sends 2 to the state listener and
                // reports code 2.
                service.servicesReady = false;
                /**自动连接失败*/
                if (BTLinkerUtils.mbleStateListener != null) {
                    service.reconnectFlag = true;
                    BTLinkerUtils.mbleStateListener.getbleConnectState(2);
                }
                if (BTLinkerUtils.mblueToothDataListener != null) {
                    BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(2);
                }
            } else {/**连接失败*/
                // Launch state 1 and any other value end with code 0.
                service.servicesReady = false;
                if (BTLinkerUtils.mblueToothDataListener != null) {
                    BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(0);
                }
            }
        }
    }

    /**
     * Callback invoked when the list of remote services,
     * characteristics and descriptors for the remote device have been updated,
     * ie new services have been discovered.
     * 连接成功以后回调
     */
    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Finishing discovery also counts as an answer to the attempt, so the connect timeout is
        // cancelled here too.
        if (service.connectTimer != null) {
            service.connectTimer.cancel();
            service.connectTimer.purge();
            service.connectTimer = null;
        }
        LogPut.xrzPrint("onServicesDiscovered==" + status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // On success, the service list from getSupportedGattServices goes to
            // findGattCharacteristics; a failed discovery only reports code 0.
            BluetoothLeService.findGattCharacteristics(service, service.getSupportedGattServices());
        } else {
            if (BTLinkerUtils.mblueToothDataListener != null) {
                BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(0);
            }
        }
    }

    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        // An RSSI of 0 is dropped and never reaches the listener.
        if (rssi != 0) {
            if (BTLinkerUtils.mblueToothDataListener != null) {
                BTLinkerUtils.mblueToothDataListener.getBluetoothRSSI(rssi);
            }
        }
    }

    /**
     * Bluetooth receipt callback
     */
    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Notifications and successful reads share one route: the value bytes go to dispatchData
        // under the same data-available action, so receivers cannot tell them apart.
        BluetoothLeService.dispatchData(service, "com.xinruizhi.bluetooth.BLUETOOTH_DATA_AVAILABLE", characteristic.getValue());
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Failed reads are dropped without any report.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothLeService.dispatchData(service, "com.xinruizhi.bluetooth.BLUETOOTH_DATA_AVAILABLE", characteristic.getValue());
        }
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Data send was successful
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // pendingPackets acts as a queue whose head is the packet just written. With A, B and
            // C queued, success on A removes it and writes B, and success on C empties the list so
            // writing stops. On a failed status the head stays queued and no further write is
            // started here.
            service.pendingPackets.remove(0);
            if (!service.pendingPackets.isEmpty()) {
                service.WriteToDevice(service.pendingPackets.get(0));
            }
        }
    }

}
