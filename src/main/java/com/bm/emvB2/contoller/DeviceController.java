/*
 * Reads data from a secure element reached through an ISEService: the application IDs it holds,
 * the storage each one uses, the total storage, the secure element's ID and account records for
 * one application. Every public fetch method follows the same path: it checks the connection,
 * opens a session on the first reader, opens a logical channel, sends commands and strips the
 * two-byte status word before unpacking the TLV data, then closes the session in a finally block.
 * fetchAidList fills aidKeyMap, and fetchSpecifiedStorageSize reads that map later, so calling
 * fetchAidList first decides which channel the storage lookup opens.
 */
package com.bm.emvB2.contoller;

import android.content.Context;

import com.bm.emvB2.bean.AccountInfo;
import com.chinamobile.bluetoothapi.IChannel;
import com.chinamobile.bluetoothapi.IReader;
import com.chinamobile.bluetoothapi.ISEService;
import com.chinamobile.bluetoothapi.ISession;
import com.chinamobile.bluetoothapi.impl.Const;
import com.chinamobile.bluetoothapi.impl.SeServiceType;
import com.chinamobile.nfc.SEServiceFactory;
import com.newland.me.ConnUtils;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.tlv.TLVMsg;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one ISEService plus a per-instance map from application IDs to the entries that listed
 * them; the tag list and the entry list are static and shared by all instances.
 */
public final class DeviceController {


    /**
     * Hex strings, each opened as a logical channel by fetchAidList; every application ID found is
     * mapped back to the entry whose channel returned it.
     */
    private static List<String> ssdList = new ArrayList<String>();
    /**
     * Tag numbers that pack55Data copies into the area-55 data of fetchAcctInfo, in this order;
     * tags absent from the card records are skipped.
     */
    private static List L_55TAGS = new ArrayList();

    static {

        L_55TAGS.add(Integer.valueOf(40742));
        L_55TAGS.add(Integer.valueOf(40743));
        L_55TAGS.add(Integer.valueOf(40720));
        L_55TAGS.add(Integer.valueOf(40759));
        L_55TAGS.add(Integer.valueOf(40758));
        L_55TAGS.add(Integer.valueOf(149));
        L_55TAGS.add(Integer.valueOf(154));
        L_55TAGS.add(Integer.valueOf(156));
        L_55TAGS.add(Integer.valueOf(40706));
        L_55TAGS.add(Integer.valueOf(24362));
        L_55TAGS.add(Integer.valueOf(130));
        L_55TAGS.add(Integer.valueOf(40730));
        L_55TAGS.add(Integer.valueOf(40707));
        L_55TAGS.add(Integer.valueOf(40755));
        L_55TAGS.add(Integer.valueOf(40820));
        L_55TAGS.add(Integer.valueOf(40756));
        L_55TAGS.add(Integer.valueOf(40757));
        L_55TAGS.add(Integer.valueOf(40734));
        L_55TAGS.add(Integer.valueOf(132));
        L_55TAGS.add(Integer.valueOf(40713));
        L_55TAGS.add(Integer.valueOf(40769));
        L_55TAGS.add(Integer.valueOf(145));
        L_55TAGS.add(Integer.valueOf(113));
        L_55TAGS.add(Integer.valueOf(114));
        L_55TAGS.add(Integer.valueOf(57137));
        L_55TAGS.add(Integer.valueOf(40803));
        L_55TAGS.add(Integer.valueOf(138));
        L_55TAGS.add(Integer.valueOf(57138));
        L_55TAGS.add(Integer.valueOf(57139));
        L_55TAGS.add(Integer.valueOf(57140));
        //SSD

        ssdList.add("");

        ssdList.add("");
    }



    private DeviceLogger logger = DeviceLoggerFactory.getLogger(DeviceController.class);

    /**
     * Stays null only if the factory returns null, and isConnect then reports false, so every
     * fetch method guards on it before use.
     */
    public ISEService iseService;

    /**
     * Null until fetchAidList runs; each run replaces it. Keys are hex strings of application IDs
     * and values are entries of ssdList.
     */
    private Map<String, String> aidKeyMap = null;

