/*
 * Runs a Bluetooth Low Energy link as a singleton CommunicationManagerBase: it scans for devices,
 * connects GATT to one fixed service, and enables notifications on one characteristic while
 * writing to another. Payloads go as messages to a send thread, which frames them with FrameCodec,
 * writes them in confirmed 20-byte chunks and waits on recvQueue for an ACK. Notified bytes pass
 * through dataQueue to a receive thread that rebuilds frames, acknowledges data frames and hands
 * ACK, NAK and CAN frames to the sender. Callbacks run on a third thread. open must succeed before
 * exchangeData or queueFrame act, and close stops the threads before the GATT link.
 */
package com.landicorp.bluetooth.le;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.landicorp.robert.comm.api.CommunicationCallback;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.protocol.FrameBuilder;
import com.landicorp.robert.comm.protocol.FrameCodec;
import com.landicorp.robert.comm.protocol.FrameParser;
import com.landicorp.robert.comm.protocol.Pack;
import com.landicorp.robert.comm.protocol.PackSequence;
import com.landicorp.robert.comm.protocol.SyncQueue;
import com.landicorp.robert.comm.util.ByteUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Process-wide singleton built by getOrCreate. The synchronized public methods share the instance
 * monitor, so open, close and exchangeData exclude each other, while GATT callbacks signal waiting
 * threads through connectLock and writeLock.
 */
@SuppressLint("NewApi")
public class LeBluetoothManager extends CommunicationManagerBase {
    /**
     * Set only by getOrCreate and never cleared, so every later call returns this object whatever
     * Context it passes.
     */
    private static LeBluetoothManager instance = null;
    /**
     * notifyCharUuid and writeCharUuid must both be characteristics of serviceUuid, which
     * onServicesDiscovered and open look up; only changes of the notify characteristic reach
     * dataQueue.
     */
    protected static final UUID notifyCharUuid = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");
    protected static final UUID writeCharUuid = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
    /**
     * 16-bit short form expanded by buildUuid16. This descriptor of the notify characteristic is
     * written with ENABLE_NOTIFICATION_VALUE, and the completion of that write finishes the
     * connect handshake.
     */
    protected static final UUID clientConfigUuid = buildUuid16("2902");
    protected static final UUID serviceUuid = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    
    /**
     * Wait/notify monitor: searchDevices waits on it while the adapter is being enabled, and
     * stateReceiver notifies it on STATE_ON, STATE_OFF or an unknown state.
     */
    final protected Object stateLock = new Object();
    /**
     * Guards connected, reconnecting, gattConnected and disconnected; open and close wait on it,
     * and the GATT callbacks notify it after each handshake step or disconnect.
     */
    final protected Object connectLock = new Object();
    /**
     * Guards lastWriteValue and writeDone; writeData waits on it once per chunk and is woken by
     * onCharacteristicWrite, or by releaseWriteLock during close with writeDone false.
     */
    final protected Object writeLock = new Object();
    protected boolean writeDone = false;
    
    protected boolean connected = false;			// 蓝牙连接成功, 可以发送数据了;
    protected boolean reconnecting = false;			// 重新连接
    protected boolean gattConnected = false;		// GATT 已连接
    protected int retryCount = 0;					// 连接重试次数
    
    protected BluetoothManager bluetoothManager = null;
    protected BluetoothAdapter bluetoothAdapter = null;
    protected volatile boolean scanning = false;
    /**
     * Main-looper handler and the task that ends a scan after its timeout; searchDevices replaces
     * both for each new scan.
     */
    protected Handler scanHandler = null;
    protected Runnable scanStopTask = null;
    protected CommunicationMode connectMode = CommunicationMode.MODE_DUPLEX;
    /**
     * Held weakly: if the caller drops its last reference, callback messages are posted with a
     * null callback and CallbackHandler discards them.
     */
    protected volatile WeakReference<CommunicationCallback> callback = new WeakReference<>(null);
    protected Context context = null;
    
    /**
     * opening and closing make open and close refuse re-entry. opened is true only between a
     * successful open and the start of close, and most paths return early while it is false.
     */
    protected volatile boolean opening = false;
    protected volatile boolean closing = false;
    protected volatile boolean opened = false;
    /**
     * volatile because GATT callbacks, the send and receive threads and close all read these;
     * writeData copies gatt and writeCharacteristic into locals before use.
     */
    protected volatile BluetoothGatt gatt = null;
    protected volatile BluetoothDevice remoteDevice = null;
    protected volatile BluetoothGattService gattService = null;
    protected volatile BluetoothGattCharacteristic notifyCharacteristic = null;
    protected volatile BluetoothGattDescriptor notifyDescriptor = null;
	protected volatile BluetoothGattCharacteristic writeCharacteristic = null;
	
    /**
     * Notice from the receive thread, or from shutdown code, to the send thread via recvQueue;
     * SendHandler treats status 0 as a received reply and 3 as a request to exit, and compares
     * type and seq with the frame it sent.
     */
    protected class FrameNotify {
    	private int 	seq = 0;
    	private int		type = 0;
    	private int		status = 3;
    	private byte[]	data = null;
    	
    	public FrameNotify(int stat, int pct, int sq, byte[] payload) {
    		status = stat;
    		type = pct;
    		seq = sq;
    		data = payload;
		}
		public int getSeq() {
			return seq;
		}
		public int getStatus() {
			return status;
		}
		public int getType() {
			return type;
		}
    }
    
    /**
     * Keyed by device address; leScanCallback records each address it reports here, and
     * searchDevices clears the map at the start of every scan.
     */
    protected Map<String, String> scanResults = new HashMap<String, String>();
    
    protected CallbackHandler callbackHandler = null;
    protected HandlerThread callbackThread = null;
    protected HandlerThread sendThread = null;
    protected SendHandler sendHandler = null;
    protected RecvThread recvThread = null;
    /**
     * Replies from RecvThread and exit notices from stop and RecvThread, read by SendHandler,
     * which clears the queue before each write attempt.
     */
    protected SyncQueue<FrameNotify> recvQueue = new SyncQueue<FrameNotify>();
    /**
     * Raw notified byte chunks from onCharacteristicChanged, consumed by RecvThread; a chunk may
     * hold part of a frame or more than one frame.
     */
    protected SyncQueue<byte[]> dataQueue = new SyncQueue<byte[]>();
    /**
     * Frames and data payloads that arrive while a send is still unconfirmed in a non-duplex mode;
     * onSendComplete replays them and exchangeData clears them.
     */
    protected List<byte[]> pendingRecvMessages = new ArrayList<byte[]>();
    protected List<byte[]> pendingDataMessages = new ArrayList<byte[]>();
    protected Timer timer = null;
    /**
     * Chunk most recently handed to writeCharacteristic; onCharacteristicWrite checks the
     * completed value against it before marking the write done.
     */
    protected byte[] lastWriteValue = new byte[0];
    /**
     * Set by the GATT callback when the link is reported down and reset by open; open and close
     * use it to skip or judge their disconnect waits.
     */
    protected boolean disconnected = false;
    protected WeakReference<DeviceSearchListener> searchCallback = new WeakReference<DeviceSearchListener>(null);
    
    // STATE
    private static enum State {
        STATE_CLOSED,
        STATE_OPENING,
        STATE_IDLE,
        STATE_SENDING,
        STATE_RECVING,
        STATE_CANCELING,
        STATE_CLOSING, 
    }
    /**
     * Exchange state, changed only inside methods synchronized on this instance: open sets IDLE,
     * exchangeData SENDING, onSendComplete RECVING, and replies, timeouts and errors return it to
     * IDLE.
     */
    private volatile State state = State.STATE_CLOSED;

    /**
     * Expands a value of exactly four characters into the Bluetooth base UUID, so "2902" gives
     * 00002902-0000-1000-8000-00805f9b34fb; any other length returns null, and a null argument
     * throws from matches.
     */
    public static UUID buildUuid16(String value) {
        if (!value.matches(".{4}"))
            return null;
        return UUID.fromString("0000" + value + "-0000-1000-8000-00805f9b34fb");
    }
    
    /**
     * 获得服务,内部初始化;
     * @param ctx 需要context
     * @return 返回实例
     */
    public static synchronized LeBluetoothManager getOrCreate(Context ctx) {
        // Returns the existing instance even if ctx differs; it creates one only when none exists
        // and ctx is non-null, and otherwise returns null. Because the method is static
        // synchronized, concurrent first calls cannot create two instances.
        if (null != instance)
            return instance;
        
        if (null != ctx) {
            instance = new LeBluetoothManager(ctx);
            
            return instance;
        }
        
        return null;
    }
    
