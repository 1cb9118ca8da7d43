package com.chinamobile.bluetoothapi;

/**
 * Stand-in for the secure element vendor's SDK class of the same name (the real SDK is not available): only the
 * members the app calls. No secure element is in reach (ISEService has no readers), so none of these is ever made.
 */
public class ISession {
    public IChannel openLogicalChannel(byte[] aid) {
        return new IChannel(aid);
    }

    /** The same channel, opened the UnionPay way */
    public IChannel openLogicalChannelByYL(byte[] aid) {
        return new IChannel(aid);
    }

    public void close() {
    }
}
