/*
 * Puts one band SDK controller behind the WatchControllerAdapter interface and serves as that
 * SDK's EMV flow listener. Almost every method hands its arguments to the inner controller. When
 * the controller is absent, the method does nothing or returns null, 0 or false. Sport and sleep
 * reads turn SDK data into the app's SportsRecord and SleepNewRecord entities. icTransfer passes
 * this object to the SDK as the flow listener, and the SDK then calls the on* and otherError
 * methods at the bottom, which relay to the WatchControllerListener. setControllerListener must
 * therefore run before icTransfer, or those callbacks are dropped.
 */
package com.fenvetix.platform.watch.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.fenvetix.platform.device.entity.AlarmClockRecord;
import com.fenvetix.platform.device.entity.SleepNewRecord;
import com.fenvetix.platform.device.entity.SportsRecord;
import com.fenvetix.platform.watch.bean.LKLAIDEntry;
import com.fenvetix.platform.watch.bean.LKLConsumeRecord;
import com.fenvetix.platform.watch.bean.LKLDeviceInfo;
import com.fenvetix.platform.watch.bean.LKLFileResult;
import com.fenvetix.platform.watch.bean.LKLFileType;
import com.fenvetix.platform.watch.bean.LKLICCardInfo;
import com.fenvetix.platform.watch.bean.LKLPBOCAccountInfo;
import com.fenvetix.platform.watch.bean.LKLPersonalInfo;
import com.fenvetix.platform.watch.bean.LKLTradeDetail;
import com.fenvetix.platform.watch.listener.LKLDeviceConnectListener;
import com.fenvetix.platform.watch.listener.LKLUpdateInOTAListener;
import com.fenvetix.platform.watch.listener.WatchControllerListener;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDPBOCAccountInfo;
import com.landicorp.android.landibandb3sdk.bean.LDRestoreType;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.emv.interfaces.LDLKLEMVFlowListener;
import com.landicorp.android.ldlklsdkcontroller.LDLKLBandControllerAdapter;
import com.landicorp.android.ldlklsdkcontroller.decoder.LDSportRecordLKLDecorator;
import com.landicorp.util.ByteUtils;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements LDLKLEMVFlowListener so that icTransfer can register this same instance as the
 * callback for the SDK's EMV steps, with no separate listener object.
 */
public class FenvetixB3Adapter extends WatchControllerAdapter implements LDLKLEMVFlowListener {

    /**
     * Does every device operation for this adapter. It is assigned once in the constructor, and
     * getInnerController exposes it for SDK calls this class does not cover.
     */
    private LDLKLBandControllerAdapter mLDLKLBandControllerAdapter;
    /**
     * Receives the EMV callbacks relayed below; it stays null until setControllerListener is
     * called, and while null each callback returns without doing anything.
     */
    private WatchControllerListener controllerListener;

    /**
     * The Context goes only to the SDK controller; the adapter keeps no reference to it.
     */
    public FenvetixB3Adapter(Context context) {
        mLDLKLBandControllerAdapter = new LDLKLBandControllerAdapter(context);
    }

    @Override
    public Object getInnerController() {
        // Returned as Object, so callers must cast it to LDLKLBandControllerAdapter before calling
        // SDK methods on it.
        return mLDLKLBandControllerAdapter;
    }

    @Override
    public void setControllerListener(WatchControllerListener listener) {
        this.controllerListener = listener;
    }

    @Override
    public void setConnectParams(HashMap<String, String> connectParams) {
        // Every forwarding method follows this guard: void ones do nothing without a controller,
        // and getters return null, 0 or false.
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setConnectParams(connectParams);
    }