    /**
     * Sets the request parameters on Const first, then builds the service for the given type; the
     * callback goes to the factory unchanged.
     */
    public DeviceController(SeServiceType type, Map<String, String> requestMap, Context context, ISEService.CallBack callBack) {
        Const.setParams(requestMap);
        iseService = SEServiceFactory.newInstance(type, context, callBack);
    }

    /**
     * A missing service counts as disconnected, so callers need no null check of their own.
     */
    private boolean isConnect(){
        if(iseService == null){
            return false;
        }else{
            return iseService.isConnected();
        }
    }


    /**
     * Throws DeviceRTException -102 when not connected and returns null when there is no reader;
     * otherwise it returns a list that may be empty. Each ssdList entry is tried in turn on one
     * shared session, and the IDs from all entries are collected into one list that also rebuilds
     * aidKeyMap.
     */
    public List<byte[]> fetchAidList() throws Exception {
        if (!isConnect()) {
            throw new DeviceRTException(-102, "iseService is not init!");
        }


        ISession session = null;
        List aidList = null;
        IReader[] readers = iseService.getReaders();

        if (readers.length < 1) {
            return null;
        }
        try {
            aidKeyMap = new HashMap<>();

            aidList = new ArrayList<>();
            session = readers[0].openSession();
            for (String ssd: ssdList){
                IChannel iChannel;
                try {
                    // An entry whose channel fails to open is logged and skipped, so one bad entry
                    // does not stop the others.
                    iChannel = session.openLogicalChannel(ISOUtils.hex2byte(ssd));
                }catch (Exception e){
                    e.printStackTrace();
                    continue;
                }
                byte[] selectResponse = iChannel.transmit(new byte[]{});

                byte[] statusCode = new byte[2];

                // The last two bytes are taken as the status word before the length check, so the
                // response must be at least two bytes long or arraycopy throws.
                System.arraycopy(selectResponse, selectResponse.length - 2, statusCode, 0, 2);

                if (selectResponse.length < 4) {
                    // only a status word: this security domain lists no AIDs
                    iChannel.close();
                    continue;
                }

                // Drops the first two bytes and the trailing status word; for example, a 10-byte
                // response leaves 6 bytes copied from index 2.
                byte[] totalRes = new byte[selectResponse.length - 4];

                System.arraycopy(selectResponse, 2, totalRes, 0, totalRes.length);

                while ((Arrays.equals(statusCode, new byte[]{})
                        || (Arrays.equals(statusCode, new byte[]{}))
                )
                    ) {

                    // Each further response is read on the same channel and its status word
                    // overwrites statusCode, which the loop condition checks again.
                    byte[] selectResTemp = iChannel.transmit(new byte[]{});

                    System.arraycopy(selectResTemp, selectResTemp.length - 2, statusCode, 0, 2);

                    if (!Arrays.equals(statusCode, new byte[]{})
                            && !Arrays.equals(statusCode, new byte[]{(byte) 0x90, (byte) 0x00})
                            && !Arrays.equals(statusCode, new byte[]{})) {
                        // unexpected status word, skip this response
                        continue;
                    }

                    // Appends the new response without its status word; a 6-byte total plus an
                    // 8-byte response gives 12 bytes.
                    byte[] tempToTal = new byte[totalRes.length + selectResTemp.length - 2];

                    System.arraycopy(totalRes, 0, tempToTal, 0, totalRes.length);

                    System.arraycopy(selectResTemp, 0, tempToTal, totalRes.length, selectResTemp.length - 2);

                    totalRes = tempToTal;

                }

                // Only the channel is closed here; the session stays open for the next entry and
                // is closed in the finally block.
                iChannel.close();
                TLVPackage tlvPackage = unpackData(totalRes);
                byte[] tempData = tlvPackage.getValue(0x61);
                TLVMsg tm;
                do {
                    if(tempData != null){
                        if(tempData.length > 5){
                            // The first byte is read as an unsigned length through hex text, so
                            // 0x07 gives 7 and 0xA0 gives 160 rather than a negative number; the
                            // next that many bytes are the ID.
                            byte[] aid = new byte[Integer.parseInt(ISOUtils.hexString(new byte[]{tempData[0]}), 16)];
                            System.arraycopy(tempData, 1, aid, 0, aid.length);
                            aidList.add(aid);
                            // If two entries list the same ID, the list keeps both copies but the
                            // map keeps the later entry.
                            aidKeyMap.put(ISOUtils.hexString(aid), ssd);
                        }
                    }
                    tm = tlvPackage.findNextTLV();
                    if(tm != null){

                        tempData = tm.getValue();
                    }

                } while(tm != null);

            }

        } finally {
            // Runs on both return and exception, so a failed transmit still releases the session.
            if (session != null) {
                session.close();
            }
        }

        return aidList;

    }

