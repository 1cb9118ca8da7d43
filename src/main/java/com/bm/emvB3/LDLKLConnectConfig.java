/*
 * Keeps the address of the connected Bluetooth device in a private SharedPreferences file, reached
 * through a lazily created process-wide instance. createInstance must run before getInstance
 * returns anything but null. The three address methods all use the same file and key.
 */
package com.bm.emvB3;

import android.content.Context;
import android.content.SharedPreferences;

public class LDLKLConnectConfig {

	private final String TAG = this.getClass().getSimpleName();
	/**
	 * The preference file is named after the class's simple name, so renaming the class switches
	 * to a new, empty file.
	 */
	private final String FILE_NAME = TAG;

	private final int mPreferencesModel = Context.MODE_PRIVATE;
	/** 记录连接上的设备地址 **/
	private final String BLE_DEVICE_ADDRESS_KEY = "LD_LKL_DEVICE_ADDRESS_KEY";

	private Context mContext;
	private static Object mLock = new Object();
	private static LDLKLConnectConfig mReconnectConfig;

	private LDLKLConnectConfig(Context context) {
		mContext = context;
	}

	/**
	 * The first context passed wins; later calls return the existing instance and ignore their
	 * argument.
	 */
	public static LDLKLConnectConfig createInstance(Context context) {
		synchronized (mLock) {
			if (null != mReconnectConfig) {
				return mReconnectConfig;
			}
			mReconnectConfig = new LDLKLConnectConfig(context);
			return mReconnectConfig;
		}
	}

	/**
	 * Returns null until createInstance has run.
	 */
	public static LDLKLConnectConfig getInstance() {
		synchronized (mLock) {
			return mReconnectConfig;
		}
	}

	/**
	 * 写入蓝牙设备地址
	 */
	public void writeBLEDeviceAddress(String deviceAddress) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(FILE_NAME,
				mPreferencesModel);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(BLE_DEVICE_ADDRESS_KEY, deviceAddress);
		// apply persists in the background, so this returns before the disk write ends, though
		// later reads in this process see the new value at once.
		editor.apply();
	}

	/**
	 * 读取蓝牙设备地址
	 */
	public String readBLEDeviceAddress() {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(FILE_NAME,
				mPreferencesModel);
		// Null when no address has been written, or after removeBLEDeviceAddress.
		return sharedPreferences.getString(BLE_DEVICE_ADDRESS_KEY, null);
	}

	/**
	 * 移除蓝牙设备地址
	 */
	public void removeBLEDeviceAddress() {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(FILE_NAME,
				mPreferencesModel);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(BLE_DEVICE_ADDRESS_KEY);
		editor.apply();
	}

}
