package com.newland.mtype.module.common.iccard;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public enum ICCardSlot {
    SE,
}
