/*
 * Adapts a band controller proxy to the LKL-facing API, where most public methods either forward
 * straight to the proxy or copy fields between the LKL beans and the proxy's LD beans. A single
 * proxy, built in the constructor, backs every device call. setConnectParams must run before
 * connectBLEBlueTooth, because the Bluetooth address comes from its map. The card calls here (APDU
 * exchange, power on and off, PBOC log and account info) all address the IC_SLOT_SLE slot, and the
 * PBOC reads power that slot on themselves before running an EMV operator over the proxy's trade
 * interface. Most byte-array settings pass through unchanged, while the sitting-remind pair pads
 * and strips bytes, so the LKL layout and the proxy layout differ.
 */
package com.landicorp.android.ldlklsdkcontroller;

import android.content.Context;
import android.text.TextUtils;

import com.fenvetix.platform.device.entity.AlarmClockRecord;
import com.fenvetix.platform.watch.bean.LKLAIDEntry;
import com.fenvetix.platform.watch.bean.LKLConsumeRecord;
import com.fenvetix.platform.watch.bean.LKLDeviceInfo;
import com.fenvetix.platform.watch.bean.LKLFileDataEntry;
import com.fenvetix.platform.watch.bean.LKLFileOperateType;
import com.fenvetix.platform.watch.bean.LKLFileResult;
import com.fenvetix.platform.watch.bean.LKLFileType;
import com.fenvetix.platform.watch.bean.LKLPBOCAccountInfo;
import com.fenvetix.platform.watch.bean.LKLPersonalInfo;
import com.fenvetix.platform.watch.bean.LKLTradeDetail;
import com.fenvetix.platform.watch.listener.LKLDeviceConnectListener;
import com.fenvetix.platform.watch.listener.LKLUpdateInOTAListener;
import com.landicorp.android.landibandb3sdk.LDLKLBandControllerProxy;
import com.landicorp.android.landibandb3sdk.bean.LDAIDEntry;
import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;
import com.landicorp.android.landibandb3sdk.bean.LDCalCalorieParameter;
import com.landicorp.android.landibandb3sdk.bean.LDCardScriptFile;
import com.landicorp.android.landibandb3sdk.bean.LDCardScriptFileEntry;
import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecord;
import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecordLKLDecorator;
import com.landicorp.android.landibandb3sdk.bean.LDDeviceInfo;
import com.landicorp.android.landibandb3sdk.bean.LDEMVTradeRecordLKLDecorator;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDPBOCAccountInfo;
import com.landicorp.android.landibandb3sdk.bean.LDPBOCAccountInfoLKLDecorator;
import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;
import com.landicorp.android.landibandb3sdk.bean.LDRestoreType;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.bean.LDStepSize;
import com.landicorp.android.landibandb3sdk.emv.LDEMVGetInfoOperator;
import com.landicorp.android.landibandb3sdk.emv.LDEMVTradeOperator;
import com.landicorp.android.landibandb3sdk.emv.LDGetEMVLogOperator;
import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVAccountInfo;
import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVTradeRecord;
import com.landicorp.android.landibandb3sdk.emv.interfaces.LDLKLEMVFlowListener;
import com.landicorp.android.landibandb3sdk.interfaces.LDUpdateFirmwareListener;
import com.landicorp.android.landibandb3sdk.utils.LDFileUtils;
import com.landicorp.lklB3.BluetoothConnectListener;
import com.landicorp.lklB3.ICCardSlot;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 手环控制器适配器，将LKL接口转换为手环SDK调用
 */
public class LDLKLBandControllerAdapter {
    private LDPBOCAccountInfo info;

    /**
     * The single proxy that every device call goes through; it is created once in the constructor
     * and never replaced.
     */
    private LDLKLBandControllerProxy mController;
    /**
     * Holds the "btaddr" entry of the connect params; it stays null until setConnectParams runs,
     * and connectBLEBlueTooth passes whatever it holds.
     */
    private String mBlueAddress;
    private LDEMVTradeOperator mEMVTradeOperator;

    private String TAG = getClass().getSimpleName();

    /**
     * The last map passed to setConnectParams; only its "btaddr" entry is read here.
     */
    private HashMap<String, String> mParams;

    public LDLKLBandControllerAdapter(Context context) {
        // Passes the application context rather than the given one, so the proxy is bound to the
        // app-wide context.
        mController = new LDLKLBandControllerProxy(context
                .getApplicationContext());
    }

