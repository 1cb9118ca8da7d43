/*
 * Process-wide entry point that fronts a watch-specific adapter. Callers get the single instance
 * with getInstance, set the watch type directly or from the Bluetooth device name, then connect
 * and issue device, fitness, payment-card and firmware-update calls. Only the FENVETIX_B3 type
 * creates an adapter, so setWatchType or adapterWatchType must run with that type before any other
 * call has an effect. Every forwarding method checks the shared adapter field and, when it is
 * null, does nothing or returns a fixed default (null, 0, false, or -1 for heart rate). The
 * adapter reports events back to this object, whose listener overrides are all empty.
 */
package com.bm.emvB3;

import android.content.Context;

import com.fenvetix.platform.device.entity.AlarmClockRecord;
import com.fenvetix.platform.device.entity.SleepNewRecord;
import com.fenvetix.platform.device.entity.SportsRecord;
import com.fenvetix.platform.watch.adapter.FenvetixB3Adapter;
import com.fenvetix.platform.watch.adapter.WatchControllerAdapter;
import com.fenvetix.platform.watch.adapter.WatchType;
import com.fenvetix.platform.watch.bean.Device;
import com.fenvetix.platform.watch.bean.LKLAIDEntry;
import com.fenvetix.platform.watch.bean.LKLConsumeRecord;
import com.fenvetix.platform.watch.bean.LKLDecodeResult;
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

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WatchControllerManager implements WatchControllerListener
{
	private String TAG = this.getClass().getSimpleName();

	/**
	 * Static and overwritten by every getInstance call, so the last caller's listener is the one
	 * held. None of the methods shown here call it.
	 */
	private static WatchControllerListener controllerListener = null;

	private static WatchControllerManager instance = null;
	/**
	 * Stays null until setWatchType runs with FENVETIX_B3; every forwarding method tests it first.
	 */
	private WatchControllerAdapter adapter = null;

	private WatchType watchType;

	private WatchControllerManager()
	{
	}

	/**
	 * Creates the instance on first use without locking. Later calls return the same object but
	 * still replace the stored listener, even when they pass null.
	 */
	public static WatchControllerManager getInstance(WatchControllerListener listener)
	{
		if (instance == null)
		{
			instance = new WatchControllerManager();
		}
		WatchControllerManager.controllerListener = listener;
		return instance;
	}

	/**
	 * Only FENVETIX_B3 creates an adapter and registers this manager for its callbacks. Any other
	 * type keeps whatever adapter was set before, which is null on first use.
	 */
	public void setWatchType(Context context, WatchType watchType)
	{
		this.watchType = watchType;
		// Switching on a null watchType throws NullPointerException before any assignment to the
		// adapter.
		switch (this.watchType)
		{
		case FENVETIX_B3:
			this.adapter = new FenvetixB3Adapter(context);
			// Registers this manager for adapter events, so they land in the empty overrides
			// below. A second B3 call replaces the old adapter without disconnecting it.
			this.adapter.setControllerListener(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Picks the type by comparing the upper-cased Bluetooth name against each type's toString() as
	 * a prefix. Both the B1 and B2 prefixes map to FENVETIX_B1, which creates no adapter. A name
	 * matching neither leaves the type and adapter unchanged. blueToothName must not be null.
	 */
	public void adapterWatchType(Context context, String blueToothName)
	{
		if (blueToothName.toUpperCase().startsWith(WatchType.FENVETIX_B1.toString())
				|| blueToothName.toUpperCase().startsWith(WatchType.FENVETIX_B2.toString()))
		{
			setWatchType(context, WatchType.FENVETIX_B1);
		}
		else if (blueToothName.toUpperCase().startsWith(WatchType.FENVETIX_B3.toString()))
		{
			setWatchType(context, WatchType.FENVETIX_B3);
		}
	}

	public WatchControllerAdapter getCurrentAdapter()
	{
		return adapter;
	}

	/**
	 * Passes only the device address, under the key "btaddr", then starts the BLE connection. With
	 * no adapter, nothing happens and connectListener is never called, so a caller waiting on it
	 * gets no answer. device is dereferenced only when an adapter exists.
	 */
	public void connectDevice(Device device, LKLDeviceConnectListener connectListener)
	{
		if (adapter != null)
		{
			HashMap<String, String> connectParams = new HashMap<String, String>();
			connectParams.put("btaddr", device.getAddress());
			adapter.setConnectParams(connectParams);
			adapter.connectBLEBlueTooth(connectListener);
		}
	}

	/**
	 * This and the following listener overrides have empty bodies, so events the adapter reports
	 * are dropped here and not passed on to controllerListener.
	 */
	@Override
	public void onDeviceConnected()
	{
	}

	@Override
	public void onDeviceDisconnected()
	{
	}

	@Override
	public void onDevicePlugged()
	{
	}

	@Override
	public void onDeviceUnplugged()
	{
	}

	@Override
	public void onError(String errorCode)
	{
	}

	@Override
	public void onTimeout()
	{
	}

	@Override
	public void onWaitingForCardSwipe()
	{
	}

	@Override
	public void onWaitingForDevice()
	{
	}

	@Override
	public void otherError(int code, String message)
	{
	}

	@Override
	public void onWaitingForPinEnter()
	{
	}

	/**
	 * The throws clauses on these EMV callbacks come from the interface; the empty bodies never
	 * throw.
	 */
	@Override
	public void onRequestSelectApplication() throws Exception
	{
	}

	@Override
	public void onFallback() throws Exception
	{
	}

	@Override
	public void onRequestOnline(LKLICCardInfo lklicCardInfo) throws Exception
	{
	}

	@Override
	public void onRequestTransferConfirm() throws Exception
	{
	}

	@Override
	public void onRequestPinEntry() throws Exception
	{
	}

	@Override
	public void onEmvFinished(boolean arg0, LKLICCardInfo lklicCardInfo) throws Exception
	{
	}

	@Override
	public void onCardSwipeDetected()
	{
	}

	@Override
	public void onDecodeCompleted(String formatID, String ksn, String encTracks, int trackDatalen, int ecnryptFlag,
			int cardType, String cardholderName, String maskedPAN, String expiryDate, String cardSerialNumber)
	{
	}

	@Override
	public void onDecodeError(LKLDecodeResult lklDecodeResult)
	{
	}

	@Override
	public void onDecodingStart()
	{
	}

	@Override
	public void onInterrupted()
	{
	}

	@Override
	public void onNoDeviceDetected()
	{
	}

	@Override
	public void onPinInputCompleted(String formatID, String pinBlock, int length)
	{
	}

	/**
	 * Returns null with no adapter. The getters below follow the same pattern, with 0 for numbers
	 * and false for booleans.
	 */
	public String getDeviceSeId()
	{
		String deviceSeId = null;
		if (adapter != null)
			deviceSeId = adapter.getDeviceSeId();
		return deviceSeId;
	}

	/**
	 * All six arguments go to the adapter unchanged. Without an adapter the result is 0, which
	 * looks the same as a computed zero.
	 */
	public int getCalorie(int gcache, int heightCm, int weightKg, int steps, int sex, int age)
	{
		int calorie = 0;
		if (adapter != null)
			calorie = adapter.getCalorie(gcache, heightCm, weightKg, steps, sex, age);
		return calorie;
	}

	public void restoreFactory()
	{
		if (adapter != null)
			adapter.restoreFactory();
	}

	public void setSysTime(Date date)
	{
		if (adapter != null)
			adapter.setSysTime(date);
	}

	/**
	 * 0 without an adapter, which callers cannot tell apart from an empty battery reading.
	 */
	public int getBattery()
	{
		int battery = 0;
		if (adapter != null)
			battery = adapter.getBattery();
		return battery;
	}

	public void vibrate(byte[] vibrateArr)
	{
		if (adapter != null)
			adapter.vibrate(vibrateArr);
	}

	/**
	 * False both when there is no adapter and when the adapter refuses the binding.
	 */
	public boolean deviceBinding(String btMac)
	{
		boolean binding = false;
		if (adapter != null)
			binding = adapter.deviceBinding(btMac);
		return binding;
	}

	public LKLDeviceInfo getDeviceInfo()
	{
		LKLDeviceInfo deviceInfo = null;
		if (adapter != null)
			deviceInfo = adapter.getDeviceInfo();
		return deviceInfo;
	}

	public String getOSVersion()
	{
		String osVersion = null;
		if (adapter != null)
			osVersion = adapter.getOSVersion();
		return osVersion;
	}

	public void powerOn()
	{
		if (adapter != null)
			adapter.powerOn();
	}

	public void powerOff()
	{
		if (adapter != null)
			adapter.powerOff();
	}

	/**
	 * Null without an adapter, so callers must null-check before reading the response bytes.
	 */
	public byte[] writeSEL78(final byte[] data)
	{
		byte[] resp = null;
		if (adapter != null)
			resp = adapter.writeSEL78(data);
		return resp;
	}

	/**
	 * resplen goes to the adapter as given; without an adapter the result is null whatever length
	 * was asked for.
	 */
	public byte[] readSEL78(final byte[] data, int resplen)
	{
		byte[] resp = null;
		if (adapter != null)
			resp = adapter.readSEL78(data, resplen);
		return resp;
	}

	public void setMerchantName(String merchantName)
	{
		if (adapter != null)
			adapter.setMerchantName(merchantName);
	}

	public void disConnect()
	{
		if (adapter != null)
			adapter.disConnect();
	}

	public void setCurrentSportTarget(int tagrget)
	{
		if (adapter != null)
			adapter.setCurrentSportTarget(tagrget);
	}

	public void setSittingRemind(byte[] sittingRemind)
	{
		if (adapter != null)
			adapter.setSittingRemind(sittingRemind);
	}

	public int getCurrentSportTarget()
	{
		int currentSprotTarget = 0;
		if (adapter != null)
			currentSprotTarget = adapter.getCurrentSportTarget();
		return currentSprotTarget;
	}

	public byte[] getSittingRemind()
	{
		byte[] sittingRemind = null;
		if (adapter != null)
			sittingRemind = adapter.getSittingRemind();
		return sittingRemind;
	}

	public byte[] effectiveSprotTaglist()
	{
		byte[] sportTaglist = null;
		if (adapter != null)
			sportTaglist = adapter.effectiveSprotTaglist();
		return sportTaglist;
	}

	public SportsRecord getCurrentSportRecord()
	{
		SportsRecord sportsRecord = null;
		if (adapter != null)
			sportsRecord = adapter.getCurrentSportRecord();
		return sportsRecord;
	}

	/**
	 * day goes to the adapter as given; no range check happens here.
	 */
	public SportsRecord getHistorySportRecord(int day)
	{
		SportsRecord sportsRecord = null;
		if (adapter != null)
			sportsRecord = adapter.getHistorySportRecord(day);
		return sportsRecord;
	}

	public void clearHistorySportRecord(int day)
	{
		if (adapter != null)
			adapter.clearHistorySportRecord(day);
	}

	public byte[] effectiveSleepTaglist()
	{
		byte[] sleepTaglist = null;
		if (adapter != null)
			sleepTaglist = adapter.effectiveSleepTaglist();
		return sleepTaglist;
	}

	public SleepNewRecord getCurrentSleepRecord()
	{
		SleepNewRecord sleepRecord = null;
		if (adapter != null)
			sleepRecord = adapter.getCurrentSleepRecord();
		return sleepRecord;
	}

	public SleepNewRecord getHistorySleepRecord(int day)
	{
		SleepNewRecord sleepRecord = null;
		if (adapter != null)
			sleepRecord = adapter.getHistorySleepRecord(day);
		return sleepRecord;
	}

	public void clearHistorySleepRecord(int day)
	{
		if (adapter != null)
			adapter.clearHistorySleepRecord(day);
	}

	public byte[] getRemind()
	{
		byte[] remind = null;
		if (adapter != null)
			remind = adapter.getRemind();
		return remind;
	}

	public void setRemind(byte[] remind)
	{
		if (adapter != null)
			adapter.setRemind(remind);
	}

	public void setBalanceRemind(byte[] balanceRemind)
	{
		if (adapter != null)
			adapter.setBalanceRemind(balanceRemind);
	}

	public byte[] getBalanceRemind()
	{
		byte[] balanceRemind = null;
		if (adapter != null)
			balanceRemind = adapter.getBalanceRemind();
		return balanceRemind;
	}

	public AlarmClockRecord getAlarmClock(int num)
	{
		AlarmClockRecord alarmClockRecord = null;
		if (adapter != null)
			alarmClockRecord = adapter.getAlarmClock(num);
		return alarmClockRecord;
	}

	public void setAlarmClock(int num, AlarmClockRecord alarmClockRecord)
	{
		if (adapter != null)
			adapter.setAlarmClock(num, alarmClockRecord);
	}

	public LKLPersonalInfo getPersonalParams()
	{
		LKLPersonalInfo personalInfo = null;
		if (adapter != null)
			personalInfo = adapter.getPersonalParams();
		return personalInfo;
	}

	public void setPersonalParams(LKLPersonalInfo personalInfo)
	{
		if (adapter != null)
			adapter.setPersonalParams(personalInfo);
	}

	public void setCallRemind(byte[] callRemind)
	{
		if (adapter != null)
			adapter.setCallRemind(callRemind);
	}

	public void setShortMsgRemind(byte[] shortMsgRemind)
	{
		if (adapter != null)
			adapter.setShortMsgRemind(shortMsgRemind);
	}

	/**
	 * Null rather than an empty list when there is no adapter.
	 */
	public List<LKLConsumeRecord> fetchLocalConsumeRecords()
	{
		List<LKLConsumeRecord> records = null;
		if (adapter != null)
			records = adapter.fetchLocalConsumeRecords();
		return records;
	}

	public void clearLocalConsumeRecords()
	{
		if (adapter != null)
			adapter.clearLocalConsumeRecords();
	}

	/**
	 * aid goes to the adapter unchanged; without an adapter the log is null, not empty.
	 */
	public List<LKLTradeDetail> fetchPbocLog(String aid)
	{
		List<LKLTradeDetail> pbocLog = null;
		if (adapter != null)
			pbocLog = adapter.fetchPbocLog(aid);
		return pbocLog;
	}

	public LKLPBOCAccountInfo getPBOCAccountInfo(String aid)
	{
		LKLPBOCAccountInfo pbocAccountInfo = null;
		if (adapter != null)
			pbocAccountInfo = adapter.getPBOCAccountInfo(aid);
		return pbocAccountInfo;
	}

	public void changeOTAMode(byte b)
	{
		if (adapter != null)
			adapter.changeOTAMode(b);
	}

	/**
	 * With no adapter, updateListener is never called, so no progress or result is reported.
	 */
	public void updateInOTAMode(String filePath, String blueToothNo, LKLUpdateInOTAListener updateListener)
	{
		if (adapter != null)
			adapter.updateInOTAMode(filePath, blueToothNo, updateListener);
	}

	public void stopOTAUpdate()
	{
		if (adapter != null)
			adapter.stopOTAUpdate();
	}

	/**
	 * Only the adapter call can raise the declared Exception; the InputStream overload below
	 * declares none, and neither overload closes the stream.
	 */
	public void writeProfile(String profile, LKLFileType fileType) throws Exception
	{
		if (adapter != null)
			adapter.writeProfile(profile, fileType);
	}

	public void writeProfile(InputStream in, String format, LKLFileType fileType)
	{
		if (adapter != null)
			adapter.writeProfile(in, format, fileType);
	}

	public LKLFileResult fetchProfile(LKLFileType fileType)
	{
		LKLFileResult fileResult = null;
		if (adapter != null)
			fileResult = adapter.fetchProfile(fileType);
		return fileResult;
	}

	public void flushBalance()
	{
		if (adapter != null)
			adapter.flushBalance();
	}

	/**
	 * Overload that passes the given AID entries; the no-argument form leaves the choice to the
	 * adapter.
	 */
	public void flushBalance(List<LKLAIDEntry> aidEntries)
	{
		if (adapter != null)
			adapter.flushBalance(aidEntries);
	}

	/**
	 * Sends the APDU bytes as given and returns the adapter's response, or null when no adapter is
	 * set.
	 */
	public byte[] execAPDU(byte[] apdu)
	{
		byte[] result = null;
		if (adapter != null)
			result = adapter.execAPDU(apdu);
		return result;
	}

	public void setBatchNum(String batchNum)
	{
		if (adapter != null)
			adapter.setBatchNum(batchNum);
	}

	public String getBatchNum()
	{
		String batchNum = null;
		if (adapter != null)
			batchNum = adapter.getBatchNum();
		return batchNum;
	}

	/**
	 * Starts at -1, not 0 like the other int getters, so a missing adapter can be told apart from
	 * a zero reading.
	 */
	public int getHeartRate()
	{
		int heartRate = -1;
		if (adapter != null)
			heartRate = adapter.getHeartRate();
		return heartRate;
	}

	/**
	 * Null without an adapter; otherwise whatever list the adapter returns.
	 */
	public List<LDHeartRateRecord> getHeartRateRecords()
	{
		List<LDHeartRateRecord> heartRateRecords = null;
		if (adapter != null)
		{
			heartRateRecords = adapter.getHeartRateRecords();
		}
		return heartRateRecords;
	}
}
