package com.newland.mtype.module.common.emv;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public interface EmvControllerListener {
    void onRequestSelectApplication(EmvTransController controller, EmvTransInfo info) throws Exception;

    void onRequestPinEntry(EmvTransController controller, EmvTransInfo info) throws Exception;

    void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo info) throws Exception;

    void onRequestOnline(EmvTransController controller, EmvTransInfo info) throws Exception;

    void onFallback(EmvTransInfo info) throws Exception;

    void onError(EmvTransController controller, Exception exception);

    void onEmvFinished(boolean success, EmvTransInfo info) throws Exception;
}
