package com.newland.mtype.module.common.tlvmsgmanage;

import com.landicorp.android.landibandb3sdk.LDStandinBand;
import com.newland.mtype.tlv.TLVPackage;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): the connected
 * stand-in bracelet's TLV store. setTLVMsg stores each tag's value; getTLVMsg answers the asked tags (two bytes
 * each) that the bracelet holds.
 */
public class TLVMsgManage {
    private final LDStandinBand band;

    public TLVMsgManage(LDStandinBand band) {
        this.band = band;
    }

    public void setTLVMsg(byte[] data) {
        TLVPackage tlv = new TLVPackage();
        tlv.unpack(data);
        java.util.Enumeration<com.newland.mtype.tlv.TLVMsg> e = tlv.elements();
        while (e.hasMoreElements()) {
            com.newland.mtype.tlv.TLVMsg msg = e.nextElement();
            band.tlv.put(msg.getTag(), msg.getValue());
        }
    }

    public byte[] getTLVMsg(byte[] tags) {
        TLVPackage answer = new TLVPackage();
        for (int i = 0; i + 1 < tags.length; i += 2) {
            int tag = ((tags[i] & 0xFF) << 8) | (tags[i + 1] & 0xFF);
            if (band.tlv.containsKey(tag)) {
                answer.append(tag, band.tlv.get(tag));
            }
        }
        return answer.pack();
    }
}
