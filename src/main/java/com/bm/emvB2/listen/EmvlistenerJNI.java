/*
 * Implements the native EMV library's callback interface by writing each callback's name to the
 * activity's interaction log and returning 0, without reading or filling any argument. The
 * activity is the only state kept.
 */
package com.bm.emvB2.listen;

import com.bm.emvB2.acitivty.MainActivity;
import com.bm.emvB2.contoller.BTController;
import com.newland.emv.jni.type.candidate;
import com.newland.emv.jni.type.emv_oper;

/**
 * 动态库 emv运行监听
 */

public class EmvlistenerJNI implements emv_oper {

    /**
     * Every callback logs through this activity, so a null activity makes each callback throw
     * NullPointerException.
     */
    private MainActivity mainActivity;

    /**
     * The controller argument is ignored; only the activity is stored.
     */
    public EmvlistenerJNI(BTController controller, MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public int acctype_sel() {
        mainActivity.appendInteractiveInfoAndShow("acctype_sel");
        return 0;
    }

    @Override
    public int candidate_sel(candidate[] candlist, int cand_size, int prior) {
        mainActivity.appendInteractiveInfoAndShow("candidate_sel");
        return 0;
    }

    @Override
    public int cert_confirm(byte flag, byte[] pan, int pin_flag) {
        mainActivity.appendInteractiveInfoAndShow("cert_confirm");
        return 0;
    }

    @Override
    public int emv_ec_switch() {
        mainActivity.appendInteractiveInfoAndShow("emv_ec_switch");
        return 0;
    }

    @Override
    public int emv_get_bcdamt(byte amtType, byte[] amt, byte[] bcdAmt) {
        mainActivity.appendInteractiveInfoAndShow("emv_get_bcdamt");
        return 0;
    }

    /**
     * pwdBufString is left untouched, so the buffer keeps whatever the caller put in it.
     */
    @Override
    public int emv_get_pinentry(int keypadFlag, byte[] pwdBufString) {
        mainActivity.appendInteractiveInfoAndShow("emv_get_pinentry");
        return 0;
    }

    @Override
    public int emv_icc_powerup(int[] rev) {
        mainActivity.appendInteractiveInfoAndShow("emv_icc_powerup");
        return 0;
    }

    /**
     * result is not filled and resultLen is ignored; the caller sees only the 0 return.
     */
    @Override
    public int emv_icc_rw(int commd, byte[] data, int dataLen, byte[] result, int resultLen) {
        mainActivity.appendInteractiveInfoAndShow("emv_icc_rw");
        return 0;
    }


    @Override
    public int emv_rf_powerdown(int rev) {
        mainActivity.appendInteractiveInfoAndShow("emv_rf_powerdown");
        return 0;
    }

    @Override
    public int inc_tsc() {
        mainActivity.appendInteractiveInfoAndShow("inc_tsc");
        return 0;
    }

    @Override
    public int iss_ref(byte[] str, int len) {
        mainActivity.appendInteractiveInfoAndShow("iss_ref");
        return 0;
    }

    @Override
    public int lcd_msg(String msg, byte[] out, int cod, int type, int time) {
        mainActivity.appendInteractiveInfoAndShow("lcd_msg");
        return 0;
    }


}
