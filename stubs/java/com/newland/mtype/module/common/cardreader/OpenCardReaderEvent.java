package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;

import com.newland.mtype.event.DeviceEvent;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class OpenCardReaderEvent extends com.newland.mtype.event.DeviceEvent {

    private boolean success;
    private boolean userCanceled;
    private ModuleType[] openedCardReaders;

    public OpenCardReaderEvent(boolean success, boolean userCanceled, ModuleType[] openedCardReaders) {
        this.success = success;
        this.userCanceled = userCanceled;
        this.openedCardReaders = openedCardReaders;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isUserCanceled() {
        return userCanceled;
    }

    public ModuleType[] getOpenedCardReaders() {
        return openedCardReaders;
    }
}
