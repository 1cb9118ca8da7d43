/*
 * Base class for band command frames. A subclass sets the command class, the instruction and
 * hex-string params, and buildFrame joins the length, header, class and instruction with the
 * TLV-encoded params, then appends an XOR checksum byte. processResponse checks the reply's size,
 * declared length, fixed marker bytes and echoed header. It then copies the payload into
 * responseData and hands control to onResponse, or to onSuccess for the alternate success status.
 * Failures go to listener.onError, so listener must be assigned before a reply is processed.
 */
package com.landicorp.command;

import android.util.Log;

import com.landicorp.robert.comm.util.HexUtils;
import com.landicorp.util.BERTLV;
import com.landicorp.util.TlvUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * 蓝牙命令协议类
 */
public abstract class CommandFrame {

    /**
     * Maps tag hex strings to value hex strings, where each pair of characters is one byte;
     * encodeParams walks it in HashMap order, which has no fixed sequence.
     */
    protected HashMap<String, String> params;

    protected Byte instruction;

    protected Byte commandClass;

    protected String header;

    /**
     * Holds the reply payload without its 10-byte head and its last two bytes; subclasses read it
     * in onResponse or through parseTlv.
     */
    protected byte[] responseData;

    protected Hashtable<String, BERTLV> tlvTable;

    //超时
    protected int timeout;

    protected String prefix = "";

    //回调
    public BaseCallback listener = null;

    public CommandFrame(String aHeader) {
        header = aHeader;
        timeout = 120;
        params = new HashMap<String, String>();
    }

    protected abstract void onResponse();

    /**
     * The length field is the params' byte count plus 6, so 10 bytes of params give 16; the same
     * plus-6 rule is checked on replies in processResponse.
     */
    public byte[] buildFrame() {
        String paramsStr = encodeParams();
        //长度
        String lengthStr = String.format("", paramsStr.length() / 2 + 6);
        //组帧
        String msgBuf = "" + lengthStr + "" + header + String.format("", commandClass, instruction) + paramsStr + "";

        byte[] checksumBytes = new byte[1];

        checksumBytes[0] = xorChecksum(HexUtils.hexToBytes(msgBuf));

        msgBuf = msgBuf + HexUtils.bytesToHex(checksumBytes);

        return HexUtils.hexToBytes(msgBuf);

    }


    /**
     * XORs every byte together, starting from 0, so an empty array gives 0; for example 0x01 and
     * 0x03 give 0x02.
     */
    private byte xorChecksum(byte[] data) {
        byte ret = 0;

        for (int i = 0; i < data.length; i++) {
            ret ^= data[i];
        }
        return ret;
    }


    public void setCommandClass(Byte commandClass) {
        this.commandClass = commandClass;
    }

    public void setInstruction(Byte instruction) {
        this.instruction = instruction;
    }

    // 入口参数转tlv格式
    private String encodeParams() {
        String msgBuf = "";
        String key, value = "";
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            key = entry.getKey();
            value = entry.getValue();
            if (key.equalsIgnoreCase("")) {
                return value;
            }
            msgBuf += key;
            // The value's byte count is half its hex length; under 128 it takes one length byte,
            // and larger values take an extra prefix before the length. Values of 255 bytes or
            // more write the length as a high and low byte, so 300 gives 1 and 44.
            if (value.length() / 2 < 128) {
                msgBuf += String.format("", value.length() / 2);
            } else if (value.length() / 2 < 255) {
                msgBuf += "";
                msgBuf += String.format("", value.length() / 2);
            } else if (value.length() / 2 < 65535) {
                msgBuf += "";
                msgBuf += String.format("", value.length() / 2 / 256 % 256, value.length() / 2 % 256);
            }
            msgBuf += value;
        }
        return msgBuf;
    }

    protected void onSuccess() {
        Log.e("", "");
    }

    protected void processResponse(byte[] buf) {
        // 65521 and 65522 are 0xFFF1 and 0xFFF2, and 65524 is 0xFFF4, all among the codes that
        // statusMessage handles.
        if (buf.length < 12) {
            listener.onError(65521, statusMessage(65521));
            return;
        }


        //第3～4字节（长度）
        int responseLen = Integer.parseInt(String.format("", buf[2] & 0xff, buf[3] & 0xff));
        // Bytes 2 and 3 carry the declared length, which must be six less than the buffer size;
        // for example a 14-byte reply must declare 8.
        if (responseLen + 6 != buf.length) {
            listener.onError(65522, statusMessage(65522));
            return;
        }

        if (buf[0] != 76 || buf[1] != 66) {
            listener.onError(65522, statusMessage(65522));
            return;
        }
        if (buf[4] != 79) {
            listener.onError(65522, statusMessage(65522));
            return;
        }
        if (buf[buf.length - 2] != 3) {
            listener.onError(65522, statusMessage(65522));
            return;
        }
        //xor检验
        byte checksum = xorChecksum(buf);
        byte xor = buf[buf.length - 1];
        byte checksum2 = (byte) (checksum ^ xor);
        if (xor != checksum2) {
            System.out.println("" + xor + "" + checksum2 + "");
        }
        // 检查命令头是否正确
        String cmdHeader = HexUtils.bytesToHex(buf).substring(12, 16);

        // The header echo sits at bytes 6 and 7, which are hex characters 12 to 15.
        if (!cmdHeader.equalsIgnoreCase(header)) {
            listener.onError(65524, statusMessage(65524));
            return;
        }
        //状态码
        int status = (buf[8] & 0xff) * 256 + (buf[9] & 0xff);
        // The status is big-endian in bytes 8 and 9. 0x9001 stores the payload and calls only
        // onSuccess, 0x9000 stores it and calls the subclass's onResponse, and any other status
        // goes to onError. For example, a 14-byte reply gives a 2-byte payload taken from indices
        // 10 and 11.
        if (status == 0x9001) {
            byte[] tmpData = new byte[buf.length - 12];
            System.arraycopy(buf, 10, tmpData, 0, buf.length - 12);
            responseData = tmpData;
            onSuccess();
            return;
        } else if (status == 0x9000) {
            byte[] tmpData = new byte[buf.length - 12];
            System.arraycopy(buf, 10, tmpData, 0, buf.length - 12);
            responseData = tmpData;
            onResponse();
        } else {
            listener.onError(status, statusMessage(status));
            return;
        }
    }

    /**
     * Parses responseData as TLV, so call it only after a successful response has filled
     * responseData; the result is also kept in tlvTable.
     */
    protected Hashtable<String, BERTLV> parseTlv() {
        tlvTable = TlvUtils.parseTLV(responseData);
        return tlvTable;
    }

    String statusMessage(int status) {
        switch (status) {
            case 0x8E00:
                return "";
            case 0x8E10:
                return "";
            case 0xFFF1:
                return "";
            case 0xFFF2:
                return "";
            case 0xFFF3:
                return "";
            case 0xFFF4:
                return "";
            default:
                return "";
        }
    }


    protected void onError(String errMessage) {
    }
}
