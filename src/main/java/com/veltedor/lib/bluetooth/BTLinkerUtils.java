package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.veltedor.lib.service.FileUtils;
import com.veltedor.lib.service.NativeRuntime;
import com.veltedor.lib.utils.LogPut;

import java.util.List;
import java.util.Timer;

public class BTLinkerUtils {
	public static BlueToothDataListener mblueToothDataListener;
	public static BlueToothStateCallback mbleStateListener;
	BluetoothLeService bluetoothLeService;
	Intent otaIntent;
	public Context m_context = null;
	static private BTLinkerUtils instance;
	private String libraryName = "libhelper.so", helperName = "helper";
	public boolean bStarService = true;
	public boolean otaStar = false;

	/**
	 * initialize BTLinkerUtils
	 *
	 * @param context
	 */
	public BTLinkerUtils(Context context) {
		// Every instance overwrites the static one, so getInstance returns the most recently built
		// object, or null before the first.
		m_context = context;
		bluetoothLeService = new BluetoothLeService();
		bluetoothLeService.initialize(m_context);
		instance = this;
		// The native helper runs before the monitor service is started; connect repeats both steps
		// while bStarService is true.
		NativeRuntime.getInstance().RunExecutable(
				m_context.getPackageName(),
				libraryName,
				helperName,
				m_context.getPackageName()
						+ "/com.veltedor.lib.service.HostMonitor");
		NativeRuntime.getInstance()
				.startService(
						m_context.getPackageName()
								+ "/com.veltedor.lib.service.HostMonitor",
						FileUtils.createRootPath());
		LogPut.xrzPrint("20170227_debug");
	}

	static public BTLinkerUtils getInstance() {
		return instance;
	}

	/**
	 * to set BluetoothReconnectFlag true
	 * UseWays : if you don't call it , it will default is true
	 */
	public void SetReconnectFlag() {
		bluetoothLeService.reconnectFlag = true;
	}

	/**
	 * close ble service
	 *
	 */
	public void closeBle() {
		if (bluetoothLeService != null) {
			LogPut.xrzPrint("xju=call=closeBle");
			bluetoothLeService.reconnectFlag = false;
			bluetoothLeService.disconnect();
		}
	}

