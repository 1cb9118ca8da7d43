package com.newland.mtype.module.common.printer;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class Printer {

    public PrinterStatus getStatus() {
        return null;
    }

    public void init() {
    }

    public void print(String arg0, int arg1, TimeUnit arg2) {
    }
}
