/*
 * Runs a timed Bluetooth LE scan that collects each device once by MAC address, keeping only
 * devices heard stronger than -70 dBm. When the time is up, it hands the list to a
 * BlueDisCoveryListener. Connecting and disconnecting go through the CSwiperController taken from
 * App at construction. Scanning and connecting are separate steps: the caller passes a chosen
 * address to connectDevice.
 */
package com.bm.emvB2.Util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.util.Log;

import com.bm.app.App;
import com.fenvetix.cswiper6.bluetooth.CSwiperController;
import com.newland.mtype.conn.BluetoothConnectListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BluetoothUtil {

	private BluetoothAdapter mBluetoothAdapter;
	private CSwiperController controller;
	private List<BluetoothDevice> blueList;

	public BluetoothUtil() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		controller = App.getCswiperController();
		blueList = new ArrayList<BluetoothDevice>();
	}

	/**
	 * prepare runs first, then the shared list is emptied, the stop is scheduled on a Handler tied
	 * to the calling thread's Looper, and only then does the scan start.
	 */
	public void startBLEDiscovery(int milliseconds, final BlueDisCoveryListener listen, final boolean isOta) {
		listen.prepare();
		if (blueList!=null){
			blueList.clear();
		}
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				mBluetoothAdapter.stopLeScan(callback);
				// The listener gets the live list rather than a copy, so a later scan clears what
				// it holds.
				listen.completed(blueList, isOta);
			}
		}, milliseconds);
		mBluetoothAdapter.startLeScan(callback);
	}

	public static BluetoothUtil getInstance(App app) {
		return new BluetoothUtil();
	}

	private LeScanCallback callback = new LeScanCallback() {

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			Iterator<BluetoothDevice> iterator = blueList.iterator();
			boolean reapeat =false;
			while(iterator.hasNext())
			{
				if (iterator.next().getAddress().equals(device.getAddress())){
					reapeat = true;
					break;
				}
			}
			// For example, a device at -65 is added, while one at -70 or -85 is dropped; an
			// address already in the list is never added twice.
			if (!reapeat && rssi > -70) {
				Log.e("device",device.getAddress()+"===="+device.getName());
				blueList.add(device);
			}
		}
	};

	public void connectDevice(String address, BluetoothConnectListener listen) {
		controller.setConnectParams(new String[]{"btaddr:"+address});
		controller.connectBLEBlueTooth(listen);
	}

	/**
	 * The null check makes this a no-op when App supplied no controller.
	 */
	public void disConnect() {
		if (controller != null) {
			controller.deleteCSwiper();
		}
	}
	public interface BlueDisCoveryListener{
		void prepare();
		void completed(List<BluetoothDevice> blueList, boolean isOta);
	}

}