    /**
     * 设置连接参数
     *
     * @param params
     */
    public void setConnectParams(HashMap<String, String> params) {
        this.mParams = params;
        // A null map throws here, and a map without "btaddr" leaves the address null.
        mBlueAddress = mParams.get("btaddr");
    }

    /**
     * 连接蓝牙设备
     *
     * @param listener
     */
    public void connectBLEBlueTooth(final LKLDeviceConnectListener listener) {
        // Connects to the address stored by setConnectParams, so that call must come first; the
        // proxy's connected flag and int code are forwarded to the LKL listener unchanged.
        mController.connectDevice(mBlueAddress,
                new BluetoothConnectListener() {
                    @Override
                    public void isConnected(boolean b, int i) {
                        listener.connectResult(b, i);
                    }
                });
    }

    /**
     * 获得指定设备的ksn
     *
     * @return
     */
    public String getDeviceSeId() {
        // Device info is fetched from the proxy on each call, and a null reply yields null rather
        // than an exception.
        LDDeviceInfo deviceInfo = mController.getDeviceInfo();
        if (deviceInfo == null) return null;
        return deviceInfo.getKsn();
    }

    /**
     * 计算卡路里
     *
     * @param gender
     * @param height
     * @param weight
     * @param age
     * @param runSetps
     * @param walkSetps
     * @return
     */
    public int getCalorie(int gender, int height, int weight, int age,
                          int runSetps, int walkSetps) {

        boolean isFemale;
        // Gender 0 means male and any other value, such as 1 or 2, means female; setPersonalParams
        // uses the same convention.
        isFemale = gender != 0;
        LDCalCalorieParameter calCalorieParameter = new LDCalCalorieParameter();
        calCalorieParameter.setFemale(isFemale);
        calCalorieParameter.setHeight(height);
        calCalorieParameter.setWeight(weight);
        calCalorieParameter.setAge(age);
        calCalorieParameter.setRunsteps(runSetps);
        calCalorieParameter.setWalksteps(walkSetps);
        // The calorie value comes from the proxy, computed from the filled parameter object; this
        // method only builds that object.
        return mController.getCalorie(calCalorieParameter);
    }

    /**
     * 重置类型
     *
     * @param params
     */
    public void restoreFactory(LDRestoreType[] params) {
        // Converts each restore type to its tag in the same order, so {A, B} becomes {A.getTag(),
        // B.getTag()}; a null array throws.
        int[] tags = new int[params.length];
        for (int i = 0; i < params.length; i++) {
            tags[i] = params[i].getTag();
        }
        /* 恢复出厂设置 */
        mController.restoreFactory(tags);
    }

    /**
     * 设置系统时间
     *
     * @param date
     */
    public void setSysTime(Date date) {
        mController.setSysTime(date);
    }

    /**
     * 得到设备的电量
     *
     * @return
     */
    public int getBattery() {
        return mController.getBattery();
    }

    /**
     * 设置设备震动
     *
     * @param time
     */
    public void vibrate(byte[] time) {
        // Vibration is done through the proxy's find-device call, with the byte array passed
        // untouched.
        mController.findDevice(time);
    }

    /**
     * 设备绑定
     *
     * @param deviceId
     * @return
     */
    public boolean deviceBinding(String deviceId) {
        return mController.bindingDevice(deviceId);
    }