    /**
     * Returns the summed storage of the matching ID, or null when there is no reader, when the
     * response is only a status word, or when no entry matches. Without a prior fetchAidList it
     * opens the channel with the single byte 0x00 instead of the mapped entry.
     */
    public Integer fetchSpecifiedStorageSize(byte[] aid) throws IOException {

        if(!isConnect()){
            throw new DeviceRTException(-102, "iseService is not init!");
        }

        ISession session = null;
        Integer size = null;
        IReader[] readers = iseService.getReaders();

        if (readers.length < 1) {
            return null;
        }

        try {
            session = readers[0].openSession();
            IChannel channel;
            if(aidKeyMap == null){
                channel = session.openLogicalChannel(new byte[]{(byte)0x00});
            }else{
                channel = session.openLogicalChannel(ISOUtils.hex2byte(aidKeyMap.get(ISOUtils.hexString(aid))));
            }


            byte[] selectResponse = channel.transmit(new byte[]{});
            byte[] statusCode = new byte[2];

            System.arraycopy(selectResponse, selectResponse.length - 2, statusCode, 0, 2);

            // The session is still closed by the finally block when this returns.
            if (selectResponse.length < 4) {
                // only a status word: no AID of this security domain, so no size
                return null;
            }

            byte[] totalRes = new byte[selectResponse.length - 4];

            System.arraycopy(selectResponse, 2, totalRes, 0, totalRes.length);

            while ((Arrays.equals(statusCode, new byte[]{})
                    || (Arrays.equals(statusCode, new byte[]{})))) {

                byte[] selectResTemp = channel.transmit(new byte[]{});

                System.arraycopy(selectResTemp, selectResTemp.length - 2, statusCode, 0, 2);

                if (!Arrays.equals(statusCode, new byte[]{})
                        && !Arrays.equals(statusCode, new byte[]{(byte) 0x90, (byte) 0x00})
                        && !Arrays.equals(statusCode, new byte[]{})) {
                    // unexpected status word, skip this response
                    continue;
                }

                byte[] tempToTal = new byte[totalRes.length + selectResTemp.length - 2];

                System.arraycopy(totalRes, 0, tempToTal, 0, totalRes.length);

                System.arraycopy(selectResTemp, 0, tempToTal, totalRes.length, selectResTemp.length - 2);

                totalRes = tempToTal;

            }
            System.out.println("totalRes:" + ISOUtils.hexString(totalRes));
            TLVPackage tlvPackage = unpackData(totalRes);

            // The walk starts at the first 0x61 TLV and goes on through the following TLVs until
            // findNextTLV returns null.
            TLVMsg tm = tlvPackage.find(0x61);
            do {
                if (tm != null) {
                    if (tm.getValue().length > 5) {

                        byte[] tempData = tm.getValue();

                        // Same unsigned length decoding as in fetchAidList: one length byte, then
                        // the ID.
                        byte[] aidTemp = new byte[Integer.parseInt(ISOUtils.hexString(new byte[]{tempData[0]}), 16)];
                        System.arraycopy(tempData, 1, aidTemp, 0, aidTemp.length);

                        // The bytes after the ID are storage figures in two-byte big-endian pairs
                        // that are summed; for 00 10 00 20 the sum is 16 + 32 = 48, and an odd
                        // trailing byte is ignored.
                        byte[] storageBytes = new byte[tempData.length - 1 - aidTemp.length];
                        System.arraycopy(tempData, aidTemp.length + 1, storageBytes, 0, storageBytes.length);

                        int storageTotal = 0;
                        for (int i = 0; i < storageBytes.length / 2; i++) {
                            byte[] tempStorage = new byte[2];
                            tempStorage[0] = storageBytes[i * 2];
                            tempStorage[1] = storageBytes[i * 2 + 1];
                            storageTotal += Integer.parseInt(ISOUtils.hexString(tempStorage), 16);
                        }
                        // A sum is worked out for every entry but kept only for the requested ID,
                        // and the first match ends the walk.
                        if (Arrays.equals(aid, aidTemp)) {
                            size = storageTotal;
                            break;
                        }

                    }
                }
                tm = tlvPackage.findNextTLV();
            } while (tm != null);

        } finally {
            if (session != null) {
                session.close();
            }
        }

        return size;
    }