    /**
     * 获得服务,外部没有初始化则返回null;
     * @return 返回实例
     */
	public static synchronized LeBluetoothManager getInstance() {
		// Unlike getOrCreate, this never creates an instance, so it returns null until getOrCreate
		// has succeeded.
		if (null != instance)
			return instance;
		else
			return null;
	}
    
     /**
     * 发现蓝牙设备
     * 
     * @param dsl 发现设备监听
     * @param ct 超时设置 单位:ms
     * @param ctx Context
     * @param wantComplete 是否需要complete回调
     * @return 0:正常，-2:bluetooth adapter错误，-3:启动异步搜索失败，-4:BLUETOOTH LE not support，-5:参数错误
     */
    public synchronized int searchDevices(final DeviceSearchListener dsl, final long ct, final Context ctx, final boolean wantComplete) {
        // Stops any running scan and its pending stop task, enables the adapter if needed and
        // waits up to 12 s for it, then starts a fresh LE scan that the main looper stops after ct
        // ms. Results arrive through leScanCallback; a return of 0 only means the scan started.
        Log.d("LEBluetoothManager", "BLE searchDevices timeout:" + ct+", needCompleteNotify:"+wantComplete);
        
        if((null == ctx) || (null == dsl)) {
            Log.e("LEBluetoothManager", "searchDevices--ctx==null||dsl==null");
            return -5;
        }
        if(!ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.e("LEBluetoothManager", "searchDevices--BTLE not support.");
            return -4;
        }
                
        // 检测是否处于搜索状态，关闭
        if ((null != bluetoothAdapter) && (bluetoothAdapter.isEnabled())) {
            // A second search replaces the first: the old scan is stopped here without an
            // onDiscoverComplete call.
            if (scanning || bluetoothAdapter.isDiscovering()) { 
                Log.e("LEBluetoothManager", "searchDevices--is discovering, cancelDisCovery");
                bluetoothAdapter.stopLeScan(leScanCallback);
                scanning = false;
            }   
        }
        // Removes the previous scan's stop task so its delay cannot end the scan about to start.
        if (null != scanHandler) {
        	scanHandler.removeCallbacks(scanStopTask);
        	scanHandler = null;
        	scanStopTask = null;
        }
        
        // Held weakly, like callback, so a listener the caller no longer references receives
        // nothing.
        searchCallback = new WeakReference<DeviceSearchListener>(dsl);
        
        // Enabling is asynchronous, so the receiver is registered before enable() and the thread
        // then blocks on stateLock until a state broadcast arrives or 12 s pass.
        if ((null == bluetoothAdapter) || (!bluetoothAdapter.isEnabled())) {
	        synchronized (stateLock) {
	        	Log.e("LEBluetoothManager", "searchDevices--BluetoothAdapter is Unabled. Set enable!");
	        	
	        	// The receiver runs on this dedicated thread, not the caller's, so its notify can
	        	// arrive while the calling thread is blocked in stateLock.wait.
	        	HandlerThread bt = new HandlerThread("searchDevicesHandleThread");
	        	bt.start();
	        	Handler eh = new Handler(bt.getLooper());
	            ctx.registerReceiver(stateReceiver, 
	                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), 
	                null, 
	                eh);
	            
	            // When enable() refuses, the receiver and its thread are released at once and -2
	            // is returned without waiting.
	            if (!bluetoothAdapter.enable()) {
		        	Log.e("LEBluetoothManager", "[XXX]searchDevices BluetoothAdapter enable failure.");
		            
		        	ctx.unregisterReceiver(stateReceiver);
		        	bt.quit();
		        	return -2;
		        }
	            
	            try {
	            	// wait releases stateLock so stateReceiver can take it; any wake-up or timeout
	            	// falls through to the isEnabled check below, which alone decides success.
	            	stateLock.wait(12 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	        	
	        	// The receiver and its thread are released whether or not the adapter came up.
	        	ctx.unregisterReceiver(stateReceiver);
	        	bt.quit();
	            
	            if (!bluetoothAdapter.isEnabled()) {
	            	Log.e("LEBluetoothManager", "searchDevices--BluetoothAdapter is Unabled.");
	            	
	            	return -2;
	            }
	        }
        }
        
        // Cleared so devices found in an earlier search are reported again in this one.
        if (null != scanResults) {
        	scanResults.clear();
        }
        // scanning is set only after startLeScan succeeds, so a failed start posts no stop task
        // and returns -3.
        if (!bluetoothAdapter.startLeScan(leScanCallback)) {
        	Log.e("LEBluetoothManager", "[XXX]startLeScan failure.");
        	
        	return -3;
        }
        scanning = true;
        
        // scanHandler was cleared above, so a new stop task is built for every scan that starts.
        // It captures wantComplete and acts only if the scan is still running when the delay ends.
        if (null == scanHandler) {
            scanHandler = new Handler(Looper.getMainLooper());
            scanStopTask = new Runnable() {
                @Override
                public void run() {
                    if (scanning) {
                        if (null != bluetoothAdapter) {
                            bluetoothAdapter.stopLeScan(leScanCallback);
                        }
                        
                        scanning = false;
                        
                        if(wantComplete){
                            DeviceSearchListener tempScl = searchCallback.get();
                            if (null != tempScl) {
                                Log.d("LEBluetoothManager", "discoverComplete callback");
                                tempScl.onDiscoverComplete();
                            }
                        }
                    }
                }
            };
            // ct is a delay in ms on the main looper; ct = 10000 ends the scan ten seconds after
            // this call unless stopSearch or another search ends it first.
            scanHandler.postDelayed(scanStopTask, ct);
        }
        
        return 0;
    }
    
	/**
	 * Same as the four-argument form with wantComplete true, so onDiscoverComplete is reported
	 * when the timeout ends the scan.
	 */
	public synchronized int searchDevices(final DeviceSearchListener dsl, final long ct, final Context ctx) {
	    return searchDevices(dsl, ct, ctx, true);
	}
	
	/**
	 * Ends a running scan early and reports onDiscoverComplete to a live listener regardless of
	 * wantComplete; the still-posted stop task later finds scanning false and does nothing.
	 */
	public synchronized void stopSearch() {
		if (scanning) {
			if (null != bluetoothAdapter) {
				bluetoothAdapter.stopLeScan(leScanCallback);
			}
			
			scanning = false;
			
			DeviceSearchListener tempSc = searchCallback.get();
			if (null != tempSc)
			{
				Log.d("LEBluetoothManager", "stopSearch discoverComplete callback");
				tempSc.onDiscoverComplete();
			}
		}
	}
	
    /**
     * For each advertisement, an address whose lookup in scanResults gives null is recorded there
     * and turned into a DeviceInfo of type BLUETOOTH_LOW_ENERGY_VENDOR_RAW, which goes to the
     * current search listener if it is still alive.
     */
    protected BluetoothAdapter.LeScanCallback leScanCallback = 
        new BluetoothAdapter.LeScanCallback() {
        
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (scanResults != null) {
                String addr = scanResults.get(device.getAddress());
                if (addr == null) {
                    scanResults.put(device.getAddress(), device.getName());
                    
                    DeviceInfo devInfo = new DeviceInfo();
                    devInfo.setDeviceType(DeviceType.BLUETOOTH_LOW_ENERGY_VENDOR_RAW);
                    devInfo.setName(device.getName());
                    devInfo.setAddress(device.getAddress());
                    devInfo.setRssi(rssi);
                    devInfo.setScanRecord(scanRecord);
                    
                    DeviceSearchListener tempScl = LeBluetoothManager.this.searchCallback.get();
                    if (null != tempScl) {
                        Log.i("LEBluetoothManager","Name = " + device.getName() + " address = " + device.getAddress() + " rssi = " + rssi + " scanRecord = " + ByteUtils.toHexString(scanRecord));
                        tempScl.onDeviceFound(devInfo);
                    }
                }
            }
        }
    };
    
