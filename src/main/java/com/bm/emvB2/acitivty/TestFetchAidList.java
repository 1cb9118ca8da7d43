/*
 * Reads a list of application identifiers from a secure element reached through a Bluetooth SE
 * service. When the class loads, it fills the list of channel selectors and creates the service.
 * getAidList opens a session on the first reader and, for each selector, opens a logical channel
 * and sends the default command. It then keeps sending the follow-up command while the status word
 * asks for more. The response is trimmed according to one of two formats, parsed by unpackData,
 * and the identifiers found in the TLV entries go into the static aidlist. cmccGetAidList and
 * gbGetAidList apply the same per-format parsing to a response already in hand, adding to the same
 * list.
 */
package com.bm.emvB2.acitivty;

import android.util.Log;

import com.chinamobile.bluetoothapi.IChannel;
import com.chinamobile.bluetoothapi.IReader;
import com.chinamobile.bluetoothapi.ISEService;
import com.chinamobile.bluetoothapi.ISession;
import com.chinamobile.bluetoothapi.impl.SeServiceType;
import com.chinamobile.nfc.SEServiceFactory;
import com.newland.mtype.tlv.TLVMsg;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

/**
 * CIS取Aid列表帮助类<br>
 */
public class TestFetchAidList extends MainActivity
{
    /**
     * Response formats, chosen separately for each channel in getAidList from the first two bytes
     * of the first response.
     */
    private static final int GBStandard = 0;//国标
    private static final int CMCCStandard = 1;//和包
    /**
     * Shared result list. getAidList clears it on entry, while the two standalone parsers only
     * append to it.
     */
    static List<byte[]> aidlist = new ArrayList<byte[]>();

    private static Map<String, String> aidKeyMap = null;
    /**
     * One logical channel is opened per entry, with each entry converted from hex by hex2byte.
     */
    private static List<String> ssdList = new ArrayList<String>();

    private static String default_getdata_apdu = "";
    private static String default_getdataagain_apdu = "";
    private static ISEService iseService;

    static{
        ssdList.add("00");
        ssdList.add("");
	    ssdList.add("");
        // Created once when the class loads. isConnect checks it before any reader is used, and
        // the callback only reports that the connection is up.
        iseService = SEServiceFactory.newInstance(SeServiceType.BLUETOOTH, mainActivity, new ISEService.CallBack() {

            public void serviceConnected(ISEService se) {
                mainActivity.appendInteractiveInfoAndShow("ISEService Connected!");
            }
        });
    }

