/*
 * Holds the settings for one transport, either audio jack or Bluetooth. The constructor copies the
 * given object into the field that matches the type, and copy gives independent parameter objects.
 */
package com.landicorp.robert.comm.audio;

import com.landicorp.bluetooth.le.BluetoothParams;
import com.landicorp.robert.comm.params.AudioParams;
import com.landicorp.robert.comm.params.ParamStore;

public class TransportParam implements Cloneable {

	public static enum TransportType {
		TYPE_AUDIOJACK, 
		TYPE_BLUETOOTH
	}

	private ParamStore<AudioParams> channel = new ParamStore<AudioParams>("audio");
	private AudioParams audioParams = new AudioParams();
	private BluetoothParams bluetoothParams = new BluetoothParams();
	private TransportType type;
	
	/**
	 * Delegates to copy, so cloning also duplicates the parameter objects.
	 */
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public TransportParam() {
		super();
	}

	/**
	 * 构造函数
	 * 
	 * @param param params
	 * @param type TransportType
	 */
	public TransportParam(Object param, TransportType type) {
		super();
		this.type = type;
		// A null type fails in the switch, and a param whose class does not match the type fails
		// in the cast.
		switch(this.type){
		case TYPE_AUDIOJACK:
			this.audioParams=((AudioParams) param).copy();
			break;
		case TYPE_BLUETOOTH:
			this.bluetoothParams = ((BluetoothParams) param).copy();
			break;
		}
	}
	
	public AudioParams getAudioParams() {
		return audioParams;
	}
	
	@Override
	public synchronized String toString() {
		String ret = "";
		if(audioParams != null) {
			ret += audioParams.toString();
		}
		return ret;
	}

	/**
	 * Shallow clone, then copies of both parameter objects; channel and type stay shared. Returns
	 * null if cloning fails.
	 */
	public synchronized TransportParam copy() {
		TransportParam object;
		try {
			object = (TransportParam) super.clone();
			if (audioParams != null) {
				object.audioParams = audioParams.copy();
			} else {
				object.audioParams = null;
			}
			
			if (bluetoothParams != null) {
				object.bluetoothParams = bluetoothParams.copy();
			} else {
				object.bluetoothParams = null;
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}
}