    /**
     * One instance is passed to every connectGatt call in connectDevice, so events from a handle
     * being torn down and from its replacement reach the same methods.
     */
    protected final BluetoothGattCallback gattCallback = new BleGattCallback();
    protected class BleGattCallback extends BluetoothGattCallback {
        
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        	// Only the notify characteristic is forwarded; the value is queued whole, and
        	// RecvThread does all frame reassembly.
        	if (characteristic.getUuid().equals(notifyCharUuid)) {
        		Log.i("LEBluetoothManager", "onCharacteristicChanged len:" + characteristic.getValue().length);
        		
        		dataQueue.put(characteristic.getValue());
	        }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }
        
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
          Log.i("LEBluetoothManager", "onCharacteristicWrite...");
          // Taken so the writeDone update and notify pair with writeData, which waits on writeLock
          // after each writeCharacteristic call.
          synchronized (writeLock) {
        	if (characteristic.getUuid().equals(writeCharUuid)) {
        		Log.i("LEBluetoothManager", "onCharacteristicWrite...write operator...");
        		// writeDone is true only for a successful status whose value equals
        		// lastWriteValue; anything else sets it false, and writeData then returns -5 for
        		// this chunk.
        		if ((status == BluetoothGatt.GATT_SUCCESS) && (characteristic.getValue().equals(lastWriteValue))) {
	        		Log.i("LEBluetoothManager", "onCharacteristicWrite success... 1");
	        		writeDone = true;
        		} else {
	        		Log.e("LEBluetoothManager", "onCharacteristicWrite failure... 1");
	        		writeDone = false;
	        	}
        		writeLock.notify();
	        } else {
	        	// Writes to other characteristics are only logged and do not wake writeData.
	        	Log.w("LEBluetoothManager", "onCharacteristicWrite..." + characteristic.getUuid() + ",status=" + status);
	        	if (status == BluetoothGatt.GATT_SUCCESS) {
	        		Log.i("LEBluetoothManager", "onCharacteristicWrite success... 2");
	        	} else {
	        		Log.e("LEBluetoothManager", "onCharacteristicWrite failure... 2");
	        	}
	        }
          }
        }
        
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Takes connectLock so its flag updates are seen by open or close when they wake from
            // connectLock.wait.
            synchronized (connectLock) {
            	Log.i("LEBluetoothManager", "onConnectionStateChange newState=" + newState + ", status=" + status+", gatt="+gatt);
            	
                // Once opened, any disconnect, whatever
                // its status, reports error 20 and closes. During open and close, opened is false,
                // so a disconnect only sets flags and wakes the waiter.
                if(opened && newState == BluetoothProfile.STATE_DISCONNECTED){
                    Log.i("LEBluetoothManager","connection loss...");
                    gattConnected = false;
                    
                    // Reported before close because onError returns at once when opened is false,
                    // and close clears opened.
                    onError(20, "Remote device connection loss.");
                    // Set before close so that close's own disconnect step skips its 10 s wait.
                    disconnected = true;
                    close();
                    return;
                }
                
            	if (status == BluetoothGatt.GATT_SUCCESS) {
            		if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // A repeated connected report is ignored so service discovery is not
                        // started twice.
                        if(gattConnected)
                            return;
                        if(null == gatt){
                            Log.e("LEBluetoothManager","gatt is null!");
                            return;
                        }
                        Log.i("LEBluetoothManager", "onConnectionState connected...");
                        gattConnected = true;
                        // On success nothing is notified here; open keeps waiting until
                        // onServicesDiscovered or onDescriptorWrite wakes it.
                        if (!gatt.discoverServices()) {
                            Log.e("LEBluetoothManager", "[XXX]discoverServices failure.");
                            connected = false;
                            reconnecting = true;
                            connectLock.notify();
                        }

                        Log.i("LEBluetoothManager", "discoverServices...");
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // A clean disconnect while not opened, such as during open's retry or
                        // during close, marks the link down and wakes whichever of them is
                        // waiting.
                        Log.i("LEBluetoothManager", "onConnectionState disconnected...");
                        gattConnected = false;
                        disconnected = true;
                        opened = false;
                        connected = false;
                        reconnecting = true;
                        connectLock.notify();
                    }
                } else {
                    // Any non-success status counts as a failed attempt. gattConnected follows
                    // newState so that open, when it wakes, knows whether to disconnect before
                    // closing the handle.
                    Log.d("LEBluetoothManager","Reconnect...");
                	reconnecting = true;
                    if(newState == BluetoothProfile.STATE_CONNECTED)
                    	gattConnected = true;
                    else if(newState == BluetoothProfile.STATE_DISCONNECTED)
                    	gattConnected = false;
                    
                    connectLock.notify();
        		}
            }
        }
        
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Log.d("LEBluetoothManager","onDescriptorWrite status:"+status);
            
            // Completion of the notification descriptor write is the last handshake step; success
            // sets connected and clears reconnecting, which ends open's retry loop.
            synchronized (connectLock) {
    	        if (status == BluetoothGatt.GATT_SUCCESS) {
    	            Log.i("LEBluetoothManager", "onDescriptorWrite success.");
    	            
    	            connected = true;
                    reconnecting = false;
    	        } else {
    	        	Log.e("LEBluetoothManager", "[XXX]onDescriptorWrite failure.");
                    
                    connected = false;
                    reconnecting = true;
    	        }
    	        
    	        connectLock.notify();
            }
        }
        
        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        	Log.i("LEBluetoothManager", "onReliableWriteCompleted...");
        }
        
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            
            // Continues the handshake: it finds serviceUuid, the notify characteristic and its
            // descriptor, then enables notifications. Each missing piece sets reconnecting and
            // wakes open; on success open is left waiting for onDescriptorWrite.
            synchronized (connectLock) {
            	Log.i("LEBluetoothManager", "onServicesDiscovered.");
                
    	        	if (status == BluetoothGatt.GATT_SUCCESS) {
    	                gattService = gatt.getService(serviceUuid);
                        if (null == gattService) {
                            Log.e("LEBluetoothManager", "[XXX] no this server UUID." + serviceUuid);
                            
                            connected = false;
                            reconnecting = true;
                            connectLock.notify();
                            
                        } else {
	    		        Log.i("LEBluetoothManager", "getService success.");
    		                
	    		        notifyCharacteristic = gattService.getCharacteristic(notifyCharUuid);
	    		        if (null == notifyCharacteristic) {
	    		            Log.e("LEBluetoothManager", "[XXX] no this characteristic UUID:" + notifyCharUuid);
	    		            
	    		            connected = false;
	                        reconnecting = true;
	                        connectLock.notify();
	    		        } else {
			    		notifyDescriptor = notifyCharacteristic.getDescriptor(clientConfigUuid);
		    		        if (null == notifyDescriptor) {
		    		            Log.e("LEBluetoothManager", "[XXX] no this descriptor:" + clientConfigUuid);
		    		            
		    		            connected = false;
		    	                reconnecting = true;
		    	                connectLock.notify();
		    		        } else {
			    		Log.i("LEBluetoothManager", "getCharacteristic success.");
				        
				        // The three calls short-circuit in order, so a descriptor write is started
				        // only after notifications are enabled locally and the descriptor value is
				        // set.
				        if ((!gatt.setCharacteristicNotification(notifyCharacteristic, true)) || (!notifyDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) 
				        		|| (!gatt.writeDescriptor(notifyDescriptor))) {
				        	Log.e("LEBluetoothManager", "[XXX] read characteristic enable failure." + notifyCharUuid);
				        	
				        	connected = false;
			                reconnecting = true;
			                connectLock.notify();
			        	} else {
				        	Log.i("LEBluetoothManager", "setCharacteristicNotification success.");
			        	}
		    		        }
	    		      }
    	              }
    	        } else {
    	        	Log.e("LEBluetoothManager", "onServicesDiscovered failure.");
                    
                    connected = false;
                    reconnecting = true;
                    connectLock.notify();
    	        }
            
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        }

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		}
    }
    
    /**
     * Delivered on the handler thread built in searchDevices; the TURNING states are ignored, so
     * the waiter wakes only at a settled or unknown state.
     */
    final protected BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra yields Integer.MIN_VALUE, which falls to default and still wakes
                // the waiter.
                int states = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                
                synchronized (stateLock) {
                    switch(states) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.i("LEBluetoothManager", "BT STATE_OFF");
                        stateLock.notify();
                        
                        break;
                        
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                        
                    case BluetoothAdapter.STATE_ON:
                        Log.i("LEBluetoothManager", "BT STATE_ON");
                        stateLock.notify();
                        
                        break;
                        
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                        
                    default:
                        Log.e("LEBluetoothManager", "[XXX]mBluetoothStatusReceiver: default error :" + states);
                        
                        stateLock.notify();
                    }
                }
            }
        }
    };
    
    /**
     * Keeps ctx for connectGatt and feature checks for as long as the singleton lives.
     */
    protected LeBluetoothManager(Context ctx) {
    	bluetoothManager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
    	bluetoothAdapter = bluetoothManager.getAdapter();
    	context = ctx;
    }
    
    /**
     * Starts an asynchronous GATT connection with autoConnect false. true only means the request
     * was made; results come through gattCallback. Any exception returns false, which open turns
     * into -5.
     */
    protected boolean connectDevice(String addr)
    {
        try {
            remoteDevice = bluetoothAdapter.getRemoteDevice(addr);
            gatt = remoteDevice.connectGatt(context, false, gattCallback);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return false;
    }
    
    /**
     * CallbackHandler on this daemon thread's looper turns posted CallbackMessages into
     * CommunicationCallback calls.
     */
    protected void startCallbackThread() {
    	callbackThread = new HandlerThread("Robert.BTLE.CallBackThread");
    	callbackThread.setDaemon(true);
    	callbackThread.start();
    	callbackHandler = new CallbackHandler(callbackThread.getLooper());
    }

	protected void startRecvThread() {
    	// 启动接收线程
		recvThread = new RecvThread();
		// Daemon thread; its loop checks exit after each chunk it handles, and shutdown sets that
		// flag.
		recvThread.setDaemon(true);
		recvThread.setName("Robert.BTLE.RecvThread");
		recvThread.start();
    }
    
	protected void startSendThread() {
    	// 启动发送线程
    	sendThread = new HandlerThread("Robert.BTLE.SendThread");
        // SendHandler must exist before opened is set, because queueFrame posts to it without a
        // null check.
        sendThread.setDaemon(true);
        sendThread.start();        
        sendHandler = new SendHandler(sendThread.getLooper());
    }
	
	/**
	 * Uses the callback stored by open or by the previous exchange; if it has been collected,
	 * get() gives null and results are dropped.
	 */
	@Override
	public synchronized int exchangeData(List<Byte> data, long timeout) 
	{
	    return exchangeData(data, timeout, callback.get());
	}
    
    /**
     * Starts one exchange: it cancels the old timeout, drops unsent frames, sets SENDING and
     * queues a DAT frame for the send thread. It returns -2 when not opened, -1 when busy outside
     * duplex mode, and otherwise 0 before anything is written; the outcome arrives through
     * callbacks.
     */
    @Override
    public synchronized int exchangeData(List<Byte> data, long timeout, CommunicationCallback tempCallback) 
    {
        if (!opened) {
            return -2;
        }
        
        // In duplex mode a new exchange may start in any state, for example while RECVING; other
        // modes need IDLE.
        if ((State.STATE_IDLE != state) && (CommunicationMode.MODE_DUPLEX != connectMode)) {
            return -1;
        }
        
        // Replaces the stored callback, so frames that arrive later without a request also go to
        // this one.
        callback = new WeakReference<CommunicationCallback>(tempCallback);
        
        cancelTimeout();
        // Frames buffered during an earlier exchange must not be replayed into this one.
        pendingDataMessages.clear();
        pendingRecvMessages.clear();
        state = State.STATE_SENDING;
        sendFrame((byte) 68, ByteUtils.toByteArray(data));
        
        // The timer task takes the instance monitor like the other state changes and acts only in
        // master-slave mode while SENDING or RECVING, so in duplex mode the timeout does nothing.
        scheduleTimeout(new TimerTask(){
            
            @Override
            public void run() {
                synchronized (LeBluetoothManager.this) {
                    if (((State.STATE_RECVING == state) || (State.STATE_SENDING == state))
                            && (CommunicationMode.MODE_MASTERSLAVE == connectMode))
                    {
                        cancelPendingFrames();
                        Log.e("LEBluetoothManager", "[XXX] onTimeout...");
                        onTimeout();
                    }
                }
            }
        }, timeout);
        
        return 0;
    }
    
    /**
     * Returns -6 while another open runs, -4 without BLE, -5 for a bad address or a failed connect
     * call, -1 when three attempts fail, -2 without the write characteristic, and 0 on success or
     * when already open to the same address. Blocks the caller for the whole handshake.
     */
    @Override
    public synchronized int open(String address, CommunicationCallback cabk, CommunicationMode mode) 
    {
        if (opening) {
        	Log.e("LEBluetoothManager", "In opening");
            return -6;
        }
        
        opening = true;
        
        // Every early return clears opening first; otherwise later opens would fail with -6.
        if(!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
        	Log.e("LEBluetoothManager", "openDevice is not support BLE.");
        	
            opening = false;
            return -4;
        }
        
        if (false == BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.e("LEBluetoothManager", "openDevice mac address invalid." + address);
            
        	opening = false;
            return -5;
        }
        
        // Stored before the connection is made, so it stays in place even if this open fails.
        callback = new WeakReference<CommunicationCallback>(cabk);
        connectMode = mode;
        
        // An open link to a different address is closed first; calling close here works because
        // Java monitors are reentrant and both methods run under this instance's monitor.
        if (opened) {
            if (remoteDevice.getAddress().equals(address)) {
            	opening = false;
                return 0;
            } else
                close();
        }

        if (null != bluetoothAdapter)
        {
            // enable() is requested but not awaited here, unlike in searchDevices.
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            }
            
            // 检测是否处于搜索状态，关闭
            if (scanning || bluetoothAdapter.isDiscovering()) {
				Log.i("LEBluetoothManager", "openDevice---isDiscovering");
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
        }
        
        // A scan in progress is ended without onDiscoverComplete, and any pending exchange timeout
        // is dropped.
        scanning = false;
        cancelTimeout();

        gattConnected = false;
        opened = false;
        connected = false;
        // reconnecting starts true, so an attempt whose 30 s wait ends with no callback at all
        // still counts as failed and is retried.
        reconnecting = true;
        retryCount = 0;
        disconnected = false;
        
        synchronized (connectLock) {
            // Up to three attempts, each ending when a callback notifies connectLock or 30 s pass.
            // A failed attempt can also take up to 10 s of disconnect wait and a 6 s pause, so the
            // worst case is about 3 × 46 = 138 s.
            while (reconnecting && (retryCount < 3)) {
                if (!connectDevice(address)) {
                    Log.e("LEBluetoothManager", "[XXX]ConnectToRemoteDevice failure.");
                
                	opening = false;
                    return -5;
                }
                try {
                    // wait releases connectLock but not this instance's monitor, so GATT callbacks
                    // can proceed while the other public methods stay blocked.
                    connectLock.wait(30 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // A failed attempt disconnects first if the link came up, waits up to 10 s for the
                // disconnect callback, then closes the handle so the next connectGatt starts
                // fresh.
                if(reconnecting){
                    Log.d("LEBluetoothManager","reconnect go...");
                    if(null != gatt){
                        Log.d("LEBluetoothManager","reconnect begin...");
                        if(gattConnected){
                            gatt.disconnect();
                            try {
                                connectLock.wait(10 * 1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            
                            if(!disconnected){
                                Log.d("LEBluetoothManager","openDevice close error--0");
                            }else{
                                Log.d("LEBluetoothManager","openDevice close success--0");
                            }
                        }
                        gatt.close();
                        gatt = null;
                        gattConnected = false;
                    }
                    try {
                        Thread.sleep(6000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    retryCount++;
                }
            }
            // Success needs both connected from onDescriptorWrite and a discovered service;
            // otherwise any remaining handle is torn down the same way and -1 is returned.
            if ((!connected) || (null == gattService)) {
                Log.e("LEBluetoothManager", "openDevice failure. mConnectFlag=" + connected + ",mBluetoothGattService=" + gattService + ",mBluetoothGatt=" + gatt);
                if(null != gatt)
                {
                    gatt.disconnect();
                    try {
                        connectLock.wait(10 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    if(!disconnected){
                        Log.d("LEBluetoothManager","openDevice close error--1");
                    }else{
                        Log.d("LEBluetoothManager","openDevice close success--1");
                    }
                    gatt.close();
                    gatt = null;
                    try {
                        Thread.sleep(6000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("LEBluetoothManager","reset bluetooth!");
                opening = false;
				return -1;
            } else {
        
	            // The write characteristic is checked only after the handshake, so a missing one
	            // costs a full connect and teardown before -2 is returned.
	            writeCharacteristic = gattService.getCharacteristic(writeCharUuid);
	    		if (null == writeCharacteristic) {
                    if(null != gatt ){
                        gatt.disconnect();
                        try {
                            connectLock.wait(10 * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(!disconnected){
                            Log.d("LEBluetoothManager","openDevice close error--2");
                        }else{
                            Log.d("LEBluetoothManager","openDevice close success--2");
                        }
                        
                        gatt.close();
                        gatt = null;
                        try {
                            Thread.sleep(6000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                
		            Log.e("LEBluetoothManager", "[XXX] no write UUID." + writeCharUuid);
                
		            opening = false;
	            	return -2;
	            }
	
                // The default write type asks for a write response, which is what makes
                // onCharacteristicWrite confirm each chunk in writeData.
                writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
	    		
	            // The threads start before opened is set, since queueFrame and the data handlers
	            // need them as soon as opened is true.
	            startSendThread();
	            startRecvThread();
	            startCallbackThread();
	            
	            state = State.STATE_IDLE;
                opened = true;
                opening = false;
                return 0;
            }
        }
    }
    
    /**
     * Same effect as close.
     */
    @Override
    public synchronized void closeResource() 
    {
    	close();
    }
       
    @Override
    public synchronized void close() 
    {
        // A nested call while closing returns at once, and a call when not opened does nothing.
        if (closing) {
            Log.i("LEBluetoothManager", "In closing");
            
            return;
        }
        closing = true;
        
        if (!opened) {
        	closing = false;
            return;
        }
        
        cancelTimeout();
        
        // Cleared first so that onError, onTimeout and the data handlers ignore anything that
        // fires during teardown.
        opened = false;
        connected = false;
        
    	// 先关闭发送线程
		if (null != sendThread) {
			Log.i("LEBluetoothManager", "ready release sendThread");
			
			// Quitting the looper drops queued frames. stop sets exiting, interrupts the thread
			// and posts an exit notice to recvQueue, and releaseWriteLock wakes a writeData wait,
			// so a send in progress can finish within the 6 s join.
			sendHandler.getLooper().quit();
			sendHandler.stop();
			releaseWriteLock();
			
			try {
				sendThread.join(6000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
    	
    	// 再关闭接收线程
		if (null != recvThread)
		{
			Log.i("LEBluetoothManager", "ready release recvThread");
			
			// shutdown sets exit and interrupts the thread; the loop checks exit after each chunk
			// it handles.
			recvThread.shutdown();
			
			try {
				recvThread.join(6000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
    	// 关闭回调线程
		if (null != callbackThread)
		{
			Log.i("LEBluetoothManager", "ready release callBackThread");
			
			callbackThread.quit();
			// When close runs on the callback thread itself, for example from inside a callback,
			// the join is skipped; joining the current thread would only wait out the full 6 s.
			if( callbackThread.getId() != Thread.currentThread().getId())
			{
				try {
					callbackThread.join(6000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			callbackThread = null;
			callbackHandler = null;
		}
		
		// The disconnect wait is skipped when the link is already down, as when close is called
		// from onConnectionStateChange.
		synchronized (connectLock) {
		BluetoothGatt g = gatt;
        if(null != g )
        {
            g.disconnect();
            
            if(!disconnected){
                try {
                    connectLock.wait(10 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        
			if(!disconnected){
				Log.d("LEBluetoothManager","close error");
			}else{
				Log.d("LEBluetoothManager","close success");
			}
			// The handle is closed even if the disconnect callback never came, and a fixed 2 s
			// pause follows before close returns.
			g.close();
            gatt = null;
        
        	try { 
			    Thread.sleep(2 * 1000);
	    	} catch (InterruptedException e) {
		    	e.printStackTrace();
		    }
    	}
    }
        
        	// Cleared so isConnected reports false and a later open starts without old GATT
        	// objects.
        	remoteDevice = null;
            gattService = null;
            writeCharacteristic = null;
            notifyCharacteristic = null;
        
        closing = false;

        Log.d("LEBluetoothManager", "closeDevice End!");
    }
    
    /**
     * Combines the local opened flag with the system's GATT connection state for remoteDevice; any
     * exception from that query yields false.
     */
    @Override
    public synchronized boolean isConnected() 
    {
		if ((opened) && (null != bluetoothManager) && (null != remoteDevice)) {
			try {
				return (BluetoothProfile.STATE_CONNECTED == bluetoothManager.getConnectionState(remoteDevice, BluetoothProfile.GATT));				
			}
			catch(Exception ex) {
				ex.printStackTrace();
				Log.e("LEBluetoothManager", "unSupport Gatt!");
				
				return false;
			}
		}
		
		return false;
		
    }
    
    /**
     * Replaces any running timer. A null task, or a timeout of zero or less, schedules nothing, so
     * such an exchange never times out.
     */
    protected synchronized void scheduleTimeout(TimerTask task, long timeout) {
        if ((null == task) || (timeout <= 0)) return;
        if (null != timer) timer.cancel();
        timer = new Timer("Robert.BTLE.Exchange.Timer", true);
        timer.schedule(task, timeout);
    }
    
    protected synchronized void cancelTimeout() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }
    
    /**
     * Passes while SENDING or RECVING in any mode, or while CANCELING in master-slave mode, since
     * && binds tighter than ||. It then returns to IDLE and posts message 4, which calls the
     * callback's onTimeout.
     */
    protected synchronized void onTimeout() {
        if (!opened) return;
        
        if ((State.STATE_RECVING == state) || (State.STATE_SENDING == state) 
                || (State.STATE_CANCELING == state) && (CommunicationMode.MODE_MASTERSLAVE == connectMode)) {
            cancelTimeout();
            state = State.STATE_IDLE;
            
            Log.w("LEBluetoothManager", "onTimeout");
            
            if (null != callbackHandler) {
                callbackHandler.postClosed(callback.get());
            }
        }
    }
    
    /**
     * Acts only while opened and in an active exchange state, or in duplex mode in any state but
     * CLOSING and CLOSED. The state returns to IDLE, and message 5 carries the code and text to
     * onError; this class uses 9 for write failures, 12 for a confirmed cancel and 20 for a lost
     * link.
     */
    protected synchronized void onError(int errorCode, String errorText) {
        if (!opened) return;
        
        if ((State.STATE_RECVING == state) || (State.STATE_SENDING == state) 
                || (State.STATE_CANCELING == state) && (CommunicationMode.MODE_MASTERSLAVE == connectMode)
                || (CommunicationMode.MODE_DUPLEX == connectMode) && (State.STATE_CLOSING != state) && (State.STATE_CLOSED != state))
        {
            cancelTimeout();
            state = State.STATE_IDLE;
            
            Log.w("LEBluetoothManager", "onError : onError [" + errorCode + "] " + errorText);
            
            if (null != callbackHandler) {
                callbackHandler.postError(errorCode, errorText, callback.get());
            }
        }
    }
    
    /**
     * Handles type-77 frames from RecvThread. They are posted as onProgress (message 2) while
     * RECVING or in duplex mode, held in pendingRecvMessages while SENDING in other modes, and
     * dropped otherwise, for example in master-slave IDLE.
     */
    protected synchronized void onDataFrame(byte[] frame) {
    	if (!opened) return;
    	
        if ((State.STATE_RECVING == state) || (CommunicationMode.MODE_DUPLEX == connectMode) && (State.STATE_CLOSING != state) && (State.STATE_CLOSED != state)) {
            if (null != callbackHandler) {
                callbackHandler.postDataReceived(frame, callback.get());
            }
        } else if (State.STATE_SENDING == state) {
            pendingRecvMessages.add(frame);
            Log.i("LEBluetoothManager", "onData : sending but recv message,then add to messageList = " + pendingRecvMessages.size());
        }
    }
    
    /**
     * Wakes a writeData wait with writeDone false, so that chunk fails with -5 instead of waiting
     * out its 6 s timeout.
     */
    protected void releaseWriteLock() {
    	synchronized(writeLock) {
    		writeDone = false;
    		writeLock.notify();
		}
    }
    
    /**
     * Runs on the send thread after the peer ACKs a DAT frame. It moves to RECVING and posts
     * message 1 (onSendOK), replays held type-77 frames in arrival order as onProgress, and, if a
     * data reply has already arrived, finishes the exchange with it as onReceive.
     */
    protected synchronized void onSendComplete() {
        if (!opened) {
            return;
        }
        
        if ((State.STATE_SENDING == state) || (CommunicationMode.MODE_DUPLEX == connectMode) && (State.STATE_CLOSING != state) && (State.STATE_CLOSED != state)) {
            state = State.STATE_RECVING;
            Log.i("LEBluetoothManager", "onSend : onSendOK");
            if (null != callbackHandler) {
                callbackHandler.postOpened(callback.get());
            }
            
            if (pendingRecvMessages.size() > 0) {
                Log.i("LEBluetoothManager", "onSend : onProgress = " + pendingRecvMessages.size());
                if (null != callbackHandler) {
                    for (int i = 0; i < pendingRecvMessages.size(); i ++) {
                        callbackHandler.postDataReceived(pendingRecvMessages.get(i), callback.get());
                    }
                }
                pendingRecvMessages.clear();
            }
            // Only the last held reply is kept, since onDataReceived clears the list before
            // adding; delivering it returns the state to IDLE and stops the timeout.
            if (pendingDataMessages.size() > 0) {
                cancelTimeout();
                state = State.STATE_IDLE;
                Log.i("LEBluetoothManager", "onSend : onReceive = " + pendingDataMessages.size());
                if (null != callbackHandler) {
                    callbackHandler.postDataSent(pendingDataMessages.get(pendingDataMessages.size() - 1), callback.get());
                }
                pendingDataMessages.clear();
            }
        }
    }
    
    /**
     * Handles DAT payloads from RecvThread. While RECVING or in duplex mode it ends the exchange
     * and posts message 3 (onReceive); while SENDING in other modes the payload waits for the ACK,
     * so onSendOK is still reported before onReceive.
     */
    protected synchronized void onDataReceived(byte[] data) {
        if (!opened) return;
        
        if ((State.STATE_RECVING == state) || (CommunicationMode.MODE_DUPLEX == connectMode) && (State.STATE_CLOSING != state) && (State.STATE_CLOSED != state)) {
            cancelTimeout();
            state = State.STATE_IDLE;
            
            Log.i("LEBluetoothManager", "onData : onReceive = " + data.length);
            if (null != callbackHandler) {
                callbackHandler.postDataSent(data, callback.get());
            } else {
                Log.i("LEBluetoothManager", "mCallBackHandler is null");
            }
        } else if (State.STATE_SENDING == state) {
            pendingDataMessages.clear();
            pendingDataMessages.add(data);
            Log.i("LEBluetoothManager", "onData : sending but recv data,then add to dataList");
        }
    }

    /**
     * Drops frames still queued for sending before queueing this one, so a newer request replaces
     * an older unsent one; a frame that is already being written is not affected.
     */
    public synchronized void sendFrame(byte type, byte[] data) {
        cancelPendingFrames();
        queueFrame(type, data);
    }
    
    /**
     * Accepts only types listed in Pack.PACK_TYPES, and never ACK or NAK; the payload is copied so
     * the caller may reuse its array after this returns.
     */
    public synchronized void queueFrame(byte type, byte[] data) {
        if (!opened) {
            return;
        }
        
        byte[] validFrames;
        
        validFrames = Pack.PACK_TYPES;
        for (byte f : validFrames) {
            // ACK(65) 和 NAK(78) 不经发送线程
            if ((f == type) && (f != 65) && (f != 78)) {
            	byte[] msg;
            	if (null != data) {
            		msg = data.clone();
            	} else {
            		msg = null;
            	}
                // The message code is the frame type, which lets cancelPendingFrames remove queued
                // frames by type.
                sendHandler.obtainMessage(type, msg).sendToTarget();
                break;
            }
        }
    }
    
    /**
     * Removes every queued message whose code is a frame type other than ACK or NAK; a message
     * already being handled keeps running.
     */
    protected void cancelPendingFrames() {
        if (!opened) {
            return;
        }
        
        byte[] validFrames = Pack.PACK_TYPES;
        for (byte f : validFrames) {
            if ((f != 65) && (f != 78) && (null != sendHandler)) {
                sendHandler.removeMessages(f);
            }
        }
    }
    
    /**
     * Writes one complete frame as GATT writes of at most 20 bytes, waiting up to 6 s for each
     * confirmation before the next. Returns 0, or -1 for null data, -2 with no handle or
     * characteristic, -3 if a write cannot start, -4 if the wait is interrupted and -5 if a chunk
     * is not confirmed.
     */
    protected int writeData(byte[] data) {
        if (null == data) return -1;

        // 每次最多写入 20 字节
        int round = 20;
        // The chunk count is rounded up: for 45 bytes, packNo = (45 + 19) / 20 = 3, giving chunks
        // of 20, 20 and 5 bytes. Empty data gives 0 chunks, and the loop does not run.
        int packNo = (data.length + (round - 1)) / round;
        // Local copies, so a concurrent close that nulls the fields cannot switch objects in the
        // middle of this write.
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic c = writeCharacteristic;
        
        if(null == g || null == c){
        	Log.e("LEBluetoothManager", "[XXX]Write Data BluetoothGatt & BluetoothGattCharacteristic == null.");
        	return -2;
        }
        synchronized (writeLock) {
			int index = 0;
			int packed = 1;
			
			while ((index < data.length)) {
		        int byteNum = 0;
                
		        // Only the last chunk takes the remainder; in the 45-byte example, packed reaches
		        // 3 at index 40 and byteNum becomes 5.
		        if (packed == packNo) {
		        	byteNum = (data.length) - index;
		        } else {
		        	byteNum = round;
		        }
		        
		        // A fresh array for each chunk, since onCharacteristicWrite compares the completed
		        // value with lastWriteValue.
		        lastWriteValue = new byte[byteNum];
		        System.arraycopy(data, index, lastWriteValue, 0, byteNum);
		        c.setValue(lastWriteValue);
		        Log.i("LEBluetoothManager", "Ready to writeCharacteristic...");
		        // Reset before each write so a true left from the previous chunk cannot pass for
		        // this one.
		        writeDone = false;
		        
		        if(!g.writeCharacteristic(c)) {
			        Log.e("LEBluetoothManager", "[XXX]WriteData writeCharacteristic failure.");
		            return -3;
		        }
		        
		        try {
					// Woken by onCharacteristicWrite or releaseWriteLock; a plain 6 s timeout
					// leaves writeDone false and yields -5, while an interrupt such as the one
					// from SendHandler.stop yields -4.
					writeLock.wait(6 * 1000);
		        } catch (Exception e) {
		        	Log.e("LEBluetoothManager", "mBTWriteLock wait interrupt : " + e.toString());
			        e.printStackTrace();
			        return -4;
		        }
		        
		        if (!writeDone) {
			        Log.e("LEBluetoothManager", "mBTWriteLock wait failure : ");
			        return -5;
		        }

		        index = index + byteNum;
		        packed++;
	        }
       }
        
        return 0;
    }
    
    /**
     * Turns posted messages into CommunicationCallback calls on the callback thread: 1 gives
     * onSendOK, 2 onProgress, 3 onReceive, 4 onTimeout and 5 onError.
     */
    protected class CallbackHandler extends Handler {

        public CallbackHandler(Looper looper) {
            super(looper);
        }
                
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("LEBluetoothManager", "handleMessage:" + msg.what);

            // Messages without a CallbackMessage, or whose weak callback had already been
            // collected when posted, are dropped.
            CallbackMessage cm = (CallbackMessage) msg.obj;
            if (null == cm)
            {
            	return;
            }

                if (null == cm.callback)
                {
        	        return;
                }
            
            switch (msg.what) {
            case 1:
            {
            	cm.callback.onSendOK();
            	break;
            }
            case 2:
            {
                cm.callback.onProgress(cm.data);
            	break;
            }
            case 3:
            {
                cm.callback.onReceive(cm.data);
            	break;
            }
            case 4:
            {
                cm.callback.onTimeout();
            	break;
            }
            case 5:
            {
                cm.callback.onError(cm.what, cm.text);
                break;
            }
            }
        }

        public void postOpened(CommunicationCallback cb) {
            obtainMessage(1, new CallbackMessage(cb)).sendToTarget();
        }
        
        public void postDataReceived(byte[] data, CommunicationCallback cb) {
            CallbackMessage cm = new CallbackMessage(cb);
            
            cm.data = data;
            obtainMessage(2, cm).sendToTarget();
        }
        
        public void postDataSent(byte[] data, CommunicationCallback cb) {
            CallbackMessage cm = new CallbackMessage(cb);
            
            cm.data = data;
            obtainMessage(3, cm).sendToTarget();
        }
        
        public void postError(int errorCode, String errorText, CommunicationCallback cb) {
            CallbackMessage cm = new CallbackMessage(cb);
            
            cm.what = errorCode;
            cm.text = errorText;
            obtainMessage(5, cm).sendToTarget();
        }
        
        public void postClosed(CommunicationCallback cb) {
            obtainMessage(4, new CallbackMessage(cb)).sendToTarget();
        }
        
        /**
         * Carries one callback invocation; data is used by codes 2 and 3, and what and text by
         * code 5.
         */
        public class CallbackMessage {
            public CommunicationCallback callback = null;
            public byte[] data = null;
            public int what = 0;
            public String text = null;
            
            public CallbackMessage(CommunicationCallback cb) {
                callback = cb;
            }
        }
    }
    
    /**
     * Runs on the send thread: for each DAT or CAN message it builds one frame, writes it and
     * waits for the matching reply, trying up to three times.
     */
    protected class SendHandler extends Handler {
    	protected FrameCodec sendBuffer = null;
        protected FrameBuilder sendFrame;
        protected PackSequence sendPack;
        protected boolean exiting = false;
        /**
         * The fixed seed makes the starting sequence the same in every process; nextInt() % 32767
         * lies between -32766 and 32766, so the short cast keeps the value unchanged.
         */
        protected Random random = new Random(32767);
        protected short frameSeq = (short) (random.nextInt() % 32767);
        
		public SendHandler(Looper looper) {
			super(looper);
			sendBuffer = new FrameCodec();
            sendFrame = sendBuffer;
            sendPack = sendBuffer;
		}
		
		/**
		 * Called by close on the closing thread: exiting makes handleMessage return at its next
		 * check, the interrupt breaks a writeLock wait, and the exit notice wakes a recvQueue
		 * poll.
		 */
		public void stop() {
			exiting = true;
			this.getLooper().getThread().interrupt();
			
			recvQueue.put(new FrameNotify(3, -1, -1, null));
			
			Log.i("LEBluetoothManager", "curThreadID = " + this.getLooper().getThread().getId()+" name:"+this.getLooper().getThread().getName());
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Messages still queued when exiting is set are discarded.
			if (exiting) {
				Log.i("LEBluetoothManager", "SendHandler - mExit is true,return and loss all msgs");
				
				return;
			}
			
			byte[] data = (byte[]) msg.obj;
			// 只发送 CAN(67) 和 DAT(68) 帧
			if ((msg.what != 67) && (msg.what != 68)) {
				return;
			}
			byte pack = (byte) msg.what;
	        
	        // Each frame gets a new number: the codec is reset, numbered from frameSeq and built,
	        // and the next frame starts 8 past the codec's pack number after building.
	        sendPack.clear();
	        sendPack.setMaxPackNum(32767);
	        sendPack.setPackNum(frameSeq);
	        sendFrame.build(pack, data);
	        frameSeq = (short) (sendPack.getPackNum() + 8);
	        
	        // Up to three tries; a write error ends the message at once, while a missing, failed
	        // or mismatched reply moves on to the next try.
	        for (int failTimes = 0; failTimes < 3; failTimes++) {
	        	
	            // Cleared before each write so a late reply to an earlier try or frame is not
	            // taken as the answer to this one.
	            recvQueue.clear();
                Log.i("LEBluetoothManager","SendHandler - send frame data :" + ByteUtils.toHexString(sendFrame.getPack(0).toBytes(), true));
	    		int errcode = writeData(sendFrame.getPack(0).toBytes());
                // Each writeData code maps to error 9 with its own text; onError ignores it once
                // close has cleared opened.
                if (errcode != 0) {
                    if (-1 == errcode)
                    {
                    	Log.e("LEBluetoothManager","WriteData to Characteristics failure. Param error!");
                        onError(9, "Write Data error. Param error!");
                    }
                    else if (-2 == errcode)
                    {
                    	Log.e("LEBluetoothManager","WriteData to Characteristics failure. BluetoothGattWriteCharacteristic error!");
                        onError(9, "Write Data error. BluetoothGattWriteCharacteristic error!");
                    }
                    else if (-3 == errcode)
                    {
                    	Log.e("LEBluetoothManager","WriteData to Characteristics failure. WriteCharacteristic method error!");
                        onError(9, "Write Data error. WriteCharacteristic method error!");
                    }
                    else if (-4 == errcode)
                    {
                    	Log.e("LEBluetoothManager","WriteData to Characteristics failure. WriteCharacteristic exception!");
                        onError(9, "Write Data error. WriteCharacteristic exception!");
                    }
                    else if (-5 == errcode)
                    {
                    	Log.e("LEBluetoothManager","WriteData to Characteristics failure.");
                        onError(9, "Write Data error.");
                    }
                    else if (-6 == errcode)
                    {
                        Log.e("LEBluetoothManager","WriteData to Characteristics failure. BeginReliableWrite error!");
                        onError(9, "Write Data error. BeginReliableWrite error!");
                    }
                    else if (-7 == errcode)
                    {
                        Log.e("LEBluetoothManager","WriteData to Characteristics failure. ExecuteReliableWrite error!");
                        onError(9, "Write Data error. ExecuteReliableWrite error!");
                    }
                    else if (-8 == errcode)
                    {
                        Log.e("LEBluetoothManager","WriteData to Characteristics failure. Creadit zero timeout!");
                        onError(9, "Write Data error. Creadit zero timeout!");
                    }
                    
	                return;
	            }
	            
                Log.e("LEBluetoothManager",  "SendHandler - packtype: " + pack);

	    		Log.e("LEBluetoothManager", "SendHandler - data frame.");

	    		// Waits up to 3 s for RecvThread to report an ACK, NAK or CAN, or for an exit
	    		// notice.
	    		FrameNotify hrd = recvQueue.poll(3000L);
	            if (exiting) {
	                Log.w("LEBluetoothManager", "SendHandler - mExit is true,return");	                    
	                return;
	            }
	
	            if (null != hrd) {
	                Log.w("LEBluetoothManager", "SendHandler - hrd is not null");
	                if (hrd.getStatus() == 3){
	                    Log.w("LEBluetoothManager","SendHandler - HanoutNotify.REQ_EXIT");

	                    return;
	                }else if (hrd.getStatus() == 0) {
	                    Log.w("LEBluetoothManager","SendHandler - HanoutNotify.REQ_SUCC");
	                    	
	                    // A DAT frame is confirmed only by an ACK numbered one above it; for a
	                    // frame sent as 32767, the short cast makes the expected ACK -32768.
	                    // RecvThread uses the same seq + 1 rule when it acknowledges incoming DAT
	                    // frames.
	                    if((pack == 68) && (hrd.getType() == 65)
	                    		&& (hrd.getSeq() == (short)(sendFrame.getPack(0).getSeq() + 1))){
	                        Log.i("LEBluetoothManager","SendHandler - HanoutNotify.REQ_SUCC recv ACK");
	                        	
	                    	onSendComplete();
	                    	return;
	                    }else if(pack == 67 && pack == hrd.getType()){
	                    	Log.i("LEBluetoothManager","SendHandler - HanoutNotify.REQ_SUCC recv " + pack);
		                    onError(12, "cancel successs.");
		                    return;
	                    }else{
	                    	Log.i("LEBluetoothManager","SendHandler - HanoutNotify error ");
	                    }
	
	                } else {
	                    Log.e("LEBluetoothManager","SendHandler - HanoutNotify.FAIL");

	                }
	            } else {
	                Log.w("LEBluetoothManager","SendHandler - hrd is null! No:" + sendFrame.getPack(0).getSeq());
	                    
	                if(!exiting){
        	            Log.i("LEBluetoothManager","SendHandler - mHandoutNotifyQueue.decrease null but mExit = false");                        
	                }else{
	                    Log.i("LEBluetoothManager","SendHandler - mHandoutNotifyQueue.decrease null but mExit = true");
	                    return;
	                }
	            }
	        }
	        
            Log.e("LEBluetoothManager", "[XXX]write data failure...");
            
            // Reached after three tries with no matching reply.
            onError(9, "Write Data error. No ack returns.");
		}
    }

    /**
     * Reads raw chunks from dataQueue, rebuilds frames with parseFrame, feeds them to its own
     * FrameCodec, and answers DAT frames itself with ACK or NAK written straight through
     * writeData.
     */
    protected class RecvThread extends Thread {
        protected boolean exit = false;
        protected boolean firstFrame = true;
        protected FrameCodec recvBuffer = new FrameCodec();
        protected FrameCodec sendBuffer = new FrameCodec();
        
        protected FrameParser recvFrame = recvBuffer;
        protected PackSequence recvPack = recvBuffer;
        protected FrameBuilder sendFrame = sendBuffer;
        protected PackSequence sendPack = sendBuffer;
        
        /**
         * Largest frame parseFrame can hold, 8192 bytes; a frame that would grow past it is
         * dropped by the overflow check.
         */
        private int bufferCapacity = 0x2000;
        private byte[] buffer = new byte[bufferCapacity];
        private int bufferLength = 0;
        private int packLength = 0;
        private byte[] leftover = null;
        private Date lastParseTime = new Date();
        /**
         * 2000 ms; a gap longer than this between chunks discards a partly parsed frame.
         */
        private final int timeoutMillis = 0x07d0;
        
        protected RecvThread() {
        	
        }
        
        public void shutdown() {
            exit = true;
            this.interrupt();
        }
        @Override
        public void run() {
            super.run();
            short lastSeq = 0;
            byte[] pack;
            do {
            	Log.d("LEBluetoothManager","begin decrease");
            	// Bytes left over from the previous frame in the same chunk are parsed before a
            	// new chunk is taken, so two frames in one notification are both handled.
            	byte[] chunk = leftover;
            	leftover = null;
            	pack = parseFrame(null != chunk ? chunk : dataQueue.take());
            	// No complete frame yet; continue jumps to the exit check and then the next chunk.
            	if(pack == null)
            		continue;
            	Pack frame = new Pack(pack);
            	
            	Log.d("LEBluetoothManager","SetPackNum");
            	// Until a frame is first accepted, the codec's pack number is set from the
            	// previous frame's sequence minus 1, starting at -1 because lastSeq begins at 0.
            	if (firstFrame) {
            		recvPack.setPackNum((short)(lastSeq - 1));
            	}
            	
            	Log.d("LEBluetoothManager","Begin Add Pack");
            	int res = recvFrame.addPack(frame);
	            byte ft = (frame.getType());
	            short seq = frame.getSeq();
	            
	            frame.getPayload();
	            frame.getLength();
	            
            	Log.d("LEBluetoothManager","Add Pack result:" + res);
            	
	            // 0 means a whole frame was accepted, and its data is then routed by type.
	            if (res == 0) {
	            	firstFrame = false;
	                byte[] dt = recvFrame.getData();
	                Log.i("LEBluetoothManager","RecvThread - FRAME_SUCCESS - " + ft);
	
	                // put ACK/NAK/CAN into queue to notify sending thread.
	                if ((65 == ft) || (78 == ft) || (67 == ft)) {
	                    recvQueue.put(new FrameNotify(0, ft, seq, dt));
	                }

	                // Type-77 payloads go to onDataFrame, and DAT payloads go to onDataReceived
	                // after being acknowledged; ACK, NAK and CAN only feed the send thread above.
	                if (77 == ft) {
	                    onDataFrame(dt);
	                }else if (ft == 68){
	                	// Acknowledged with seq + 1 before the payload is handed on.
	                	sendWithoutAck((byte) 65, (short) (seq + 1), null);
	                	onDataReceived(dt);
	                } 
		            else {
		                Log.i("LEBluetoothManager","RecvThread - FRAME_SUCCESS - " + "??? " + ft);
		            }
	            } else if ((-10 == res) || (-11 == res)) {
            		// Per the log text, -10 and -11 are an unfinished or repeated frame; a DAT
            		// frame is still ACKed in that case.
            		Log.i("LEBluetoothManager","RecvThread - FRAME_NOT_OVER or REPEAT " + res);
            		if (frame.getType() == 68) {
            			sendWithoutAck((byte) 65, (short) (seq + 1), null);
            		}
            	} else {
	                // Any other result NAKs a DAT frame with seq + 1; other types get no answer.
	                Log.i("LEBluetoothManager","RecvThread - FRAME_FAIL " + res + " and SEND NAK " + (seq + 1));
	                if (frame.getType() == 68) {
	                    sendWithoutAck((byte) 78, (short) (seq + 1), null);
	                }
	            }
	            lastSeq = seq;
            } while (!exit);
            
            // Posted on exit so a send thread still polling recvQueue wakes up.
            recvQueue.put(new FrameNotify(3, -1, -1, null));
        }
        
        /**
         * Builds and writes a single-pack frame with the given type and number on this thread; a
         * write failure is only logged.
         */
        protected void sendWithoutAck(byte pack, short sq, byte[] dt) {
        	
            Log.i("LEBluetoothManager","RecvThread SendDataWithoutACK [" + pack + "][" + sq + "]");
            
            sendPack.clear();
            sendPack.setMaxPackNum(32767);
            sendPack.setPackNum(sq);
            sendFrame.build(pack, dt);
            if (0 != writeData(sendFrame.getPack(0).toBytes()))
            	Log.e("LEBluetoothManager", "[XXX]SendDataWithoutACK WriteData Failure.");
        }
        
        /**
         * Measures the gap since the previous call and restarts the clock, so every parseFrame
         * call counts: chunks at 0 ms and 2500 ms reset the parser before the second one is read.
         */
        protected boolean isParseTimeout()
        {
            long inv = (new Date()).getTime() - lastParseTime.getTime();
            
            lastParseTime = new Date();            
            return (inv > timeoutMillis);
        }
        
        protected void resetParser() {
            packLength = 0;
            bufferLength = 0;
        }
        
        protected byte[] parseFrame(byte[] data) {
            
            // A partial frame older than the timeout is discarded before the new chunk is read.
            if (isParseTimeout()) {
                Log.d("LEBluetoothManager","parseDataTimeout...");
                resetParser();
            }
            
            byte[] hostFrame = null;
            // Null or empty input returns null, although the timeout check above has still
            // restarted the clock.
            if(null == data || data.length == 0)
            	return hostFrame;
            
            int index = 0;
            while (index < data.length) {
                // Outside a frame, bytes are skipped until the 0x02 start byte, which becomes
                // buffer[0].
                if (bufferLength == 0) {
                    // 0x02 为帧头
                    if (2 == data[index++]) {
                        Log.d("LEBluetoothManager","Parse pack begin...");
                        buffer[bufferLength++] = 2;
                    }
                    continue;
                }
                if (bufferLength >= buffer.length) {
                    // data parse error, the current byte is checked again as a frame start
                    Log.e("LEBluetoothManager","data parse error??? data is too long.");
                    resetParser();
                    continue; 
                }
                
                byte value = data[index++];
                // When the sixth byte arrives, bytes 4 and 5 give the payload length high byte
                // first; the masks undo sign extension, so 0x01 0x2C gives 300.
                if (bufferLength == 5) {
                    buffer[bufferLength++] = value;
                    packLength = (buffer[4] << 8 & 0xff00) | (buffer[5] & 0xff);
                    Log.d("LEBluetoothManager","Pack size:" + packLength);
                } else {
                    buffer[bufferLength++] = value;
                }
                
                // A frame is packLength + 8 bytes long; with packLength 12 it ends at the 20th
                // byte and is kept only if that byte is 0x03. Before the sixth byte, packLength is
                // 0 and bufferLength is below 8, so this check cannot fire early.
                if (packLength + 8 == bufferLength) {
                    // 0x03 为帧尾
                    if (buffer[bufferLength - 1] == 3) {
                        hostFrame = new byte[bufferLength];
                        System.arraycopy(buffer, 0, hostFrame, 0, hostFrame.length);
                        Log.d("LEBluetoothManager","Parse pack end...");
                    }
                    // even parse right
                    resetParser();
                    // Bytes after the frame are saved in leftover for the next pass of run, so
                    // each call returns at most one frame.
                    if (index < data.length) {
                        leftover = Arrays.copyOfRange(data, index, data.length);
                    }
                    break;
                }
            }
            
            return hostFrame;
        }
    }
    
}
