package com.newland.emv.jni.type;

/**
 * Stand-in for the EMV kernel vendor's callback interface of the same name (the real SDK is not available): what the
 * kernel asks the app during a transaction.
 */
public interface emv_oper {
    int acctype_sel();

    int candidate_sel(candidate[] candlist, int cand_size, int prior);

    int cert_confirm(byte flag, byte[] pan, int pin_flag);

    int emv_ec_switch();

    int emv_get_bcdamt(byte amtType, byte[] amt, byte[] bcdAmt);

    int emv_get_pinentry(int keypadFlag, byte[] pwdBufString);

    int emv_icc_powerup(int[] rev);

    int emv_icc_rw(int commd, byte[] data, int dataLen, byte[] result, int resultLen);

    int emv_rf_powerdown(int rev);

    int inc_tsc();

    int iss_ref(byte[] str, int len);

    int lcd_msg(String msg, byte[] out, int cod, int type, int time);
}
