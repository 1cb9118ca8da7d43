package com.newland.mtype.module.common.swiper;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class ReadSwiperResult {

    public SwipRespCode getResultCode() {
        return null;
    }

    public byte[] getKsn() {
        return null;
    }

    public byte[] getSecondThirdTrackData() {
        return null;
    }

    public byte[] getFirstTrackData() {
        return null;
    }

    public int getFistTrackLen() {
        return 0;
    }

    public int getSecondTrackLen() {
        return 0;
    }

    public int getThirdTrackLen() {
        return 0;
    }

    public byte[] getRandom() {
        return null;
    }

    public String getPan() {
        return null;
    }

    public String getValidateDate() {
        return null;
    }

    public String getServiceCode() {
        return null;
    }

    public String getExpiryDate() {
        return null;
    }
}
