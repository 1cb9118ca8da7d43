package com.landicorp.android.landibandb3sdk;

import android.content.Context;
import android.os.Bundle;

import com.landicorp.android.landibandb3sdk.bean.LDAIDEntry;
import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;
import com.landicorp.android.landibandb3sdk.bean.LDCalCalorieParameter;
import com.landicorp.android.landibandb3sdk.bean.LDCardScriptFile;
import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecord;
import com.landicorp.android.landibandb3sdk.bean.LDDeviceInfo;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.bean.LDStepSize;
import com.landicorp.android.landibandb3sdk.emv.LDEMVTradeOperator;
import com.landicorp.android.landibandb3sdk.emv.interfaces.LDLKLEMVFlowListener;
import com.landicorp.android.landibandb3sdk.interfaces.LDUpdateFirmwareListener;
import com.landicorp.android.landibandb3sdk.utils.LDFileUtils;
import com.landicorp.lklB3.BluetoothConnectListener;
import com.landicorp.lklB3.ICCardSlot;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the bracelet vendor's SDK controller of the same name (the real SDK is not available): only the
 * members the app calls, over the in-memory stand-in bracelet {@link LDStandinBand#device}. connectDevice connects
 * (true, 1) only when that bracelet is there with the address asked for, else answers (false, 0); until connected, reads give null / 0 / false and
 * writes do nothing. No payment goes through: icTransfer ends unfinished.
 */
public class LDLKLBandControllerProxy {

    private LDStandinBand band;

    public LDLKLBandControllerProxy(Context context) {
    }

    public void connectDevice(String address, BluetoothConnectListener listener) {
        LDStandinBand found = LDStandinBand.device;
        if (found != null && address != null && address.equalsIgnoreCase(found.address)) {
            band = found;
            listener.isConnected(true, 1);
        } else {
            band = null;
            listener.isConnected(false, 0);
        }
    }

    public void disconnectDevice() {
        band = null;
    }

    private boolean on() {
        return band != null;
    }

    public LDDeviceInfo getDeviceInfo() {
        return on() ? band.deviceInfo : null;
    }

    public boolean bindingDevice(String deviceId) {
        if (!on()) {
            return false;
        }
        band.boundId = deviceId;
        return true;
    }

    public int getBattery() {
        return on() ? band.battery : 0;
    }

    /**
     * 估算卡路里（千卡）：步行每步 0.04、跑步每步 0.07，按体重 60kg 折算
     */
    public int getCalorie(LDCalCalorieParameter p) {
        double perKg = p.getWeight() > 0 ? p.getWeight() / 60.0 : 1;
        return (int) Math.round((p.getWalksteps() * 0.04 + p.getRunsteps() * 0.07) * perKg);
    }

    public void restoreFactory(int[] tags) {
        if (!on()) {
            return;
        }
        for (int tag : tags) {
            switch (tag) {
                case 2:
                    band.personalInfo = null;
                    break;
                case 5:
                case 6:
                    band.sportRecords.clear();
                    break;
                case 7:
                case 8:
                    band.sleepRecords.clear();
                    break;
                case 9:
                    band.heartRateRecords.clear();
                    break;
                case 23:
                    band.card.setAccountInfo(null);
                    break;
                case 24:
                    band.consumeRecords.clear();
                    break;
                default:
                    break;
            }
        }
    }

    public void setSysTime(Date date) {
    }

    public void findDevice(byte[] time) {
    }

    public void setSportGoals(int goal) {
        if (on()) {
            band.sportGoals = goal;
        }
    }

    public int getSportGoals() {
        return on() ? band.sportGoals : 0;
    }

    public void setSittingRemind(byte[] data) {
        if (on()) {
            band.sittingRemind = data;
        }
    }

    public byte[] getSittingRemind() {
        return on() ? band.sittingRemind : null;
    }

    /** 有记录的日子的下标（0 今天） */
    public byte[] getEffectiveSportTagIndexs() {
        return on() ? indexes(band.sportRecords.size()) : null;
    }

    public byte[] getEffectiveSleepTagIndexs() {
        return on() ? indexes(band.sleepRecords.size()) : null;
    }

    private static byte[] indexes(int n) {
        byte[] tags = new byte[n];
        for (int i = 0; i < n; i++) {
            tags[i] = (byte) i;
        }
        return tags;
    }

    public LDSportRecord getCurrentSportRecord() {
        return getHistorySportRecord(0);
    }

    public LDSportRecord getHistorySportRecord(int tag) {
        return on() && tag >= 0 && tag < band.sportRecords.size() ? band.sportRecords.get(tag) : null;
    }

    public void clearHistorySportRecord(int tag) {
        if (on() && tag >= 0) {
            while (band.sportRecords.size() > tag + 1) {
                band.sportRecords.remove(band.sportRecords.size() - 1);
            }
        }
    }

    public LDStepSize getStepLength() {
        return on() ? band.stepSize : null;
    }

    public LDSleepRecord getCurrentSleepReocrd() {
        return getHistorySleepRecord(0);
    }

    public LDSleepRecord getHistorySleepRecord(int tag) {
        return on() && tag >= 0 && tag < band.sleepRecords.size() ? band.sleepRecords.get(tag) : null;
    }

    public void clearHistorySleepRecord(int tag) {
        if (on() && tag >= 0) {
            while (band.sleepRecords.size() > tag + 1) {
                band.sleepRecords.remove(band.sleepRecords.size() - 1);
            }
        }
    }

    public void setRemind(byte[] remind) {
        if (on()) {
            band.remind = remind;
        }
    }

    public byte[] getRemind() {
        return on() ? band.remind : null;
    }

    public void setBalanceRemind(byte[] data) {
        if (on()) {
            band.balanceRemind = data;
        }
    }

    public byte[] getBalanceRemind() {
        return on() ? band.balanceRemind : null;
    }

    public LDAlarmClockRecord getAlarmClock(int index) {
        return on() ? band.alarmClocks.get(index) : null;
    }

    public void setAlarmClock(int index, LDAlarmClockRecord record) {
        if (on()) {
            band.alarmClocks.put(index, record);
        }
    }

    public LDPersonalInfo getPersonalInfo() {
        return on() ? band.personalInfo : null;
    }

    public void setPersonalInfo(LDPersonalInfo info) {
        if (on()) {
            band.personalInfo = info;
        }
    }

    public void setCallRemind(byte[] data) {
        if (on()) {
            band.callRemind = data;
        }
    }

    public void setSMSRemind(byte[] data) {
        if (on()) {
            band.smsRemind = data;
        }
    }

    public List<LDConsumeRecord> getLocalConsumeRecords() {
        return on() ? new ArrayList<>(band.consumeRecords) : new ArrayList<LDConsumeRecord>();
    }

    public void deleteLocalConsumeRecords() {
        if (on()) {
            band.consumeRecords.clear();
        }
    }

    /** 固件升级：没有手环时报错 -1，否则直接完成（无固件可写） */
    public void updateFirmware(String dir, String fileName, LDUpdateFirmwareListener listener) {
        if (!on()) {
            listener.updataError(-1);
            return;
        }
        listener.updataComplete();
    }

    public void writeCardScriptFile(String path) {
        writeCardScriptData(LDFileUtils.readFile2Bytes(path));
    }

    private byte[] cardScript;

    public void writeCardScriptData(byte[] data) {
        if (on() && data != null) {
            cardScript = data;
        }
    }

    public LDCardScriptFile readCardScriptConfigFile() {
        if (!on() || cardScript == null) {
            return null;
        }
        LDCardScriptFile file = new LDCardScriptFile();
        file.generateFromLandiBytes(cardScript);
        return file;
    }

    public void writeBootLogoFile(String path) {
    }

    public void writeBootLogoData(byte[] data) {
    }

    public void flushBalance() {
        if (on()) {
            band.flushBalance(null);
        }
    }

    public void flushBalance(List<LDAIDEntry> entries) {
        List<String> aids = new ArrayList<>();
        for (LDAIDEntry entry : entries) {
            aids.add(entry.getAid());
        }
        if (on()) {
            band.flushBalance(aids);
        }
    }

    public void cancelCommand() {
    }

    public byte[] execApdu(ICCardSlot slot, byte[] apdu) {
        return null;
    }

    public void powerOn(ICCardSlot slot) {
    }

    public void powerOff(ICCardSlot slot) {
    }

    public void setMerchantName(String merchantName) {
        if (on()) {
            band.merchantName = merchantName;
        }
    }

    public void writeSEL7816(byte address, byte[] data) {
        if (on() && address >= 0 && address < 4 && data != null) {
            band.sel7816[address] = data;
        }
    }

    public byte[] readSEL7816(byte address) {
        return on() && address >= 0 && address < 4 ? band.sel7816[address] : null;
    }

    /** 手环里的支付卡；没有手环时 null */
    public LDEMVTradeOperator getEMVTradeInterface() {
        return on() ? band.card : null;
    }

    /** 圈存/消费：支付服务不可用，交易不完成 */
    public void icTransfer(String amount, int emvType, String cashBack, LDLKLEMVFlowListener listener) {
        listener.onEmvFinished(false, new Bundle());
    }

    public void setSelectApplicationAid(String aid) {
    }

    public void doSecondIssuance(String scriptResult, String track55) {
    }

    public void emvFinish(boolean online) {
    }

    public void setBatchNum(String batchNum) {
        if (on()) {
            band.batchNum = batchNum;
        }
    }

    public String getBatchNum() {
        return on() ? band.batchNum : null;
    }

    public int getHeartRate() {
        return on() ? band.heartRate : 0;
    }

    public List<LDHeartRateRecord> getLocalHeartRateRecord() {
        return on() ? new ArrayList<>(band.heartRateRecords) : null;
    }

    public boolean clearHeartRateRecord() {
        if (!on()) {
            return false;
        }
        band.heartRateRecords.clear();
        return true;
    }

    public boolean startRealTimeHeartRate() {
        return on();
    }

    public boolean stopRealTimeHeartRate() {
        return on();
    }
}
