package com.fenvetix.platform.watch.listener;

import com.fenvetix.platform.watch.bean.LKLDecodeResult;
import com.fenvetix.platform.watch.bean.LKLICCardInfo;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public interface WatchControllerListener {
    void onDeviceConnected();

    void onDeviceDisconnected();

    void onDevicePlugged();

    void onDeviceUnplugged();

    void onError(String errorCode);

    void onTimeout();

    void onWaitingForCardSwipe();

    void onWaitingForDevice();

    void otherError(int code, String message);

    void onWaitingForPinEnter();

    void onRequestSelectApplication() throws Exception;

    void onFallback() throws Exception;

    void onRequestOnline(LKLICCardInfo cardInfo) throws Exception;

    void onRequestTransferConfirm() throws Exception;

    void onRequestPinEntry() throws Exception;

    void onEmvFinished(boolean success, LKLICCardInfo cardInfo) throws Exception;

    void onCardSwipeDetected();

    void onDecodeCompleted(String formatID, String ksn, String encTracks, int track1Length, int track2Length,
                           int track3Length, String randomNumber, String maskedPAN, String expiryDate,
                           String cardHolderName);

    void onDecodeError(LKLDecodeResult result);

    void onDecodingStart();

    void onInterrupted();

    void onNoDeviceDetected();

    void onPinInputCompleted(String formatID, String pinBlock, int length);
}
