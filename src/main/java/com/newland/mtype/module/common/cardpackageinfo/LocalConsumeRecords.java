/*
 * Holds local consumption records decoded by unPack from a raw buffer, which the getters then
 * expose. The buffer is read as a one-byte ID length, the ID bytes, a one-byte data length, a
 * one-byte record count, then the data. The ID and the data are kept as hex strings, and the data
 * is also split into equal records when its length divides evenly by the count.
 */
package com.newland.mtype.module.common.cardpackageinfo;

import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.util.ISOUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 本地消费记录对象<br>
 */
public class LocalConsumeRecords {

    private String aid;     //激活的应用ID

    private int aidLen;   //激活的应用ID长度

    private String data;   //消费记录数据（原始，未拆分）

    private int dataLen;      //消费记录数据长度

    private int dataNum;      //消费记录数据个数

    private List<String> eachData;    //拆分后消费记录数据列表

    /**
     * Each instance has its own logger, which unPack uses to log the decoded length and count.
     */
    private DeviceLogger logger = DeviceLoggerFactory
            .getLogger(LocalConsumeRecords.class);

    public String getAid() {
        return aid;
    }

    public int getAidLen() {
        return aidLen;
    }

    public String getData() {
        return data;
    }

    public int getDataLen() {
        return dataLen;
    }

    public int getDataNum() {
        return dataNum;
    }

    public List<String> getEachData() {
        return eachData;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAidLen(int aidLen) {
        this.aidLen = aidLen;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    public void setDataNum(int dataNum) {
        this.dataNum = dataNum;
    }

    public void setEachData(List<String> eachData) {
        this.eachData = eachData;
    }

    /**
     * Fields are assigned as each step is reached, so an early return or a caught exception keeps
     * the values already set and leaves older values in the rest; on a fresh object eachData stays
     * null unless the split runs.
     */
    public void unPack(byte[] localConsumeRecordsData) {    //消费记录数据拆分
        try {
            if (localConsumeRecordsData == null
                    || localConsumeRecordsData.length == 0) {
                return;
            }

            // 激活的应用ID长度
            byte[] aidLenBytes = new byte[1];

            System.arraycopy(localConsumeRecordsData, 0, aidLenBytes, 0, 1);

            // Read as a signed byte, so a length byte of 0x80 or more is negative and, like zero,
            // ends decoding at the check below.
            this.aidLen = aidLenBytes[0];

            if (this.aidLen <= 0
                    || localConsumeRecordsData.length < this.aidLen) {

                return;
            }

            // 激活的应用ID
            byte[] aidBytes = new byte[this.aidLen];

            System.arraycopy(localConsumeRecordsData, 1, aidBytes, 0,
                    this.aidLen);

            this.aid = ISOUtils.hexString(aidBytes);

            // 消费记录数据长度
            byte[] dataLenBytes = new byte[1];

            // The length byte sits right after the ID, at offset 1 + aidLen. For example, with a
            // 5-byte ID it is byte 6, the count is byte 7 and the data starts at byte 8.
            System.arraycopy(localConsumeRecordsData, 1 + this.aidLen,
                    dataLenBytes, 0, 1);


            this.dataLen = ISOUtils.bytesToInt(dataLenBytes,0,1,true);
            logger.info("dataLenBytes[0]==========" + ISOUtils.hexString(dataLenBytes));
            logger.info("dataLen======" + dataLen);

            // 消费记录数据个数
            byte[] dataNumBytes = new byte[1];

            System.arraycopy(localConsumeRecordsData, 1 + this.aidLen + 1,
                    dataNumBytes, 0, 1);

            // Also a signed byte, so a count of 0x80 or more is negative and skips the split
            // below.
            this.dataNum = dataNumBytes[0];
            logger.info("dataNum==========" + this.dataNum);

            // 消费记录数据（原始，未拆分）
            byte[] dataBytes = new byte[this.dataLen];
            System.arraycopy(localConsumeRecordsData, 1 + this.aidLen + 1 + 1,
                    dataBytes, 0, this.dataLen);
            this.data = ISOUtils.hexString(dataBytes);

            // 判断数据区域的长度，并且数据个数大于0，并且数据长度能被数据个数整除
            if (this.dataLen > 0 && this.dataNum > 0
                    && this.dataLen % this.dataNum == 0) {  //(00|11110303|01110100|71720103|89320102)
                // 拆分消费记录数据
                this.eachData = new ArrayList<String>();
                // 消费记录数据平均长度
                int averageLength = this.dataLen / this.dataNum;
                byte[] averageBytes = null;
                // Example: dataLen 16 and dataNum 4 give averageLength 4, so the slices at offsets
                // 0, 4, 8 and 12 become four 8-character hex strings in order.
                for (int i = 0; i < this.dataNum; i++) {
                    averageBytes = new byte[averageLength];
                    System.arraycopy(dataBytes, i * averageLength,
                            averageBytes, 0, averageLength);

                    this.eachData.add(ISOUtils.hexString(averageBytes));
                }
            }

        } catch (Exception e) {
            // Any exception is only printed, including an out-of-bounds copy when the buffer is
            // shorter than its length bytes claim, so the caller gets no signal that decoding
            // stopped.
            e.printStackTrace();
        }
    }

}
