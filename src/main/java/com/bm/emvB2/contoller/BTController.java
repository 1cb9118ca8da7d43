/*
 * Puts a device connection manager and an EMV JNI service behind one object. The connection
 * methods forward to the DeviceConnManager taken from ConnUtils in the constructor, and the EMV
 * methods forward to an EmvJNIService the constructor creates. Every method passes its arguments
 * through and returns the callee's result unchanged, so the int codes from the JNI calls reach the
 * caller as they are.
 */
package com.bm.emvB2.contoller;

import android.content.Context;

import com.newland.emv.jni.service.EmvJNIService;
import com.newland.emv.jni.type.capk;
import com.newland.emv.jni.type.emv_oper;
import com.newland.emv.jni.type.emv_opt;
import com.newland.me.ConnUtils;
import com.newland.me.DeviceConnManager;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.conn.BluetoothConnectListener;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;

/**
 * Holds no state of its own beyond the two delegates built in the constructor.
 */
public class BTController {

    private EmvJNIService emvJNIService;

    private DeviceConnManager deviceManager;

    private DeviceLogger logger = DeviceLoggerFactory.getLogger(BTController.class);

    public void init(Context context, String name, DeviceConnParams connParams, DeviceEventListener<ConnectionCloseEvent> connectionCloseEventListener) {
        deviceManager.init(context, name, connParams, connectionCloseEventListener);
    }

    /**
     * 构造该管理类实例
     */
    public static BTController getInstance() {
        // Builds a new controller on each call, so callers do not share one instance or its
        // EmvJNIService.
        return new BTController();
    }

    /**
     * Throws whatever the device manager's connect throws; the listener is passed through
     * untouched.
     */
    public void connect(BluetoothConnectListener bluetoothConnectListener) throws Exception {
        deviceManager.connect(bluetoothConnectListener);
    }

    public void disConnect() {
        deviceManager.disconnect();
    }

    public void destroy() {
        deviceManager.destroy();
    }

    /**
     * 构造函数
     */
    public BTController() {
        // Both delegates are set here, before any other method can run, so the forwarding methods
        // never see them null.
        deviceManager = ConnUtils.getDeviceManager();
        emvJNIService = new EmvJNIService();
    }

    public String fetchEmvVersion_jni() {
        return emvJNIService.jniemvgetVersion();
    }

    /**
     * Prints a marker line to standard output, then returns the JNI result code as it is.
     */
    public int emvInitialize_jni(String path, emv_oper emvOper) {
        System.out.println("-----------emvInitialize_jni--------------");
        return emvJNIService.jniemvInitialize(path, emvOper);
    }

    /**
     * The job value goes to the JNI call as given; this class does not check its range.
     */
    public int doCapublicKey_jni(capk _capk, int job) {
        System.out.println("-----------doCapublicKey_jni--------------");
        return emvJNIService.jniemvOperCAPK(_capk, job);
    }

    public int emvStart_jni(emv_opt _emvOpt) {
        return emvJNIService.jniemvStart(_emvOpt);
    }

}