    /**
     * Returns the shared list, which is empty when the service is not connected. It returns null
     * only when the service has no readers. A channel that fails to open or transmit is skipped,
     * while a parsing exception ends the whole scan but still returns what was collected.
     */
    public static List<byte[]> getAidList() {
        aidlist.clear();
        if (isConnect()) {
            IReader[] rs = iseService.getReaders();
            if (rs.length < 1)
                return null;

            ISession sess = null;
            try {
                // Only the first reader is used; the session is closed in the finally block on
                // every path past this point.
                sess = rs[0].openSession();
                for (String part : ssdList) {
                    byte[] response = null;
                    int standard = GBStandard;
                    try {
                    	IChannel ch = sess.openLogicalChannel(ISOUtils.hex2byte(part));
                        try {
                            response = ch.transmit(ISOUtils.hex2byte(default_getdata_apdu));
                            byte[] statusWord = new byte[2];
                            // The last two bytes of every response are the status word; the rest
                            // is data.
                            System.arraycopy(response, response.length - 2, statusWord, 0, 2);
                            byte[] tmpbs = new byte[2];
                            System.arraycopy(response, 0, tmpbs, 0, tmpbs.length);
                            // In the first branch (CMCC), the two leading bytes and the trailing
                            // status word are dropped. In the second (GB), only the status word is
                            // dropped. A 20-byte response leaves 16 or 18 bytes.
                            if(Arrays.equals(tmpbs,new byte[]{})){
                                standard = CMCCStandard;
                                tmpbs = new byte[response.length - 4];
                                System.arraycopy(response, 2, tmpbs, 0, tmpbs.length);
                                response = tmpbs;
                            }else{
                                standard = GBStandard;
                                tmpbs = new byte[response.length - 2];
                                System.arraycopy(response, 0, tmpbs, 0, tmpbs.length);
                                response = tmpbs;
                            }
                            // keep fetching while the card reports more data
                            while(statusWord[0] == 0x61 || Arrays.equals(statusWord,new byte[]{})){
                                byte[] _tmp = ch.transmit(ISOUtils.hex2byte(default_getdataagain_apdu));
                                System.arraycopy(_tmp, _tmp.length-2, statusWord, 0, 2);
                                // Only chunks whose status asks for more or reports success are
                                // appended, each without its own two status bytes. A success
                                // status also ends the loop, since it no longer matches the loop
                                // condition.
                                if(statusWord[0] == 0x61 || Arrays.equals(statusWord,new byte[]{}) || Arrays.equals(statusWord,new byte[]{(byte)0x90,(byte)0x00})){
                                    response = appendResponse(response,_tmp,_tmp.length-2);
                                }
                            }
                            ch.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    } catch (Exception e1) {
                        continue;
                    }
                    mainActivity.appendInteractiveInfoAndShow(""+ISOUtils.hexString(response));
                    TLVPackage tlvp = null;
                    // GB data has no leading length byte, so one is prepended. An 18-byte response
                    // becomes 19 bytes starting with 0x12. The cast keeps only the low eight bits
                    // of the length. CMCC data is passed on as it is.
                    if(standard == GBStandard){
                        byte[] temp = new byte[response.length+1];
                        temp[0] = (byte)response.length;
                        System.arraycopy(response, 0, temp, 1, response.length);
                        tlvp = unpackData(temp);
                    }else if(standard == CMCCStandard){
                        tlvp = unpackData(response);
                    }

                    // The walk starts with the value of the 0x61 entry, then handles each TLV that
                    // findNextTLV returns the same way until it returns null.
                    byte[] values = tlvp.getValue(0x61);
                    do {
                        {
                            // Only values longer than five bytes are taken. The length is read
                            // from byte 0 (CMCC) or byte 1 (GB) as an unsigned number from 0 to
                            // 255, and that many bytes are copied from just after it. A GB value
                            // whose second byte is 0x07 yields seven bytes copied from offset 2.
                            if (values != null && values.length > 5) {
                                byte[] temp = null;
                                if(standard == CMCCStandard){
                                    temp = new byte[Integer.parseInt(ISOUtils.hexString(new byte[]{values[0]}), 16)];
                                    System.arraycopy(values, 1, temp, 0, temp.length);
                                    Log.e("",""+ISOUtils.hexString(temp));
                                }else if(standard == GBStandard){
                                    temp = new byte[Integer.parseInt(ISOUtils.hexString(new byte[]{values[1]}), 16)];
                                    System.arraycopy(values, 2, temp, 0, temp.length);
                                    Log.e("",""+ISOUtils.hexString(temp));
                                }
                                aidlist.add(temp);
                                mainActivity.appendInteractiveInfoAndShow(""+ISOUtils.hexString(temp));
                            }
                            TLVMsg msg = tlvp.findNextTLV();
                            if(msg != null) {
                                values = msg.getValue();
                            }
                            if (msg == null) {
                                break;
                            }
                        }

                    } while (true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (sess != null) {
                    sess.close();
                }
            }
            return aidlist;
        } else {
            return aidlist;
        }
    }

    /**
     * 从CIS取Aid列表<br>
     */
    public static void cmccGetAidList(byte[] response,String spart) {
            // Same walk as the CMCC branch of getAidList. response must already have its leading
            // bytes and status word removed.
            TLVPackage tlvp = unpackData(response);
            byte[] values = tlvp.getValue(0x61);
            Log.e("",""+ISOUtils.hexString(values));
            do {
                {
                    if (values != null && values.length > 5) {
                        byte[] temp = new byte[Integer.parseInt(ISOUtils.hexString(new byte[]{values[0]}), 16)];
                        System.arraycopy(values, 1, temp, 0, temp.length);
                        aidlist.add(temp);
                        mainActivity.appendInteractiveInfoAndShow(""+ISOUtils.hexString(temp));
                    }
                    TLVMsg msg = tlvp.findNextTLV();
                    if(msg != null) {
                        values = msg.getValue();
                    }
                    if (msg == null) {
                        break;
                    }
                }
            } while (true);
    }

    //gb
    public static void gbGetAidList(byte[] response,String spart) {
        // Adds the length byte that unpackData expects, as getAidList does for GB data, then reads
        // each identifier's length from byte 1 of the value.
        byte[] temp = new byte[response.length+1];
        temp[0] = (byte)response.length;
        System.arraycopy(response, 0, temp, 1, response.length);
        TLVPackage tlvp = unpackData(temp);
        byte[] values = tlvp.getValue(0x61);
        Log.e("",""+ISOUtils.hexString(values));
        do {
            {
                if (values != null && values.length > 5) {
                    byte[] temps = new byte[Integer.parseInt(ISOUtils.hexString(new byte[]{values[1]}), 16)];
                    System.arraycopy(values, 2, temps, 0, temps.length);
                    aidlist.add(temps);
                    mainActivity.appendInteractiveInfoAndShow(""+ISOUtils.hexString(temps));
                }
                TLVMsg msg = tlvp.findNextTLV();
                if(msg != null) {
                    values = msg.getValue();
                }
                if (msg == null) {
                    break;
                }
            }
        } while (true);


    }

    private static boolean isConnect()
    {
        // False when no service object exists; otherwise the service reports its own connection
        // state.
        if (iseService == null) return false;
        return iseService.isConnected();
    }

    /**
     * Copies all of bs1 and then the first length bytes of bs2. getAidList passes the chunk length
     * minus two so that the status word is left out.
     */
    private static byte[] appendResponse(byte[] bs1,byte[] bs2,int length){
        byte[] newbs = new byte[bs1.length + length];
        System.arraycopy(bs1, 0, newbs, 0, bs1.length);
        System.arraycopy(bs2, 0, newbs, bs1.length, length);
        return newbs;
    }


    /**
     * Puts a 0x60 tag in front so that the first byte of response takes the length position and
     * the whole buffer unpacks as one outer TLV.
     */
    private static TLVPackage unpackData(byte[] response){
        byte[] temp = new byte[response.length +1];
        temp[0] = 0x60;
        System.arraycopy(response, 0, temp, 1, response.length);

        TLVPackage tlvp = ISOUtils.newTlvPackage();
        Log.e("","temp:"+ISOUtils.hexString(temp));
        tlvp.unpack(temp);

        byte[] values = tlvp.getValue(0x60);
        Log.e("values","temp:"+ISOUtils.hexString(values));
        // Unpacks the outer TLV's value into the same package, so the inner tags such as 0x61
        // become its elements for getValue and findNextTLV.
        tlvp.unpack(values);
        ISOUtils.newTlvPackage();
        // Prints every element's tag, length and value to standard output; the package is returned
        // in the state left by the second unpack.
        Enumeration en = tlvp.elements();
        while (en.hasMoreElements()) {
            TLVMsg msg = (TLVMsg) en.nextElement();
            if (msg != null) {
                System.out.println("[tag]:0x" + Integer.toHexString(msg.getTag()) + ",[len]:" + ISOUtils.hexString(msg.getL()) + ",[value]:" + (msg.getValue() == null ? "null" : ISOUtils.hexString(msg.getValue())));
            }
        }
        return tlvp;
    }
}
