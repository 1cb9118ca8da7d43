package com.newland.mtype;

import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.healthmanage.HealthManage;
import com.newland.mtype.module.common.iccard.ICCardModule;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.tlvmsgmanage.TLVMsgManage;

import com.landicorp.android.landibandb3sdk.LDStandinBand;
import com.newland.mtype.module.common.manage.DeviceManager;
import com.newland.mtype.module.common.security.SecurityModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): the connected
 * stand-in bracelet (LDStandinBand) and its modules.
 */
public class Device {
    private final LDStandinBand band;
    private final Map<Object, Object> modules = new HashMap<>();
    private boolean alive = true;

    public Device(LDStandinBand band) {
        this.band = band;
    }

    public LDStandinBand getBand() {
        return band;
    }

    /** "EMV_LEVEL2": the card's EMV module */
    public Object getExModule(String name) {
        if (!modules.containsKey(name)) {
            modules.put(name, new com.newland.me.module.emv.level2.e());
        }
        return modules.get(name);
    }

    public Object getStandardModule(ModuleType type) {
        if (!modules.containsKey(type)) {
            modules.put(type, newModule(type));
        }
        return modules.get(type);
    }

    private Object newModule(ModuleType type) {
        switch (type) {
            case COMMON_SECURITY:
                return new SecurityModule(band);
            case COMMON_DEVICEMANAGER:
                return new DeviceManager(band);
            case COMMON_ICCARD:
                return new com.newland.mtype.module.common.iccard.ICCardModule();
            case COMMON_HEALTHMANAGE:
                return new com.newland.mtype.module.common.healthmanage.HealthManage();
            case COMMON_TLVMSGMANAGE:
                return new com.newland.mtype.module.common.tlvmsgmanage.TLVMsgManage(band);
            case COMMON_PININPUT:
                return new com.newland.mtype.module.common.pin.PinInput();
            case COMMON_CARDREADER:
                return new com.newland.mtype.module.common.cardreader.CardReader();
            case COMMON_SWIPER:
                return new com.newland.mtype.module.common.swiper.Swiper();
            case COMMON_PRINTER:
                return new com.newland.mtype.module.common.printer.Printer();
            case COMMON_EMV:
                return new com.newland.me.module.emv.e();
            default:
                return null;
        }
    }

    public boolean isAlive() {
        return alive;
    }

    public void cancelCurrentExecute() {
    }

    public void destroy() {
        alive = false;
    }
}