    /**
     * 得到设备固件信息
     *
     * @return
     */
    public LKLDeviceInfo getDeviceInfo() {

        LDDeviceInfo deviceInfo = mController.getDeviceInfo();
        if (deviceInfo == null) return null;

        // Copies the LD fields into the LKL bean: card script version becomes profile version,
        // band type becomes type code, band allocation becomes organization, and CSN becomes SN.
        LKLDeviceInfo kelkBandDeviceInfo = new LKLDeviceInfo();
        kelkBandDeviceInfo.setProfileVer(deviceInfo.getCardScriptVersion());
        kelkBandDeviceInfo.setTypeCode(deviceInfo.getBandType());
        kelkBandDeviceInfo.setOrganization(deviceInfo.getBandAllocation());
        kelkBandDeviceInfo.setKsn(deviceInfo.getKsn());
        kelkBandDeviceInfo.setFirmwareVersion(deviceInfo.getFirmwareVersion());
        kelkBandDeviceInfo.setSN(deviceInfo.getCsn());
        // Builds a capability string with one '0' or '1' per flag in a fixed order: call-in,
        // message, hand-up, double numbers, long-sit, lost, SE, WeChat sport, heart, SE again,
        // then a constant '1'. The result is always 11 characters; a band supporting everything
        // gives "11111111111", and one supporting only heart gives "00000000101".
        StringBuilder deviceCapabilitySb = new StringBuilder();
        if (deviceInfo.getDeviceCapability().isSupportCallInRemind()) {
            deviceCapabilitySb.append("1");
        } else {
            deviceCapabilitySb.append("0");
        }

        if (deviceInfo.getDeviceCapability().isSupportMsgInRemind()) {
            deviceCapabilitySb.append("1");
        } else {
            deviceCapabilitySb.append("0");
        }

        if (deviceInfo.getDeviceCapability().isSupportHandUpRemind()) {
            deviceCapabilitySb.append("1");
        } else {
            deviceCapabilitySb.append("0");
        }
        if (deviceInfo.getDeviceCapability().isSupportDoubleNums()) {
            deviceCapabilitySb.append("1");
        } else {
            deviceCapabilitySb.append("0");
        }

        if (deviceInfo.getDeviceCapability().isSupportLongSitRemind()) {
            deviceCapabilitySb.append("1");
        } else {
            deviceCapabilitySb.append("0");
        }
        if (deviceInfo.getDeviceCapability().isSupportLostRemind()) {
            deviceCapabilitySb.append("1");
        } else {
            deviceCapabilitySb.append("0");
        }
        if (deviceInfo.getDeviceCapability().isSupportSE()) {
            deviceCapabilitySb.append("1");
        } else {
            deviceCapabilitySb.append("0");
        }

        if (deviceInfo.getDeviceCapability().isSupportWeChatSport()) {
            deviceCapabilitySb.append("1");
        } else {
            deviceCapabilitySb.append("0");
        }
        if (deviceInfo.getDeviceCapability().isSupportHeart()) {
            deviceCapabilitySb.append("1");
        } else {
            deviceCapabilitySb.append("0");
        }
        // The SE flag is read a second time here, so positions 7 and 10 of the string always hold
        // the same character.
        if (deviceInfo.getDeviceCapability().isSupportSE()) {
            deviceCapabilitySb.append("1");
        } else {
            deviceCapabilitySb.append("0");
        }
        // This last character is appended unconditionally, whatever the device reports.
        deviceCapabilitySb.append("1");
        // Any change to the order above changes the meaning of every later position in value0.
        kelkBandDeviceInfo.setValue0(deviceCapabilitySb.toString());
        return kelkBandDeviceInfo;
    }

    /**
     * 得到设备的Os版本
     *
     * @return
     */
    public String getOSVersion() {
        // Returns the firmware version as the OS version, or null when no device info is
        // available.
        LDDeviceInfo deviceInfo = mController.getDeviceInfo();
        if (deviceInfo == null) return null;
        return deviceInfo.getFirmwareVersion();

    }

    /**
     * 断开连接
     */
    public void disConnect() {
        mController.disconnectDevice();
    }

    /**
     * 设置运动目标
     *
     * @param goal
     */
    public void setCurrentSportTarget(int goal) {

        mController.setSportGoals(goal);
    }

    /**
     * 获取运动目标
     *
     * @return
     */
    public int getCurrentSportTarget() {

        return mController.getSportGoals();
    }

    /**
     * 设置久坐提醒
     *
     * @param sportTag
     */
    public void setSittingRemind(byte[] sportTag) {

        // Expands the LKL layout to the proxy layout by inserting a zero byte after each of the
        // first two bytes, so {8, 18, 1, 2} becomes {8, 0, 18, 0, 1, 2}. A null array or one
        // shorter than two bytes throws.
        ByteBuffer buffer = ByteBuffer.allocate(sportTag.length + 2);
        buffer.put(sportTag[0]);
        buffer.put((byte) 0);
        buffer.put(sportTag[1]);
        buffer.put((byte) 0);
        // Copies everything from index 2 on, so the buffer is exactly filled and its whole backing
        // array is sent.
        buffer.put(sportTag, 2, sportTag.length - 2);

        mController.setSittingRemind(buffer.array());

    }

