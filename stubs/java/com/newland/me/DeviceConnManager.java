package com.newland.me;

import com.newland.mtype.conn.DeviceConnParams;

import android.content.Context;

import com.landicorp.android.landibandb3sdk.LDStandinBand;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.conn.BluetoothConnectListener;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.bluetooth.BlueToothBLEConnParams;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): connects to the
 * in-memory stand-in bracelet (LDStandinBand.device) when it is there with the address given to init; else the
 * connect fails (no device found). A disconnect is reported to the connect's listener as (false, 0).
 */
public class DeviceConnManager {

    public enum DeviceConnState {
        CONNECTED, DISCONNECTED
    }

    private String address;
    private DeviceEventListener<ConnectionCloseEvent> closeListener;
    private Device device;
    private BluetoothConnectListener connectListener;

    public void init(Context context, DeviceDriver driver, BlueToothBLEConnParams params,
                     DeviceEventListener<ConnectionCloseEvent> closeListener) {
        this.address = params.getAddress();
        this.closeListener = closeListener;
    }

    public void init(Context context, String driverName, com.newland.mtype.conn.DeviceConnParams params,
                     DeviceEventListener<ConnectionCloseEvent> closeListener) {
        init(context, (DeviceDriver) null, (BlueToothBLEConnParams) params, closeListener);
    }

    public void destroy() {
        disconnect();
    }

    /** Reports (true, 0) when connected, (false, 1) when no such device answers */
    public void connect(BluetoothConnectListener listener) {
        LDStandinBand band = LDStandinBand.device;
        connectListener = listener;
        if (band != null && address != null && address.equalsIgnoreCase(band.address)) {
            device = new Device(band);
            listener.isConnected(true, 0);
        } else {
            device = null;
            listener.isConnected(false, 1);
        }
    }

    public Device getDevice() {
        return device;
    }

    public DeviceConnState getDeviceConnState() {
        return device != null ? DeviceConnState.CONNECTED : DeviceConnState.DISCONNECTED;
    }

    public void disconnect() {
        if (device != null) {
            device.destroy();
            device = null;
            if (closeListener != null) {
                closeListener.onEvent(new ConnectionCloseEvent(), closeListener.getUIHandler());
            }
            connectListener.isConnected(false, 0);
        }
    }
}
