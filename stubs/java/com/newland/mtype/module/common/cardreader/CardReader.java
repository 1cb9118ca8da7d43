package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.event.DeviceEventListener;

import java.math.BigDecimal;
import com.newland.mtype.ModuleType;
import java.util.concurrent.TimeUnit;
import com.newland.mtype.module.common.swiper.TradeShowMsg;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class CardReader {

    public Object openCardReader(ModuleType[] arg0, Integer arg1, TimeUnit arg2, TradeShowMsg arg3, String arg4, BigDecimal arg5, String arg6, com.newland.mtype.event.DeviceEventListener<OpenCardReaderEvent> arg7) {
        return null;
    }

    public void cancelCardRead() {
    }
}
