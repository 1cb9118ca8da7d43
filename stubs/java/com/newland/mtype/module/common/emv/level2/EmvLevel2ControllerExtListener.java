package com.newland.mtype.module.common.emv.level2;

import com.newland.mtype.module.common.emv.EmvControllerListener;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public interface EmvLevel2ControllerExtListener extends EmvControllerListener {
    boolean isCardHolderCertConfirmInterceptor();

    boolean cardHolderCertConfirm(EmvCardholderCertType type, String number);

    boolean isEcSwitchInterceptor();

    int ecSwitch();

    boolean isLCDMsgInterceptor();

    int lcdMsg(String lcdMsg, String issuerField, boolean needOnlinePin, int timeout);

    boolean isAccountTypeSelectInterceptor();

    int accTypeSelect();

    boolean isTransferSequenceGenerateInterceptor();

    int incTsc();
}