    /**
     * Sends one command on a channel opened with byte 0x00 and reads tag 0x82 as a hex number;
     * returns null when there is no reader or the tag is absent.
     */
    public Integer fetchTotalStorage() throws IOException {

        if(!isConnect()){
            throw new DeviceRTException(-102, "iseService is not init!");
        }

        ISession session = null;
        Integer totalSpace = null;
        IReader[] readers = iseService.getReaders();

        if (readers.length < 1) {
            return null;
        }
        try {

            session = readers[0].openSession();

            IChannel channel = session.openLogicalChannel(new byte[]{(byte)0x00});

            byte[] getDataRes = channel.transmit(new byte[]{});

            byte[] res = new byte[2];

            System.arraycopy(getDataRes, getDataRes.length - 2, res, 0, 2);

            // A rejected status word ends the call with DeviceInvokeException, and the finally
            // block still closes the session.
            if (!Arrays.equals(res, new byte[]{})
                    && !Arrays.equals(res, new byte[]{(byte) 0x90, (byte) 0x00})) {
                // unexpected status word
                throw new DeviceInvokeException("");
            }

            byte[] tempRes = new byte[getDataRes.length - 4];

            System.arraycopy(getDataRes, 2, tempRes, 0, tempRes.length);

            TLVPackage tlvPackage = unpackData(tempRes);

            TLVMsg tlvMsg = tlvPackage.find(0x82);
            if(tlvMsg != null){
                // Two value bytes 01 00 give 256; a value above 0x7FFFFFFF makes parseInt throw
                // NumberFormatException.
                totalSpace = Integer.parseInt(ISOUtils.hexString(tlvMsg.getValue()), 16);
            }

        } finally {
            if (session != null) {
                session.close();
            }
        }

        return totalSpace;
    }