    @Override
    public void connectBLEBlueTooth(LKLDeviceConnectListener listener) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.connectBLEBlueTooth(listener);
    }

    @Override
    public String getDeviceSeId() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getDeviceSeId();
        // A null here cannot be told apart from the SDK itself returning no id.
        return null;
    }

    @Override
    public int getCalorie(int peopleHeight, int peopleWeight, int peopleAge, int sex, int currentStep, int gpsGpsLength) {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getCalorie(peopleHeight, peopleWeight, peopleAge, sex, currentStep, gpsGpsLength);
        // Six arguments go to the SDK in the same order; the calorie figure is computed there, not
        // in this class.
        return 0;
    }

    @Override
    public void restoreFactory() {
        if (mLDLKLBandControllerAdapter != null) {
            // Restore everything except the card package list and the consume records
            LDRestoreType[] allTypes = LDRestoreType.values();
            // The array has a fixed size of 22 slots for the types that survive the filter.
            // Filling it without overflow or empty slots requires LDRestoreType to have exactly 24
            // constants, with both excluded types among them.
            LDRestoreType[] keptTypes = new LDRestoreType[22];
            int index = 0;
            // The loop walks values() in declaration order, so the kept types stay in enum order.
            // With 24 constants, the 22 that pass fill indexes 0 through 21.
            for (LDRestoreType type : allTypes) {
                if (type != LDRestoreType.CARDPACKAGE_LIST && type != LDRestoreType.CONSUMRECORDS_LIST) {
                    // index advances only for kept types, so the two skipped constants leave no
                    // gaps.
                    keptTypes[index++] = type;
                }
            }
            if (keptTypes.length == 0)
                mLDLKLBandControllerAdapter.restoreFactory(LDRestoreType.values());
            else
                mLDLKLBandControllerAdapter.restoreFactory(keptTypes);
        }
    }

    @Override
    public void setSysTime(Date currentTime) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setSysTime(currentTime);
    }

    @Override
    public int getBattery() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getBattery();
        return 0;
    }

    @Override
    public void vibrate(byte[] vibratePattern) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.vibrate(vibratePattern);
    }

    @Override
    public boolean deviceBinding(String bindAccountIndex) {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.deviceBinding(bindAccountIndex);
        return false;
    }

    @Override
    public LKLDeviceInfo getDeviceInfo() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getDeviceInfo();
        return null;
    }

    @Override
    public String getOSVersion() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getOSVersion();
        return null;
    }

    @Override
    public void powerOn() {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.powerOn();
    }

    @Override
    public void powerOff() {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.powerOff();
    }

    @Override
    public void setMerchantName(String merchantName) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setMerchantName(merchantName);
    }

    @Override
    public byte[] writeSEL78(byte[] apkg) {
        // A null apkg returns null without reaching the SDK, the same result as a missing
        // controller.
        if (apkg != null && mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.writeSEL78(apkg);
        return null;
    }

    @Override
    public byte[] readSEL78(byte[] apkg, int readLen) {
        // readLen reaches the SDK unchanged; this method does no length check.
        if (apkg != null && mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.readSEL78(apkg, readLen);
        return null;
    }

    @Override
    public void disConnect() {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.disConnect();
    }

    @Override
    public void setCurrentSportTarget(int sportTarget) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setCurrentSportTarget(sportTarget);
    }

    @Override
    public void setSittingRemind(byte[] sittingRemind) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setSittingRemind(sittingRemind);
    }

    @Override
    public int getCurrentSportTarget() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getCurrentSportTarget();
        return 0;
    }

    @Override
    public byte[] getSittingRemind() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getSittingRemind();
        return null;
    }

    @Override
    public byte[] effectiveSprotTaglist() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.effectiveSprotTaglist();
        return null;
    }

    @Override
    public SportsRecord getCurrentSportRecord() {
        if (mLDLKLBandControllerAdapter != null) {
            // Only the live record is read here; the history variant below differs just in the SDK
            // call.
            LDSportRecord record = mLDLKLBandControllerAdapter.getCurrentSportRecord();
            // The decorator combines the SDK record with the controller's current step size, so
            // the values copied below depend on both.
            LDSportRecordLKLDecorator decorator = new LDSportRecordLKLDecorator(record, mLDLKLBandControllerAdapter.getStepSize());
            // A new SportsRecord gets only the decorator's date and record; the raw LDSportRecord
            // is never returned to callers.
            SportsRecord sportsRecord = new SportsRecord();
            sportsRecord.setDate(decorator.getDate());
            sportsRecord.setRecord(decorator.getRecord());
            return sportsRecord;
        }
        return null;
    }

    @Override
    public SportsRecord getHistorySportRecord(int historyRecordIndex) {
        if (mLDLKLBandControllerAdapter != null) {
            // historyRecordIndex is passed through unchanged, and the result is wrapped exactly as
            // in getCurrentSportRecord.
            LDSportRecord record = mLDLKLBandControllerAdapter.getHistorySportRecord(historyRecordIndex);
            LDSportRecordLKLDecorator decorator = new LDSportRecordLKLDecorator(record, mLDLKLBandControllerAdapter.getStepSize());
            SportsRecord sportsRecord = new SportsRecord();
            sportsRecord.setDate(decorator.getDate());
            sportsRecord.setRecord(decorator.getRecord());
            return sportsRecord;
        }
        return null;
    }

    @Override
    public void clearHistorySportRecord(int historyRecordIndex) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.clearHistorySportRecord(historyRecordIndex);
    }

    @Override
    public byte[] effectiveSleepTaglist() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.effectiveSleepTaglist();
        return null;
    }

    @Override
    public SleepNewRecord getCurrentSleepRecord() {
        if (mLDLKLBandControllerAdapter != null) {
            // The SDK's raw sleep data is parsed by SleepNewRecord.parseRowData, and whatever that
            // parser returns comes back as is.
            return SleepNewRecord.parseRowData(mLDLKLBandControllerAdapter.getCurrentSleepRecord());
        }
        return null;
    }

    @Override
    public SleepNewRecord getHistorySleepRecord(int historyRecordIndex) {
        if (mLDLKLBandControllerAdapter != null)
            return SleepNewRecord.parseRowData(mLDLKLBandControllerAdapter.getHistorySleepRecord(historyRecordIndex));
        return null;
    }

    @Override
    public void clearHistorySleepRecord(int historyRecordIndex) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.clearHistorySleepRecord(historyRecordIndex);
    }

    @Override
    public byte[] getRemind() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getRemind();
        return null;
    }

    @Override
    public void setRemind(byte[] remind) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setRemind(remind);
    }

    @Override
    public void setBalanceRemind(byte[] balanceRemind) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setBalanceRemind(balanceRemind);
    }

    @Override
    public byte[] getBalanceRemind() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getBalanceRemind();
        return null;
    }

    @Override
    public AlarmClockRecord getAlarmClock(int alarmClockIndex) {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getAlarmClock(alarmClockIndex);
        return null;
    }

    @Override
    public void setAlarmClock(int alarmClockIndex, AlarmClockRecord record) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setAlarmClock(alarmClockIndex, record);
    }

    @Override
    public LKLPersonalInfo getPersonalParams() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getPersonalParams();
        return null;
    }

    @Override
    public void setPersonalParams(LKLPersonalInfo personalParams) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setPersonalParams(personalParams);
    }

    @Override
    public void setCallRemind(byte[] callRemind) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setCallRemind(callRemind);
    }

    @Override
    public void setShortMsgRemind(byte[] shortMsgRemind) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setShortMsgRemind(shortMsgRemind);
    }

    @Override
    public List<LKLConsumeRecord> fetchLocalConsumeRecords() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.fetchLocalConsumeRecords();
        return null;
    }

    @Override
    public void clearLocalConsumeRecords() {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.clearLocalConsumeRecords();
    }

    @Override
    public List<LKLTradeDetail> fetchPbocLog(String accountIndex) {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.fetchPbocLog(accountIndex);
        return null;
    }

    @Override
    public LKLPBOCAccountInfo getPBOCAccountInfo(String accountIndex) {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getPBOCAccountInfo(accountIndex);
        return null;
    }

    @Override
    public void icTransfer(String cardPackageIndex, String amount) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.icTransfer(cardPackageIndex, 0, amount, this);
    }

    @Override
    public void setSelectApplicationAid(String selectAid) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setSelectApplicationAid(selectAid);
    }

    @Override
    public void doSecondIssuance(String authResponseCode, String issuerScript) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.doSecondIssuance(authResponseCode, issuerScript);
    }

    @Override
    public void emvFinish(boolean needOnlineTransfer) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.emvFinish(needOnlineTransfer);
    }

    @Override
    public List<LDHeartRateRecord> getHeartRateRecords() {
        // The interface's getHeartRateRecords maps to the SDK method getHearRateHistoryRecord.
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getHearRateHistoryRecord();
        return null;
    }

    @Override
    public void changeOTAMode(byte heartFlag) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.changeOTAMode(heartFlag);
    }

    @Override
    public void updateInOTAMode(String fileId, String nextVersion, LKLUpdateInOTAListener listener) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.updateInOTAMode(fileId, nextVersion, listener);
    }

    @Override
    public void stopOTAUpdate() {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.stopOTAUpdate();
    }

    @Override
    public void writeProfile(String filePath, LKLFileType profile) throws Exception {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.writeProfile(filePath, profile);
    }

    @Override
    public void writeProfile(InputStream input, String fileId, LKLFileType profile) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.writeProfile(input, fileId, profile);
    }

    @Override
    public LKLFileResult fetchProfile(LKLFileType profile) {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.fetchProfile(profile);
        return null;
    }

    @Override
    public void flushBalance() {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.flushBalance();
    }

    @Override
    public void flushBalance(List<LKLAIDEntry> entries) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.flushBalance(entries);
    }

    @Override
    public int getHeartRate() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getHeartRate();
        return 0;
    }

    @Override
    public byte[] execAPDU(byte[] apdu) {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.execAPDU(apdu);
        return null;
    }

    @Override
    public void setBatchNum(String batchNum) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setBatchNum(batchNum);
    }

    @Override
    public String getBatchNum() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getBatchNum();
        return null;
    }

    /**
     * The SDK's account info is not forwarded; the listener only learns that a selection is
     * requested.
     */
    @Override
    public void onRequestSelectApplication(LDPBOCAccountInfo ldpbocAccountInfo) {
        if (controllerListener != null) {
            // Any exception thrown by the listener is caught and discarded without logging, so it
            // never reaches the SDK flow that invoked this callback.
            try {
                controllerListener.onRequestSelectApplication();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRequestTransferConfirm(LDPBOCAccountInfo ldpbocAccountInfo) {
        if (controllerListener != null) {
            try {
                controllerListener.onRequestTransferConfirm();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRequestPinEntry(LDPBOCAccountInfo ldpbocAccountInfo) {
        if (controllerListener != null) {
            try {
                controllerListener.onRequestPinEntry();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRequestOnline(LDPBOCAccountInfo ldpbocAccountInfo) {
        if (controllerListener != null) {
            try {
                // Builds the online request from the SDK's account info; everything up to the
                // listener call is inside the try.
                LKLICCardInfo cardInfo = new LKLICCardInfo();
                String pan = ldpbocAccountInfo.getAcctNo();
                // Keep the first 6 and last 4 digits, mask the rest
                int maskLength = pan.length() - 10;
                String stars = "";
                // For a value shorter than 10 characters, maskLength is negative and no stars are
                // added. An 8-character value then yields its first 6 followed by its last 4, with
                // the middle repeated. Under 6 characters, substring throws, the catch prints it,
                // and the listener is not called.
                for (int i = 0; i < maskLength; i++) {
                    stars += "*";
                }
                String maskedPan = pan.substring(0, 6) + stars + pan.substring(pan.length() - 4);
                // cardInfo carries both the full number and the masked form.
                cardInfo.setPan(pan);
                // A fixed value; it does not depend on the account info.
                cardInfo.setPosemc("1");
                cardInfo.setMaskedPan(maskedPan);
                // The card sequence number is copied unchanged from the SDK object.
                cardInfo.setCardSn(ldpbocAccountInfo.getCardSequenceNumber());
                // The second-track bytes are sent as a hex string produced by ByteUtils.
                cardInfo.setTrack2(ByteUtils.byteArray2HexString(ldpbocAccountInfo.getSecondTrackData()));
                // The field 55 bytes are Base64-encoded with NO_WRAP, so the string has no line
                // breaks.
                cardInfo.setIcc55(new String(Base64.encode(ldpbocAccountInfo.getField55Data(), Base64.NO_WRAP)));
                // The listener is called only after every field has been set, so it never sees a
                // partial cardInfo. A null account info or null field data throws first and leaves
                // only a printed stack trace.
                controllerListener.onRequestOnline(cardInfo);
            } catch (Exception e) {
                // Unlike the other callbacks, this one and onEmvFinished print the stack trace
                // instead of discarding it silently.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEmvFinished(boolean allowOnline, Bundle bundle) {
        if (controllerListener != null) {
            try {
                LKLICCardInfo cardInfo = new LKLICCardInfo();
                // Bundle.getString returns null for a missing key, so an absent script or TC value
                // becomes a null field. A null bundle throws and skips the listener call.
                cardInfo.setScpicc55(bundle.getString("script_icc55"));
                cardInfo.setTcicc55(bundle.getString("tc_icc55"));
                // The SDK's allowOnline flag passes through unchanged alongside the two values
                // read from the bundle.
                controllerListener.onEmvFinished(allowOnline, cardInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFallback(LDPBOCAccountInfo ldpbocAccountInfo) {
        if (controllerListener != null) {
            try {
                // As with the other request callbacks, the account info is not forwarded, and
                // listener exceptions are dropped.
                controllerListener.onFallback();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void otherError(int errorCode, String errorMessage) {
        if (controllerListener != null) {
            try {
                // The error code and message from the SDK are forwarded unchanged; this class does
                // not interpret them.
                controllerListener.otherError(errorCode, errorMessage);
            } catch (Exception e) {
            }
        }
    }
}