    /**
     * 获取久坐提醒
     *
     * @return
     */
    public byte[] getSittingRemind() {

        // Reverses setSittingRemind by dropping the bytes at indexes 1 and 3, so {8, 0, 18, 0, 1,
        // 2} becomes {8, 18, 1, 2}.
        byte[] sprotTag = mController.getSittingRemind();
        // A null reply, or one of four bytes or fewer, returns null, so at least five bytes are
        // needed to produce any result.
        if (sprotTag == null || sprotTag.length <= 4)
            return null;
        ByteBuffer buffer = ByteBuffer.allocate(sprotTag.length - 2);
        buffer.put(sprotTag[0]);
        buffer.put(sprotTag[2]);
        buffer.put(sprotTag, 4, sprotTag.length - 4);
        return buffer.array();
    }

    /**
     * 有效运动tag索引
     *
     * @return
     */
    public byte[] effectiveSprotTaglist() {
        return mController.getEffectiveSportTagIndexs();
    }

    /**
     * 程序运行记步数据
     *
     * @return
     */
    public LDSportRecord getCurrentSportRecord() {
        return mController.getCurrentSportRecord();
    }

    /**
     * 获取历史运动tag的记录
     *
     * @param tag
     * @return
     */
    public LDSportRecord getHistorySportRecord(int tag) {
        return mController.getHistorySportRecord(tag);
    }

    /**
     * 获取Band的步长信息
     *
     * @return
     */
    public LDStepSize getStepSize() {
        return mController.getStepLength();
    }

    /**
     * 清空运动tag记录
     *
     * @param sportTag
     */
    public void clearHistorySportRecord(int sportTag) {
        mController.clearHistorySportRecord(sportTag);
    }

    /**
     * 有效睡眠tag索引
     *
     * @return
     */
    public byte[] effectiveSleepTaglist() {
        return mController.getEffectiveSleepTagIndexs();
    }

    /**
     * 程序运行获取睡眠数据
     *
     * @return
     */
    public LDSleepRecord getCurrentSleepRecord() {
        return mController.getCurrentSleepReocrd();
    }

    /**
     * 获取历史睡眠数据
     *
     * @param sleepTag
     * @return
     */
    public LDSleepRecord getHistorySleepRecord(int sleepTag) {
        return mController.getHistorySleepRecord(sleepTag);
    }

    /**
     * 清空睡眠tag记录
     *
     * @param sleepTag
     */
    public void clearHistorySleepRecord(int sleepTag) {
        mController.clearHistorySleepRecord(sleepTag);
    }

    /**
     * 获取通知提醒
     *
     * @return
     */
    public byte[] getRemind() {
        return mController.getRemind();
    }

    /**
     * 设置通知提醒
     *
     * @param remind
     */
    public void setRemind(byte[] remind) {
        mController.setRemind(remind);
    }

    /**
     * 设置余额提醒
     *
     * @param data
     */
    public void setBalanceRemind(byte[] data) {
        mController.setBalanceRemind(data);
    }

    /**
     * 获取余额提醒
     *
     * @return
     */
    public byte[] getBalanceRemind() {
        return mController.getBalanceRemind();
    }

    /**
     * 获取闹钟信息
     *
     * @param index
     * @return
     */
    public AlarmClockRecord getAlarmClock(int index) {
        // Converts the proxy's alarm at this index into an AlarmClockRecord, or returns null when
        // the proxy returns null.
        LDAlarmClockRecord ldAlarmClockRecord = mController.getAlarmClock(index);
        if (ldAlarmClockRecord != null) {
            AlarmClockRecord acr = new AlarmClockRecord();
            acr.setHour(ldAlarmClockRecord.getHour());
            acr.setMinute(ldAlarmClockRecord.getMinute());
            acr.setOpen(ldAlarmClockRecord.isOpen());
            acr.setTitle(ldAlarmClockRecord.getTitle());
            // Builds the repeat field from the positions whose entry is ALARM_REPEAT, separated by
            // spaces. If positions 0 and 2 repeat, the loop yields "0 2 " and the trailing space
            // is then removed to give "0 2"; with no repeats the field stays "".
            StringBuilder repeat = new StringBuilder();
            for (int i = 0; i < ldAlarmClockRecord.getAlarmClockRepeats().size(); i++) {
                if (ldAlarmClockRecord.getAlarmClockRepeats().get(i) == LDAlarmClockRecord.AlarmClockRepeat.ALARM_REPEAT) {
                    repeat.append(i + " ");
                }
            }
            // The delete is skipped on an empty builder, since deleteCharAt(-1) would throw.
            if (!TextUtils.isEmpty(repeat.toString())) {
                repeat.deleteCharAt(repeat.length() - 1);
            }
            acr.setRepeat(repeat.toString());
            return acr;
        }
        return null;
    }

