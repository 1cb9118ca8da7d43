package com.landicorp.lklB3;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public enum ICCardSlot {
    /** 手环里的安全芯片（支付卡） */
    IC_SLOT_SLE
}
