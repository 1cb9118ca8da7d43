package com.landicorp.android.landibandb3sdk;

import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;
import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecord;
import com.landicorp.android.landibandb3sdk.bean.LDDeviceInfo;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.bean.LDStepSize;
import com.landicorp.android.landibandb3sdk.emv.LDEMVTradeOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory stand-in bracelet (not part of the vendor's SDK): what LDLKLBandControllerProxy reads and writes.
 * No bracelet is found until a run sets {@link #device}; its state (steps, sleep, heart rate, battery, the payment
 * card's account and records) is what the run puts in, and it keeps what the app sets on it.
 */
public class LDStandinBand {

    /** The bracelet in reach; null: none */
    public static LDStandinBand device;

    public final String address;
    public final LDDeviceInfo deviceInfo = new LDDeviceInfo();
    public int battery = 100;
    public int heartRate;
    public final List<LDHeartRateRecord> heartRateRecords = new ArrayList<>();
    /** Index 0: today; then the days before */
    public final List<LDSportRecord> sportRecords = new ArrayList<>();
    public final List<LDSleepRecord> sleepRecords = new ArrayList<>();
    public final LDStepSize stepSize = new LDStepSize();
    public int sportGoals;
    public LDPersonalInfo personalInfo;
    public final Map<Integer, LDAlarmClockRecord> alarmClocks = new HashMap<>();
    public byte[] sittingRemind;
    public byte[] remind;
    public byte[] balanceRemind;
    public byte[] callRemind;
    public byte[] smsRemind;
    public String boundId;
    public String batchNum;
    public String merchantName;
    public final List<LDConsumeRecord> consumeRecords = new ArrayList<>();
    /** The payment card in the bracelet */
    public final LDEMVTradeOperator card = new LDEMVTradeOperator();
    public final byte[][] sel7816 = new byte[4][4];
    /** The card reader (B2) side: its parameters and records by TLV tag (0xDF20 today's sport, 0xDF40 today's sleep, ...) */
    public final Map<Integer, byte[]> tlv = new HashMap<>();
    /** The card reader's Bluetooth parameters as last set: reconnect, mode */
    public byte[] blueToothParams;
    /** The card reader's serial port: true once closed */
    public boolean serialPortClosed;
    /** The card's balance as the bracelet last refreshed it (flushBalance); null: never */
    public String shownBalance;

    public LDStandinBand(String address) {
        this.address = address;
    }

    /** 刷余额: the bracelet takes the card's balance again when the card's AID is among aids (none given: any) */
    public void flushBalance(List<String> aids) {
        boolean asked = aids == null || aids.isEmpty();
        for (int i = 0; !asked && i < aids.size(); i++) {
            asked = aids.get(i).equalsIgnoreCase(card.getAid());
        }
        if (asked && card.getAccountInfo() != null) {
            shownBalance = card.getAccountInfo().getBalance();
        }
    }
}