    /**
     * 设置闹钟
     */
    public void setAlarmClock(int index, AlarmClockRecord alarmClockRecord) {
        // Repeat flags start from whatever a new LDAlarmClockRecord holds; only positions named in
        // the repeat string are set to ALARM_REPEAT, and none are cleared. A null record throws.
        LDAlarmClockRecord ldAlarmClockRecord = new LDAlarmClockRecord();
        ldAlarmClockRecord.setHour(alarmClockRecord.getHour());
        ldAlarmClockRecord.setMinute(alarmClockRecord.getMinute());
        ldAlarmClockRecord.setOpen(alarmClockRecord.isOpen());
        ldAlarmClockRecord.setTitle(alarmClockRecord.getTitle());
        String repeat = alarmClockRecord.getRepeat();
        if (!TextUtils.isEmpty(repeat)) {
            // Expects the format produced by getAlarmClock, so "0 2" sets positions 0 and 2. A
            // non-numeric item, or a double space that yields an empty item, makes parseInt throw
            // NumberFormatException, and a position outside the repeat list makes set throw.
            String[] repeats = repeat.split(" ");
            for (String item : repeats) {
                int repeatIndex = Integer.parseInt(item);
                ldAlarmClockRecord.getAlarmClockRepeats().set(repeatIndex, LDAlarmClockRecord.AlarmClockRepeat.ALARM_REPEAT);
            }
        }
        mController.setAlarmClock(index, ldAlarmClockRecord);
    }

    /**
     * 获取个人参数
     *
     * @return
     */
    public LKLPersonalInfo getPersonalParams() {
        LDPersonalInfo ldPersonalInfo = mController.getPersonalInfo();
        if (ldPersonalInfo != null) {
            LKLPersonalInfo p = new LKLPersonalInfo();
            p.setHeight(ldPersonalInfo.getHeight());
            p.setWeight(ldPersonalInfo.getWeight());
            // Female maps to 1 and every other value to 0.
            if (ldPersonalInfo.getSex() == LDPersonalInfo.SEX.SEX_FEMALE) {
                p.setSex(1);
            } else {
                p.setSex(0);
            }
            p.setBirthday(ldPersonalInfo.getBirthday());
            return p;
        }
        return null;
    }

    /**
     * 设置个人参数
     *
     * @param personalInfo
     */
    public void setPersonalParams(LKLPersonalInfo personalInfo) {
        // A null argument is ignored, and nothing is written to the device.
        if (personalInfo == null)
            return;
        LDPersonalInfo ldPersonalInfo = new LDPersonalInfo();
        ldPersonalInfo.setHeight(personalInfo.getHeight());
        ldPersonalInfo.setWeight(personalInfo.getWeight());
        // Sex 0 maps to male and any other value to female, matching getCalorie; getPersonalParams
        // maps back to 1 only for female.
        if (personalInfo.getSex() == 0) {
            ldPersonalInfo.setSex(LDPersonalInfo.SEX.SEX_MALE);
        } else {
            ldPersonalInfo.setSex(LDPersonalInfo.SEX.SEX_FEMALE);
        }
        ldPersonalInfo.setBirthday(personalInfo.getBirthday());
        mController.setPersonalInfo(ldPersonalInfo);

    }

    /**
     * 设置来电提醒
     *
     * @param isRemind
     */
    public void setCallRemind(byte[] isRemind) {
        mController.setCallRemind(isRemind);
    }

    /**
     * 设置短信提醒
     *
     * @param isRemind
     */
    public void setShortMsgRemind(byte[] isRemind) {
        mController.setSMSRemind(isRemind);
    }

