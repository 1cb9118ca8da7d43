package com.veltedor.lib.bluetooth;

import android.util.Log;

import com.veltedor.lib.utils.LogPut;

import java.util.ArrayList;

/**
 * Splits the data into packets of at most 20 bytes and writes them to the device.
 */
final class PacketWriteTask implements Runnable {

    private final byte[] data;
    private BTLinkerUtils utils;

    PacketWriteTask(BTLinkerUtils utils, byte[] data) {

        this.utils = utils;
        this.data = data;
    }

    @Override
    public final void run() {
        Log.i("xju", "m_btsBluetoothLeService=" + utils.bluetoothLeService);

        if (utils.bluetoothLeService != null) {

            ArrayList<byte[]> vals = new ArrayList<byte[]>();
            int length = data.length;
            // Example: 45 bytes give packets of 20, 20 and 5 bytes; 40 bytes give two packets of
            // 20 with no remainder.
            int modLen = length % 20;
            // Data of 20 bytes or fewer, including an empty array, is sent as a single packet, so
            // writeData never gets an empty list.
            if (length > 20) {
                int step = 0;
                int idx = 20;
                // Copies only full 20-byte blocks; the shorter tail is taken from length - modLen
                // afterwards.
                while (idx <= length) {
                    byte[] packet = new byte[20];
                    System.arraycopy(data, step, packet, 0, 20);
                    vals.add(packet);
                    step = idx;
                    idx += 20;
                }

                if (modLen > 0) {
                    byte[] packet = new byte[modLen];
                    System.arraycopy(data, length - modLen, packet, 0, modLen);
                    vals.add(packet);
                }
            } else {
                vals.add(data);
            }

            LogPut.xrzPrint("开始写入" + data.length);
            utils.bluetoothLeService.writeData(vals);
        }
    }
}
