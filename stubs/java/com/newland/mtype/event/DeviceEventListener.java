package com.newland.mtype.event;

import android.os.Handler;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public interface DeviceEventListener<T extends DeviceEvent> {
    /** The handler the event is delivered on (null: the caller's thread) */
    Handler getUIHandler();

    void onEvent(T event, Handler handler);
}