    public List<LKLConsumeRecord> fetchLocalConsumeRecords() {

        // The raw records from the proxy go through combineLDConsumeRecords, and the decorator
        // list it returns is what gets copied out.
        List<LDConsumeRecord> ldConsumeRecords = mController
                .getLocalConsumeRecords();

        List<LDConsumeRecordLKLDecorator> decorator = LDConsumeRecord
                .combineLDConsumeRecords(ldConsumeRecords);

        List<LKLConsumeRecord> kelkConsumeRecords = new ArrayList<LKLConsumeRecord>();

        // Copies six fields of each decorator into a new LKLConsumeRecord, keeping the decorator
        // order.
        for (LDConsumeRecordLKLDecorator item : decorator) {
            LKLConsumeRecord consumeRecord = new LKLConsumeRecord();
            consumeRecord.setAidLen(item.getAIDLen());
            consumeRecord.setAid(item.getAID());
            consumeRecord.setDataLen(item.getDataLen());
            consumeRecord.setDataNum(item.getDataNum());
            consumeRecord.setData(item.getData());
            consumeRecord.setEachData(item.getEachData());
            kelkConsumeRecords.add(consumeRecord);
        }
        return kelkConsumeRecords;
    }

    /**
     * 清空消费记录
     */
    public void clearLocalConsumeRecords() {
        mController.deleteLocalConsumeRecords();
    }

    public void changeOTAMode(byte modifyFlag) {
    }


    /**
     * Updates firmware from a directory and a file name, translating the proxy's callbacks into
     * the LKL OTA listener's callbacks.
     */
    public void updateInOTAMode(String fileDirPath, String fileName,
                                final LKLUpdateInOTAListener listener) {
        // 通过路径更新
        mController.updateFirmware(fileDirPath, fileName,
                new LDUpdateFirmwareListener() {

                    @Override
                    public void updateProgress(float progress) {
                        // The proxy reports a fraction, which is scaled and truncated to a
                        // percent, so 0.456 becomes 45. Values reaching 100 are not forwarded,
                        // leaving completion to onOTACompleted alone. The same percent is passed
                        // as the first two arguments, with 100 as the third.
                        int progressF = (int) (progress * 100);
                        if (progressF < 100)
                            listener.onOTAProgress(progressF, progressF, 100);
                    }

                    @Override
                    public void updataError(int errorCode) {
                        // The proxy's error code reaches the LKL listener unchanged.
                        listener.onOTAError(errorCode);
                    }

                    @Override
                    public void updataComplete() {
                        listener.onOTACompleted();
                    }
                });

    }


    /**
     * A SCRIPT file is parsed first and written by path only when its main name equals the file
     * name without extension, ignoring case. For example, "ABC.bin" whose main name is "abc" is
     * written, and any other name is skipped silently. TURNON files are written by path without
     * checks, and other types do nothing. Read or parse failures propagate to the caller.
     */
    public void writeProfile(String path, LKLFileType type) throws Exception {

        if (type == LKLFileType.SCRIPT) {
            String fileNamePreFix = LDFileUtils.getFileNameWithNOExt(path);
            byte[] data = LDFileUtils.readFile2Bytes(path);
            LDCardScriptFile file = new LDCardScriptFile();
            file.generateFromLandiBytes(data);
            if (file.getMainName().equalsIgnoreCase(fileNamePreFix)) {
                mController.writeCardScriptFile(path);
            }

        } else if (type == LKLFileType.TURNON) {
            mController.writeBootLogoFile(path);
        }
    }