	/**
	 * connect Device
	 *
	 * @param address
	 * @return
	 */
	public boolean connect(String address) {
		otaStar = false;
		if (bStarService) {
			LogPut.xrzPrint("=restarService=================");
			NativeRuntime.getInstance().RunExecutable(
					m_context.getPackageName(),
					libraryName,
					helperName,
					m_context.getPackageName()
							+ "/com.veltedor.lib.service.HostMonitor");
			NativeRuntime.getInstance()
					.startService(
							m_context.getPackageName()
									+ "/com.veltedor.lib.service.HostMonitor",
							FileUtils.createRootPath());
		}

		LogPut.xrzPrint("xju=call=connect");
		if (bluetoothLeService == null) {
			return false;
		}
		// getBleState only matches when this address is already the stored one, so an established
		// link is reported without reconnecting.
		boolean alreadyConnected = getBleState(address);
		if (alreadyConnected) {
			LogPut.xrzPrint("BLES CONNECT");
			// mblueToothDataListener must be set through getBackCall before this path runs.
			mblueToothDataListener.getBluetoothConnectState(1);
			return true;
		}
		// The address is saved before connecting because getBleState compares against this stored
		// value.
		SharedPreferences sharedPreferences = m_context.getSharedPreferences("Address",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("address", address);
		editor.commit();
		// A user-initiated connect disables auto-reconnect and marks the connection as active;
		// reConnectToDevice does the opposite.
		bluetoothLeService.reconnectFlag = false;
		bluetoothLeService.mActiveConnection = true;
		return bluetoothLeService.connect(address);
	}

	/**
	 * disconnect Device
	 *
	 */
	public void disconnect() {
		if (bluetoothLeService != null) {
			LogPut.xrzPrint("xju=call=disconnect");
			bluetoothLeService.reconnectFlag = false;
			SharedPreferences sharedPreferences = m_context.getSharedPreferences("Address",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Clearing the stored address makes getBleState return false for the old device from
			// now on.
			editor.putString("address", "");
			editor.commit();
			bluetoothLeService.disconnect();

		}
	}

	/**
	 * use to get BluetoothDevice callBack data : getBackCall(BlueToothDataListener mBlueToothDataListener)
	 *
	 * Use-Way: you have to implements
	 * BlueToothDataListener: public void getBluetoothData(String data) {}
	 *
	 * @param mBlueToothDataListener
	 */
	public void getBackCall(BlueToothDataListener mBlueToothDataListener) {
		mblueToothDataListener = mBlueToothDataListener;
	}

	/**
	 * get BlueTooth State
	 *
	 * @param address
	 * @return
	 */
	public boolean getBleState(String address) {
		if (bluetoothLeService != null) {
			if (bluetoothLeService.connectedDevice == null) {
				return false;
			}
			SharedPreferences sharedPreferences = m_context.getSharedPreferences("Address",
					Context.MODE_PRIVATE);
			String addressString = sharedPreferences.getString("address", "");
			if (addressString.equals(address)) {
				return bluetoothLeService.servicesReady;
			} else {
				return false;
			}

		} else {
			return false;
		}
	}

	/**
	 * get Run Calorie
	 *
	 * @param isMan
	 * @param mLicheng
	 * @param rssi
	 * @param userHeight
	 * @param userWeight
	 * @param xingshu
	 * @return
	 */
	public long getCalorie(boolean isMan, long mLicheng, long rssi,
						   long userHeight, long userWeight, long xingshu) {
		long heat = 0;
		/************************************** 计算卡路里 ***************************************************************/
		if (isMan) {
			double Talkcal = 0;
			// This term is computed in long arithmetic, so each division truncates before the
			// double addition.
			Talkcal = 40L * xingshu * rssi * mLicheng / 170 / 60;
			Talkcal += (userWeight) * 1.3 * 40 * rssi * mLicheng / 170 / 60;
			heat = (long) (Talkcal);
		} else {

			double Talkcal = 0;
			Talkcal = 40L * xingshu * rssi * mLicheng / 160 / 60;
			Talkcal += (userWeight) * 1.3 * 40 * rssi * mLicheng / 160 / 60;
			// The woman branch divides by 160 instead of 170 and then scales the total by 0.9.
			heat = (long) (0.9 * (Talkcal));
		}
		return heat;
	}

	/**
	 * get Connected Device
	 *
	 * @return
	 */
	public List<BluetoothDevice> getConnectedDevices() {
		return bluetoothLeService.getConnectedDevice();
	}

	/**
	 * get now BluetoothDevice
	 *
	 * @return
	 */
	public BluetoothDevice getCurrentBluetoothDevice() {
		if (bluetoothLeService != null) {
			return bluetoothLeService.connectedDevice;
		} else {
			return null;
		}
	}

	/**
	 * return bluetooth link flag
	 *
	 * @return
	 */
	public boolean getReconnectFlag() {
		return bluetoothLeService.reconnectFlag;
	}

	/**
	 * use to get BlueToothState
	 * Use-Way: you have to implements
	 * BlueToothStateCallback:public void getbleConnectState(int state) {}<br>
	 * public static final int STATE_DISCONNECTED = 0; //<br>
	 * public static final int STATE_CONNECTED = 1; //<br>
	 *
	 * @param mBlueToothStateCallback
	 */
	public void internalInterfaceBackCall(
			BlueToothStateCallback mBlueToothStateCallback) {
		mbleStateListener = mBlueToothStateCallback;
	}

	/**
	 * get BlueTooth State
	 *
	 * @return
	 */
	public boolean internalInterfaceGetBleState() {
		if (bluetoothLeService.mBluetoothGatt == null) {
			return false;
		}
		return bluetoothLeService.servicesReady;
	}

	/**
	 * reconnect Device
	 *
	 * @param address
	 * @return
	 */
	public boolean reConnectToDevice(String address) {
		otaStar = false;
		if (bluetoothLeService == null) {
			return false;
		}
		LogPut.xrzPrint("RECONNECT==============");
		bluetoothLeService.reconnectFlag = true;
		return bluetoothLeService.internalInterfaceConnect(address);
	}

	/**
	 * setNoReconnectFlag
	 * UseWays : if you call it = setReconnectFlag(false)
	 *
	 */
	public void setNoReconnect() {
		bluetoothLeService.reconnectFlag = false;
		// otaStar is reset to false by connect and reConnectToDevice.
		otaStar = true;
	}

	/**
	 * open OTA Wire
	 *
	 * @param context
	 * @param address
	 * @param firmwarePath
	 */

	public void startOTA(final Context context, final String address, final String firmwarePath) {
		// An active link is dropped first, because the OTA task only starts once
		// internalInterfaceGetBleState reports false.
		if (internalInterfaceGetBleState()) {
			disconnect();
		}

		final Timer mTimer = new Timer();
		// The first check runs after 3000 ms and then every 3000 ms until OtaStartTask cancels the
		// timer.
		mTimer.scheduleAtFixedRate(new OtaStartTask(this, mTimer, context, address, firmwarePath), 3000, 3000);
	}

	/**
	 * close OTA Wire
	 *
	 * @param context
	 */
	public void stopOTA(Context context) {
		context.stopService(otaIntent);
		if (mbleStateListener != null) {
			mbleStateListener.getbleConnectState(0);
		}
	}

	/**
	 * BluetoothDevice public
	 *
	 * @param intintArray
	 */
	public void writeToDevice(byte[] intintArray) {
		LogPut.xrzPrint("writeToDevice====");
		// Posting to the main looper runs splitting and the GATT write on the same thread as the
		// connect, disconnect and close tasks.
		Handler mainHandler = new Handler(m_context.getMainLooper());
		mainHandler.post(
				new PacketWriteTask(this, intintArray));
	}
}
