package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.veltedor.lib.devices.DevicesList;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * bluetooth Service
 * use]:call BTLinkerUtils-connect OR  call BTLinkerUtils-reConnectToDevice<br>
 * call back to set BlueToothStateCallback ,You'll get the current link state<br>
 * call back to set BlueToothDataListener ,When you receive the data you will get<br>
 */
public class BluetoothLeService {
    /**
     * Bluetooth status has been updated
     */
    public final static String BLUETOOTH_STATE_CHANGED = BluetoothAdapter.ACTION_STATE_CHANGED;
    /**
     * Bluetooth connection is disconnected
     */
    public final static String BLUETOOTH_GATT_DISCONNECTED = "com.xinruizhi.bluetooth.BLUETOOTH_GATT_DISCONNECTED";
    /**
     * New Bluetooth data available
     */
    public final static String BLUETOOTH_DATA_AVAILABLE = "com.xinruizhi.bluetooth.BLUETOOTH_DATA_AVAILABLE";
    public final static String EXTRA_DATA = "com.xinruizhi.bluetooth.EXTRA_DATA";
    public final static String SCAN_BLUETOOTH_SERVICE_SUCCESS = "com.xinruizhi.bluetooth.SCAN_SERVICE_SUCCESS";
    public final static String SCAN_BLUETOOTH_SERVICE_FAIL = "com.xinruizhi.bluetooth.SCAN_BLUETOOTH_SERVICE_FAIL";

    private BluetoothManager bluetoothManager;
    public BluetoothAdapter mBluetoothAdapter;
    public BluetoothGatt mBluetoothGatt;
    /**
     * Standard Client Characteristic Configuration descriptor; writing it is what makes the
     * peripheral send notifications.
     */
    private UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static boolean blueSwitch = true;

    /**
     * Set only by findGattCharacteristics, once both the write and the notify characteristics
     * exist.
     */
    boolean servicesReady;
    BluetoothDevice connectedDevice;
    String connectAddress;
    Timer serviceTimer, connectTimer;
    boolean connectedFlag;


    UUID serviceUuid = UUID.fromString("00008FFF-1212-EFDE-1523-785FEABCD123"),
            writeCharUuid = UUID.fromString("00008FFA-1212-EFDE-1523-785FEABCD123"),
            notifyCharUuid = UUID.fromString("00008FFB-1212-EFDE-1523-785FEABCD123");
    public BluetoothGattCharacteristic mWriteCharacteristic,
            mNotifyCharacteristic;
    boolean writeCharReady, notifyCharReady;


    Context context = null;

    int reconnectAttempts = 0;

    ArrayList<byte[]> pendingPackets = new ArrayList<byte[]>();

    public boolean mActiveConnection = false;
    public boolean mbeginOTA = false;
    public boolean noCallBak = false;
    public int iLaunchState = 0;
    public boolean reconnectFlag = true;

    final BluetoothGattCallback gattCallback = new GattCallback(this);

    /**
     * Calls the hidden BluetoothGatt.refresh through reflection to drop cached services; any
     * failure is ignored, and b is not read.
     */
    static void refreshGattCache(BluetoothGatt gatt, boolean b) {
        BluetoothGatt localBluetoothGatt = gatt;
        /**
         * 刷新Gatt
         */
        try {
            Method localMethod = localBluetoothGatt.getClass().getMethod(
                    "refresh");
            if (localMethod != null) {
                ((Boolean) localMethod.invoke(gatt)).booleanValue();
            }

        } catch (Exception localException) {

        }

    }

    /**
     * Formats received bytes as hex and hands them to the data listener.
     */
    static void dispatchData(BluetoothLeService service, String action, byte[] data) {
        new Intent(action);
        // Empty or null data never reaches the listener. Each byte is printed as two hex digits
        // plus a space, e.g. {0x01, 0xFF} gives "01 FF ".
        if (data != null && data.length > 0) {
            StringBuilder stringBuilder = new StringBuilder(data.length);
            for (byte byteChar : data) {
                stringBuilder.append(String.format("%02X ", byteChar));
            }
            if (BTLinkerUtils.mblueToothDataListener != null) {
                BTLinkerUtils.mblueToothDataListener.getBluetoothData(stringBuilder.toString());
            }
        }
    }

