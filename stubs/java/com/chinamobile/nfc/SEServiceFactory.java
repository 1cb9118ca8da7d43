package com.chinamobile.nfc;

import android.content.Context;

import com.chinamobile.bluetoothapi.ISEService;
import com.chinamobile.bluetoothapi.impl.SeServiceType;

/**
 * Stand-in for the SE service vendor's SDK class of the same name (the real SDK is not available): makes the
 * service and tells the callback it is bound (a service with no readers: no secure element is in reach).
 */
public class SEServiceFactory {

    public static ISEService newInstance(SeServiceType type, Context context, ISEService.CallBack callBack) {
        ISEService service = new ISEService();
        if (callBack != null) {
            callBack.serviceConnected(service);
        }
        return service;
    }
}