    /**
     * Sends a fixed series of commands on one channel opened on the given ID, so their order
     * matters: first a record with account number, application version, currency code and expiry
     * date; then the balance; then track data; then the card sequence number; then a record used
     * only for the area-55 data.
     */
    public AccountInfo fetchAcctInfo(byte[] aid) throws IOException {

        if(!isConnect()){
            throw new DeviceRTException(-102, "iseService is not init!");
        }

        ISession session = null;
        AccountInfo acctInfo = null;
        IReader[] readers = iseService.getReaders();

        if (readers.length < 1) {
            return null;
        }
        // Created only after the reader check, so no reader gives null, while failed reads leave
        // the matching fields unset.
        acctInfo = new AccountInfo();

        byte[] secTemp = new byte[0];
        try {
            session = readers[0].openSession();

            IChannel channel = session.openLogicalChannel(aid);

            TLVMsg tlvMsg = fetchTlvMsg(channel, new byte[]{}, 0x70);

            if(tlvMsg != null){
                byte[] recordValue = tlvMsg.getValue();

                TLVPackage tlvPackage = ISOUtils.newTlvPackage();
                tlvPackage.unpack(recordValue);

                acctInfo.setAcctNo(tlvPackage.getString(0x5a));

                acctInfo.setAppVer(tlvPackage.getString(0x9F08));

                acctInfo.setCurrencyCode(tlvPackage.getString(0x5F28));

                acctInfo.setExpiredDate(tlvPackage.getString(0x5F24));
            }

            // balance
            byte[] getDataRes = channel.transmit(new byte[]{});

            // Only the status word is dropped here; the response is unpacked as TLV data from its
            // first byte.
            byte[] totalRes = new byte[getDataRes.length - 2];

            System.arraycopy(getDataRes, 0, totalRes, 0, totalRes.length);

            TLVPackage tlvPackage = ISOUtils.newTlvPackage();

            tlvPackage.unpack(totalRes);

            String balance = tlvPackage.getString(0x9f79);

            if(balance != null){
                // The balance text is taken as minor units and scaled to two decimals with
                // HALF_UP; "1234" becomes 12.34.
                acctInfo.setBalance(new BigDecimal(balance).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP));
            }

            TLVMsg trackTlvMsg = fetchTlvMsg(channel, new byte[]{}, 0x70);

            if(trackTlvMsg != null){
                byte[] trackRecordValue = trackTlvMsg.getValue();

                TLVPackage tlvPackageTrack = ISOUtils.newTlvPackage();
                tlvPackageTrack.unpack(trackRecordValue);

                byte[] secondTrack = tlvPackageTrack.getValue(0x57);

                acctInfo.setSecondTrackData(secondTrack);
            }

            TLVMsg cardSequenceTlvMsg = fetchTlvMsg(channel, new byte[]{}, 0x70);

            if(cardSequenceTlvMsg != null){
                byte[] cardSequenceRecordValue = cardSequenceTlvMsg.getValue();

                // Kept so the area-55 data can be drawn from this record as well as the next one.
                secTemp = cardSequenceRecordValue;

                TLVPackage tlvPackageCardSeq = ISOUtils.newTlvPackage();
                tlvPackageCardSeq.unpack(cardSequenceRecordValue);

                acctInfo.setCardSequenceNumber(tlvPackageCardSeq.getString(0x5f34));
            }

            TLVMsg encryptMsg = fetchTlvMsg(channel, new byte[]{}, 0x70);

            byte[] tlvRes;
            // When both records are present, the card-sequence record comes first and the last
            // record follows; if one is missing, only the other is used; if both are missing, the
            // empty initial array is unpacked.
            if(encryptMsg != null){
                byte[] ptvValue = encryptMsg.getValue();
                if(secTemp != null){
                    tlvRes = new byte[ptvValue.length + secTemp.length];
                    System.arraycopy(secTemp, 0, tlvRes, 0, secTemp.length);
                    System.arraycopy(ptvValue, 0, tlvRes, secTemp.length, ptvValue.length);
                }else{
                    tlvRes = ptvValue;
                }
            }else{
                tlvRes = secTemp;
            }

            TLVPackage tlvPackage2 = ISOUtils.newTlvPackage();



            tlvPackage2.unpack(tlvRes);

            acctInfo.setArea55Data(pack55Data(tlvPackage2, L_55TAGS));

        } finally {
            if (session != null) {
                session.close();
            }
        }

