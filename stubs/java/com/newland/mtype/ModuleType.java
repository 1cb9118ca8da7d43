package com.newland.mtype;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public enum ModuleType {
    COMMON_PRINTER,
    COMMON_SECURITY,
    COMMON_DEVICEMANAGER,
    COMMON_EMV,
    COMMON_SWIPER,
    COMMON_CARDREADER,
    COMMON_TLVMSGMANAGE,
    COMMON_PININPUT,
    COMMON_HEALTHMANAGE,
    COMMON_ICCARD,
}
