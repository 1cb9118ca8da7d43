package com.chinamobile.bluetoothapi;

/**
 * Stand-in for the secure element vendor's SDK class of the same name (the real SDK is not available): only the
 * members the app calls. No secure element is in reach (ISEService has no readers), so none of these is ever made.
 */
public class IChannel {
    private final byte[] aid;
    private boolean open = true;

    public IChannel(byte[] aid) {
        this.aid = aid;
    }

    /** The card answers no command: status word 6A82 (file not found) */
    public byte[] transmit(byte[] apdu) {
        return new byte[]{(byte) 0x6A, (byte) 0x82};
    }

    public byte[] getSelectResponse() {
        return new byte[]{(byte) 0x6A, (byte) 0x82};
    }

    public void close() {
        open = false;
    }
}