        return acctInfo;
    }

    /**
     * The status word is removed without being checked, and the first TLV with the tag is
     * returned; callers treat null as absent.
     */
    private TLVMsg fetchTlvMsg(IChannel iChannel, byte[] selectBytes, int tag) throws IOException {

        byte[] selectResponse = iChannel.transmit(selectBytes);

        byte[] totalRes = new byte[selectResponse.length - 2];

        System.arraycopy(selectResponse, 0, totalRes, 0, totalRes.length);

        TLVPackage tlvPackage = ISOUtils.newTlvPackage();

        tlvPackage.unpack(totalRes);

        return tlvPackage.find(tag);

    }

    /**
     * Builds a new array with the first length bytes of tempRes placed after all of totalRes;
     * neither input is changed.
     */
    private static byte[] appendResponse(byte[] totalRes, byte[] tempRes, int length) {

        byte[] totalResTemp = new byte[totalRes.length + length];

        System.arraycopy(totalRes, 0, totalResTemp, 0, totalRes.length);

        System.arraycopy(tempRes, 0, totalResTemp, totalRes.length, length);

        return totalResTemp;
    }

    /**
     * Unlike the other fetch methods, this returns null when not connected instead of throwing;
     * the result is the response the channel recorded when it opened on the ID.
     */
    public byte[] fetchSpecifiedAidDetail(byte[] aid) throws IOException {

        if(isConnect()){
            IReader[] readers = iseService.getReaders();

            ISession session = null;

            byte[] res = null;

            if (readers.length < 1) return null;

            try{
                session = readers[0].openSession();
                IChannel channel = session.openLogicalChannel(aid);
                res = channel.getSelectResponse();
            }finally {
                if (session != null){
                    session.close();
                }
            }
            return res;
        }else{
            return null;
        }
    }

    /**
     * Opens a channel with the single byte 0x00, requires the status word 90 00 or throws
     * DeviceInvokeException, and returns the value of tag 0x44, or null when there is no reader.
     */
    public byte[] fetchSeid() throws IOException, DeviceInvokeException {

        if(!isConnect()){
            throw new DeviceRTException(-102, "iseService is not init!");
        }

        ISession session = null;

        byte[] data = null;

        IReader[] readers = iseService.getReaders();

        if (readers.length < 1) {
            return null;
        }
        try{


            session = readers[0].openSession();
            IChannel iChannel = session.openLogicalChannel(ISOUtils.hex2byte("00"));
            byte[] resTemp = iChannel.transmit(new byte[]{});

            byte[] statusRes = new byte[2];

            System.arraycopy(resTemp, resTemp.length - 2, statusRes, 0, 2);

            if (!Arrays.equals(statusRes, new byte[]{(byte) 0x90, (byte) 0x00})) {
                throw new DeviceInvokeException("");
            }

            byte[] res = new byte[resTemp.length - 2];

            System.arraycopy(resTemp, 0, res, 0, res.length);

            TLVPackage tlvPackage = ISOUtils.newTlvPackage();

            tlvPackage.unpack(res);

            data = tlvPackage.getValue(0x44);


        }finally {
            if(session != null){
                session.close();
            }
        }

        return data;

    }

    private TLVPackage unpackData(byte[] totalRes) {

        // wrap the response in a 0x60 template so it can be unpacked as one TLV
        byte[] temp = new byte[totalRes.length+1];
        temp[0] = (byte) 0x60;
        System.arraycopy(totalRes, 0, temp, 1, totalRes.length);

        TLVPackage tlvPackage = ISOUtils.newTlvPackage();
        System.out.println("temp" + ISOUtils.hexString(temp));
        // The 0x60 value is then unpacked into the same package, and that package is what is
        // returned.
        tlvPackage.unpack(temp);

        tlvPackage.unpack(tlvPackage.getValue(0x60));

        TLVPackage tlvPackageTemp = ISOUtils.newTlvPackage();
        Enumeration tlvList = tlvPackage.elements();

        // Only prints each element for debugging; the returned package is not changed.
        while (tlvList.hasMoreElements()) {
            TLVMsg tm = (TLVMsg) tlvList.nextElement();
            if (tm != null) {
                System.out.println("[tag]:0x" + Integer.toHexString(tm.getTag())
                + ",[len]:" + ISOUtils.hexString(tm.getL())
                + ",[value]:" + (tm.getValue() == null ? "null" : ISOUtils.hexString(tm.getValue())));
            }
        }


        return tlvPackage;
    }

    /**
     * Copies each listed tag that has a value into a new package, in list order; a tag that throws
     * is skipped so the rest are still copied, and if none match, the empty package is packed.
     */
    private byte[] pack55Data(TLVPackage itlvPackage, List<Integer> tags) {
        TLVPackage tlvPackage = ISOUtils.newTlvPackage();
        for(Integer tag : tags){
            try{
                byte[] value = itlvPackage.getValue(tag);
                if(value != null){
                    tlvPackage.append(tag.intValue(), value);
                }
            } catch (Exception  e){

            }
        }
        return tlvPackage.pack();
    }

    /**
     * Disconnects through ConnUtils's device manager; iseService is not touched, so isConnect
     * reports whatever the service itself reports.
     */
    public void disconnectBluetooth(){
        ConnUtils.getDeviceManager().disconnect();
    }

    public ISEService getIseService(){
        return iseService;
    }
}
