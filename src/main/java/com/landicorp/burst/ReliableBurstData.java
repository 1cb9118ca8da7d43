/*
 * Runs credit-based flow control for writes to one BLE GATT characteristic. enableNotification
 * must come first, since it stores the gatt and characteristic and turns on notifications through
 * the descriptor named by descriptorUuid. Incoming frames go to onReceive, which resets state on
 * 0x00 0x03 or sets the packet size and adds credit on 0x00 0x24. sendData spends one credit per
 * accepted write, and hasCredit reports whether any remain. All mutable state is read and written
 * under one lock object.
 */
package com.landicorp.burst;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.UUID;

@SuppressLint("NewApi")
public class ReliableBurstData
{
	
	/**
	 * toUuid returns null unless its argument is exactly four characters long.
	 */
	protected static final UUID descriptorUuid = toUuid("");
	/**
	 * Defaults to 20; it is restored to 20 on a 0x03 frame and also serves as the lower bound.
	 */
	private volatile  int maxPacketSize = 20;
	/**Volatile*/private volatile int credit = 0;
	/**Volatile*/private volatile int creditIncrement = 0;
	
	public int getMaxPacketSize()
	{
		return maxPacketSize;
	}
	
	public boolean sendData(byte[] data,BluetoothGattCharacteristic characteristic)
	{
		boolean status = false;
		synchronized (lock) 
		{
			// Before enableNotification stores a gatt, no write happens and credit is left
			// unchanged.
			if(null == gatt)
			{
				status = false;
			}
			else
			{
				// Credit is taken before the write and given back if writeCharacteristic returns
				// false, so only accepted writes consume it; sendData does not check for positive
				// credit itself.
				credit--;
				Log.w("ReliableBurstData", "after write credit = "+credit);
				characteristic.setValue(data);
				status = gatt.writeCharacteristic(characteristic);
				if(!status)
					credit++;
			}
		}
		
		return status;
	}
	
	public boolean hasCredit()
	{
		boolean hasCredit = false;
		synchronized (lock) 
		{
			if(credit>0)
			{
				hasCredit = true;
			}
		}
		return hasCredit;
	}


	private BluetoothGatt gatt = null;
	private BluetoothGattCharacteristic characteristic = null;
	private BluetoothGattDescriptor descriptor = null;
	private WeakReference<Object> callbackRef = new WeakReference<Object>(null);
	private Object lock = new Object();

	/**
	 * Returns -1 for null data, -2 when offset + length overruns the array, -3 for too-short
	 * frames, 3 after a reset frame, 4 after a credit frame and 0 for anything else.
	 */
	public int onReceive(byte[] rxdata, int offset, int length)
	{
		int status = 0;

		synchronized (lock) {
			if(rxdata == null) {
				status = -1;
			}
			else if ((offset + length) > rxdata.length) {
				status = -2;
			}
			else if ((length < 2) || ((length < 5) && (rxdata[offset] == 0) && (rxdata[offset + 1] == 0x24))) {
				status = -3;
			}
			else if ((rxdata[offset] == 0) && (rxdata[offset + 1] == 3)) {
				Log.d("ReliableBurstData", "Recv 0x03");

				credit = 0;
				maxPacketSize = 20;
				status = 3;

			}
			else if ((rxdata[offset] == 0) && (rxdata[offset + 1] == 0x24)) {
				Log.d("ReliableBurstData", "Recv 0x24");

				// Big-endian packet size from bytes 2 and 3, minus 3 bytes of overhead
				maxPacketSize = ((int)((rxdata[offset + 2]<<8 & 0xff00) | (rxdata[offset + 3] & 0xff))&0xffff);
				maxPacketSize = maxPacketSize - 3;
				// Small reported sizes are clamped: bytes 0x00 0x14 give 20 - 3 = 17, which
				// becomes 20.
				if (maxPacketSize < 20)
					maxPacketSize = 20;
				else {

					Log.d("ReliableBurstData", "phone model="+ Build.MODEL);

					// Two specific phone models are held to 20 whatever size the peer reports.
					if(Build.MODEL.equalsIgnoreCase("Redmi Note 2") || (Build.MODEL
							.equalsIgnoreCase("Redmi Note 3"))) {
						maxPacketSize = 20;
					}

				}
				// The increment is read unsigned (0 to 255) and added to any credit already held
				// rather than replacing it.
				int add = rxdata[offset + 4] & 0xff;
				creditIncrement = add;
				credit += add;

				Log.e("ReliableBurstData", " credit = "+credit + "| add = "+add+""+maxPacketSize);

				status = 4;
			}
		}
		return status;
	}
	
	protected static UUID toUuid(String data4)
	{
		if(!data4.matches(".{4}"))
			return null;
		else
			return UUID.fromString("0000" + data4 + "");
	}
	
	/**
	 * Returns false at the first step that fails; gatt and characteristic are stored even then.
	 */
	public boolean enableNotification(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic)
	{
		boolean status = false;
		synchronized (lock)
		{
			this.gatt = gatt;
			this.characteristic = characteristic;
			
			characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

			descriptor =characteristic.getDescriptor(descriptorUuid);
			if (descriptor == null) {
				Log.e("ReliableBurstData", "getDescriptor failure...");
				return false;
			}

			if (!gatt.setCharacteristicNotification(characteristic, true)) {
				Log.e("ReliableBurstData", "setCharacteristicNotification failure...");
				return false;
			}

			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			if (!gatt.writeDescriptor(descriptor)) {
				Log.e("ReliableBurstData", "setCharacteristicNotification failure...");
				return false;
			}

			status = true;
		}
		return status;
	}

	/**
	 * Writes the single byte 0x03 and changes no credit; it needs gatt and characteristic already
	 * set by enableNotification.
	 */
	public boolean sendAirpatch03()
	{
		boolean status = false;
		synchronized (lock) 
		{
			characteristic.setValue(new byte[]{0x03});
			Log.d("ReliableBurstData", " ready to writeCharacteristic for airpatch 0x03");
			if(!gatt.writeCharacteristic(characteristic))
			{
				Log.e("ReliableBurstData", " writeCharacteristic airpatch 0x03 failure.");
				status = false;
			}
			else
			{
				Log.e("ReliableBurstData", " writeCharacteristic airpatch 0x03.");
				status = true;
			}
		}
		return status;
	}

	/**
	 * Writes the single byte 0x24 under the same precondition, leaving credit and packet size to
	 * onReceive.
	 */
	public boolean sendAirpatch24()
	{
		boolean status = false;
		synchronized (lock) 
		{
			characteristic.setValue(new byte[]{0x24});
			Log.d("ReliableBurstData", " ready to writeCharacteristic for airpatch 0x24");
			if(!gatt.writeCharacteristic(characteristic))
			{
				Log.e("ReliableBurstData", " writeCharacteristic for airpatch 0x24 failure.");
				status = false;
			}
			else
			{
				Log.e("ReliableBurstData", " writeCharacteristic for airpatch 0x24");
				status = true;
			}
		}
		return status;
	}
}