    /**
     * Looks up the write and notify characteristics of the device service and
     * marks the services ready once both are found.
     */
    static void findGattCharacteristics(BluetoothLeService service, List<BluetoothGattService> gattServices) {
        if (gattServices == null) {
            return;
        }
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
            // Only the vendor service is examined; characteristics of other services are skipped.
            if (service.serviceUuid.equals(gattService.getUuid())) {
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    if (service.writeCharUuid.equals(characteristic.getUuid())) {
                        service.mWriteCharacteristic = characteristic;
                        service.writeCharReady = true;
                    } else if (service.notifyCharUuid.equals(characteristic.getUuid())) {
                        // Notifications are enabled as soon as the notify characteristic is found,
                        // before the ready flags are checked.
                        service.setCharacteristicNotification(characteristic, true);
                        service.mNotifyCharacteristic = characteristic;
                        service.notifyCharReady = true;
                    }
                }
                // ServicesReadyTask runs 500 ms after both characteristics are found, not
                // immediately.
                if (service.writeCharReady && service.notifyCharReady) {
                    service.servicesReady = true;
                    service.serviceTimer = new Timer();
                    service.serviceTimer.schedule(new ServicesReadyTask(service), 500);
                }
            }
        }
    }

    /**
     * Returns true when the device is already unbonded, and also when the reflective removeBond
     * call completes, whatever it returned; returns false only on exception.
     */
    private static boolean removeBond(BluetoothDevice mBluetoothDevice) {
        if (mBluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            return true;
        }
        boolean flag = false;
        try {
            //通过反射获取removeBond方法
            Method removeBondMethod = mBluetoothDevice.getClass().getMethod("removeBond");
            if (removeBondMethod != null) {
                ((Boolean) removeBondMethod.invoke(mBluetoothDevice)).booleanValue();
            }
            flag = true;
        } catch (Exception e) {

        }
        return flag;

    }


    /**
     * The RSSI value arrives asynchronously through the GATT callback, not as a return value.
     */
    public void GetRSSI() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.readRemoteRssi();
        }
    }

    public boolean RegetService() {
        if (mBluetoothGatt != null) {
            // Returns only whether discovery started; the services arrive later through the GATT
            // callback.
            return mBluetoothGatt.discoverServices();
        }
        return false;
    }

    public boolean WriteToDevice(byte[] intintArray) {
        if (mWriteCharacteristic == null) {
            return false;
        }
        if ((mWriteCharacteristic.getProperties() | BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
            // The value is staged on the characteristic first; writeCharacteristic sends whatever
            // value it currently holds.
            mWriteCharacteristic.setValue(intintArray);
            return writeCharacteristic(mWriteCharacteristic);
        } else {
            return false;
        }
    }


    public void close() {
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(new CloseGattTask(this));
    }


    /**
     * The GATT connection is opened on the main thread. Returning true only means the task was
     * posted.
     */
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {

            return false;
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {

            return false;
        }
        removeBond(device);
        DevicesList.getConnectTime();
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(new ConnectTask(this, device, address));
        // The 30 s timeout is scheduled only when connectTimer is null, so repeated connects do
        // not stack timeouts.
        if (connectTimer == null) {
            connectTimer = new Timer();
            mConnectTimeout();
        }
        return true;
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public void disconnect() {
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(new DisconnectTask(this));
        return;
    }


    public List<BluetoothDevice> getConnectedDevice() {
        return bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
    }


    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null)
            return null;

        return mBluetoothGatt.getServices();
    }


    public boolean initialize(Context con) {
        // The context is stored before the checks, so the main-looper posts still have a context
        // even when initialize returns false.
        context = con;
        // For API level 18 and above, get a reference to BluetoothAdapter
        // through
        // BluetoothManager.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) con
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return false;
            }
        }

        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        }

        return true;
    }


    /**
     * Unlike connect, no timeout timer is started, and connectedDevice and connectAddress are set
     * before the link is up.
     */
    public boolean internalInterfaceConnect(final String address) {
        Log.i("xju", "internalInterfaceConnect");
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        final BluetoothDevice device = mBluetoothAdapter
                .getRemoteDevice(address);

        if (device == null) {
            return false;
        }
        removeBond(device);
        DevicesList.getConnectTime();
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(new AutoConnectTask(this, device));

        connectedDevice = device;
        connectAddress = address;

        return true;
    }


    public void mConnectTimeout() {
        TimerTask task = new ConnectTimeoutTask(this);
        connectTimer.schedule(task, 30000);

    }


    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }

        mBluetoothGatt.readCharacteristic(characteristic);
    }


    public void setCharacteristicNotification(
            BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }

        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        BluetoothGattDescriptor descriptor = characteristic
                .getDescriptor(clientConfigUuid);
        // Setting local notification alone is not enough; the peripheral only sends notifications
        // once this descriptor value is written.
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mBluetoothGatt.writeDescriptor(descriptor);

    }


    public boolean writeCharacteristic(BluetoothGattCharacteristic mWr) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return false;
        }
        return mBluetoothGatt.writeCharacteristic(mWr);
    }


    public void writeData(ArrayList<byte[]> vals) {
        // vals must not be empty, because get(0) throws on an empty list. Only the first packet is
        // written here.
        pendingPackets = vals;
        WriteToDevice(pendingPackets.get(0));
    }
}