    /**
     * In this stream variant the caller supplies the name to match, since a stream has none.
     * Script data is written from the bytes already read, not from a path. Exceptions are caught
     * and printed, so the caller gets no sign of failure.
     */
    public void writeProfile(InputStream is, String fileNamePreFix,
                             LKLFileType type) {
        if (type == LKLFileType.SCRIPT) {
            try {
                byte[] data = LDFileUtils.readInputStream2Bytes(is);
                LDCardScriptFile file = new LDCardScriptFile();
                file.generateFromLandiBytes(data);
                if (file.getMainName().equalsIgnoreCase(fileNamePreFix)) {
                    mController.writeCardScriptData(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == LKLFileType.TURNON) {
            try {
                byte[] data = LDFileUtils.readInputStream2Bytes(is);
                mController.writeBootLogoData(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Only SCRIPT produces a result; any other type returns null, as does a missing config file.
     */
    public LKLFileResult fetchProfile(LKLFileType type) {

        LKLFileResult result = null;

        if (type == LKLFileType.SCRIPT) {
            LDCardScriptFile file = mController.readCardScriptConfigFile();

            if (file == null)
                return null;

            // The result carries the main start content, and each file entry is then added as a
            // data entry in order.
            result = new LKLFileResult(LKLFileOperateType.READ,
                    LKLFileType.SCRIPT, file.getMainStartContent());

            List<LKLFileDataEntry> fileEntries = new ArrayList<LKLFileDataEntry>();

            for (LDCardScriptFileEntry entry : file.getFileEntrys()) {
                try {
                    // Each entry's AID start content is decoded as GBK. The recorded length is the
                    // byte count, not the character count, so two Chinese characters give length
                    // 4. If GBK is unsupported, the whole result is null rather than partial.
                    String content = new String(entry.getAidStartContent(),
                            "GBK");

                    fileEntries
                            .add(new LKLFileDataEntry(entry
                                    .getAidStartContent().length, content));

                } catch (UnsupportedEncodingException e) {
                    return null;
                }
            }

            result.setFileDataEntryList(fileEntries);
        }

        return result;
    }


    public byte[] transmit(byte[] data) {
        return null;
    }

    public void closeChannel(String channel) {
    }


    public boolean isChannelOpen(String channel) {
        return false;
    }

    /**
     * 刷余额
     */
    public void flushBalance() {
        mController.flushBalance();
    }

    /**
     * Wraps each LKL AID in an LDAIDEntry, keeping order, then flushes balances for those AIDs in
     * one proxy call; a null list throws.
     */
    public void flushBalance(List<LKLAIDEntry> entries) {

        List<LDAIDEntry> ldaidEntries = new ArrayList<LDAIDEntry>();

        for (LKLAIDEntry item : entries) {
            ldaidEntries.add(new LDAIDEntry(item.getAid()));

        }
        mController.flushBalance(ldaidEntries);

    }

    /**
     * 取消命令
     */
    public void cancelCommand() {
        mController.cancelCommand();

    }

    /**
     * 执行apdu
     *
     * @param apduCommand
     */
    public byte[] execAPDU(byte[] apduCommand) {
        // APDU exchange, power on and power off all use the IC_SLOT_SLE slot, as do the PBOC reads
        // below.
        return mController.execApdu(ICCardSlot.IC_SLOT_SLE, apduCommand);
    }

    /**
     * icpowerOn
     */
    public void powerOn() {
        mController.powerOn(ICCardSlot.IC_SLOT_SLE);
    }

    /**
     * 关闭ic
     */
    public void powerOff() {
        mController.powerOff(ICCardSlot.IC_SLOT_SLE);
    }

    public void setMerchantName(String merchantName) {
        mController.setMerchantName(merchantName);
    }

    public void openChannel(String id, boolean isOpenSM) {
    }

    public void stopOTAUpdate() {
    }

    public byte[] writeSEL78(byte[] data) {
        if (data == null || data.length < 6)
            return null;
        // The target address is the second byte divided by eight, using integer division on a
        // signed byte: 24 gives 3, 31 gives 3, and -120 gives -15. Only bytes 2 to 5 are sent as
        // the four-byte payload. Null input, or input shorter than six bytes, returns null without
        // writing.
        byte address = (byte) (data[1] / 8);
        byte[] databuffer = new byte[4];
        System.arraycopy(data, 2, databuffer, 0, databuffer.length);
        mController.writeSEL7816(address, databuffer);
        // Returns null whether or not the write was sent.
        return null;
    }

    public byte[] readSEL78(byte[] data, int len) {
        // Reads blocks 0 to 3 from the proxy and concatenates them, so a full read is 16 bytes.
        // Any block that is null or not exactly four bytes aborts the read with null, discarding
        // the blocks already read.
        ByteBuffer buffer = ByteBuffer.allocate(16);
        for (byte i = 0; i < 4; i++) {
            byte[] tem = mController.readSEL7816(i);
            if (tem == null)
                return null;
            if (tem.length != 4)
                return null;
            buffer.put(tem);
        }
        return buffer.array();
    }

    /**
     * 获得pboc交易记录
     *
     * @param param
     */
    public List<LKLTradeDetail> fetchPbocLog(String param) {
        // Powers on the slot before building the log operator on the proxy's EMV trade interface;
        // when the operator returns no list, the result is an empty list, never null.
        mController.powerOn(ICCardSlot.IC_SLOT_SLE);
        LDGetEMVLogOperator logOperator = new LDGetEMVLogOperator(
                mController.getEMVTradeInterface());
        List<LKLTradeDetail> kelkTradeDetails = new ArrayList<LKLTradeDetail>();

        List<LDEMVTradeRecord> ldemvTradeRecords = logOperator.start();
        if (ldemvTradeRecords == null)
            return kelkTradeDetails;
        for (LDEMVTradeRecord item : ldemvTradeRecords) {
            // Wraps each record in the LKL decorator and copies eight of its fields into a new
            // LKLTradeDetail, in record order.
            LDEMVTradeRecordLKLDecorator ldemvTradeRecordLKLDecorator = new LDEMVTradeRecordLKLDecorator(
                    item);

            LKLTradeDetail tradeDetail = new LKLTradeDetail();
            tradeDetail.setTradeDate(ldemvTradeRecordLKLDecorator
                    .getTradeDate());
            tradeDetail.setTradeTime(ldemvTradeRecordLKLDecorator
                    .getTradeTime());
            tradeDetail.setTradeAmount(ldemvTradeRecordLKLDecorator
                    .getTradeAmount());
            tradeDetail.setOtherAmount(ldemvTradeRecordLKLDecorator
                    .getOtherAmount());
            tradeDetail.setCountryCode(ldemvTradeRecordLKLDecorator
                    .getCountryCode());
            tradeDetail.setCurrencyCode(ldemvTradeRecordLKLDecorator
                    .getCurrencyCode());

            tradeDetail.setMerchantName(ldemvTradeRecordLKLDecorator
                    .getMerchantName());
            tradeDetail.setTradeType(ldemvTradeRecordLKLDecorator
                    .getTradeType());

            kelkTradeDetails.add(tradeDetail);
        }
        return kelkTradeDetails;
    }

    public LKLPBOCAccountInfo getPBOCAccountInfo(String aid) {
        // Powers on the slot first, and the AID must be set on the operator before start runs; a
        // null account result returns null.
        mController.powerOn(ICCardSlot.IC_SLOT_SLE);

        LKLPBOCAccountInfo pbocAccountInfo = new LKLPBOCAccountInfo();
        LDEMVGetInfoOperator infoOperator = new LDEMVGetInfoOperator(
                mController.getEMVTradeInterface());

        infoOperator.setAID(aid);

        LDEMVAccountInfo ldemvAccountInfo = infoOperator.start();
        if (ldemvAccountInfo == null)
            return null;
        LDPBOCAccountInfoLKLDecorator accountInfo = new LDPBOCAccountInfoLKLDecorator(
                ldemvAccountInfo);
        // Copies eight fields from the decorator into the LKL bean, including the second track
        // data and the area 55 data.
        pbocAccountInfo.setAcctNo(accountInfo.getAcctNo());
        pbocAccountInfo.setBalance(accountInfo.getBalance());
        pbocAccountInfo.setExpiredDate(accountInfo.getExpiredDate());
        pbocAccountInfo.setCurrencyCode(accountInfo.getCurrencyCode());
        pbocAccountInfo.setAppVer(accountInfo.getAppVer());
        pbocAccountInfo.setSecondTrackData(accountInfo.getSecondTrackData());
        pbocAccountInfo.setCardSequenceNumber(accountInfo
                .getCardSequenceNumber());
        pbocAccountInfo.setArea55Data(accountInfo.getArea55Data());
        return pbocAccountInfo;
    }

    public void icTransfer(String amount, int emvType, String cashBack,
                           LDLKLEMVFlowListener l) {

        // Starts the EMV transfer in the proxy, which reports the flow through the given listener.
        mController.icTransfer(amount, emvType, cashBack, l);
    }

    public void setSelectApplicationAid(String aid) {
        mController.setSelectApplicationAid(aid);
    }

    public void doSecondIssuance(String scriptResult, String track55) {
        mController.doSecondIssuance(scriptResult, track55);
    }

    public void emvFinish(boolean isOnline) {
        mController.emvFinish(isOnline);
    }

    public void setBatchNum(String batchNum) {
        mController.setBatchNum(batchNum);
    }

    public String getBatchNum() {
        return mController.getBatchNum();
    }

    public int getHeartRate() {
        return mController.getHeartRate();
    }

    public List<LDHeartRateRecord> getHearRateHistoryRecord() {
        return mController.getLocalHeartRateRecord();
    }

    public boolean clearHeartRateRecords() {
        return mController.clearHeartRateRecord();
    }

    public boolean startRealTimeHearRate() {
        return mController.startRealTimeHeartRate();
    }

    public boolean stopRealTimeHearRate() {
        return mController.stopRealTimeHeartRate();
    }

}
