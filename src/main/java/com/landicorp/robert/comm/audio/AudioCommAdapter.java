/*
 * Searches for audio-link settings that let the device exchange data reliably. OverallTestThread
 * runs overallTest, which walks every combination of ratio, multiplier, symbol length and
 * frequency. For each one it opens the controller at a workable sample rate, sends the parameter
 * handshake, then exchanges random frames of three sizes and scores their success rates.
 * Controller callbacks set flags under waitLock and wake the test thread blocked in waitForSignal.
 * Results are kept in paramRecords ordered by success rate, while progress, info and completion
 * are posted as messages through ListenHandler, whose FINISH message ends in stopTest.
 */
package com.landicorp.robert.comm.audio;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.landicorp.robert.comm.control.CCommControllerEx;
import com.landicorp.robert.comm.control.CommController;
import com.landicorp.robert.comm.control.CommController.ControllerListener;
import com.landicorp.robert.comm.control.Logger;
import com.landicorp.robert.comm.params.AudioParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

public class AudioCommAdapter extends CommAdapter<AudioParams> implements ControllerListener {

	protected CommController controller = null;
	protected Context context = null;
	protected Listener<AudioParams> listener = null;
	protected OverallTestThread testThread = null;
	protected ListenHandler handler = null;
	protected HandlerThread handlerThread = null;
	/**
	 * Held by OverallTestThread for its whole run, so two runs on one adapter execute one after
	 * the other.
	 */
	protected Object lock = new Object();
	/**
	 * Set by onError and cleared by resetFlags; tryExchangeData returns it when a wait ends
	 * without data.
	 */
	protected int errorCode = 0;

	protected AudioParams testParams = new AudioParams();
	/**
	 * Keyed by success rate, so lastKey() is the best rate seen, and records with an equal rate
	 * replace each other.
	 */
	protected TreeMap<Double, TestParam> paramRecords = new TreeMap<Double, TestParam>();

	protected List<byte[]> buffers = new ArrayList<byte[]>();
	/**
	 * The three frames are filled with random bytes plus a header in initTables, and are tried in
	 * list order: 512, 256, then 128 bytes.
	 */
	protected byte[] largeBuffer = new byte[512];
	protected byte[] mediumBuffer = new byte[256];
	protected byte[] smallBuffer = new byte[128];
	protected List<Integer> sampleRates = new ArrayList<Integer>();
	protected List<Integer> symbolLengths = new ArrayList<Integer>();
	protected List<Integer> frequencies = new ArrayList<Integer>();
	protected List<Integer> extraValues = new ArrayList<Integer>();
	protected List<Integer> multipliers = new ArrayList<Integer>();
	protected List<Float> ratios = new ArrayList<Float>();

	/**
	 * Progress units: doneCount advances by stepCount per combination, and totalCount is the sum
	 * over every combination.
	 */
	protected int doneCount = 0;
	protected int totalCount = 0;
	protected int stepCount = 0;

	/**
	 * Set by stopTest and polled by every test loop, which then returns -2.
	 */
	protected boolean interrupted = false;
	/**
	 * onParameter and onData record a result only while this is true, so a reply arriving when
	 * nobody waits is dropped.
	 */
	private boolean waiting = false;
	private Object waitLock = new Object();
	private boolean paramReceived = false;
	private boolean dataReceived = false;
	/**
	 * Adds 6000 ms to the device-open wait; overallTest sets it at the start and clears it after
	 * the first device opens.
	 */
	private boolean extraTimeout = true;

	/**
	 * Tally of up to 20 exchanges for one frame size, together with the params that were used.
	 */
	private class TestParam implements Cloneable {
		public int successCount = 0;
		public int totalCount = 0;
		public double successRate = 0;
		public AudioParams params = new AudioParams();

		public Object clone() throws CloneNotSupportedException {
			return copy();
		}

		public String toString() {
			String string = super.toString();
			string += " { successCount = " + successCount;
			string += " totalCount = " + totalCount;
			string += " successRate = " + successRate;
			if (params != null) {
				string += params.toString();
			}
			string += " } ";
			return string;
		}

		/**
		 * Clones shallowly, then copies params, so a record stored in paramRecords does not change
		 * when the shared result object is reset and reused for the next buffer.
		 */
		public TestParam copy() {
			TestParam object;
			try {
				object = (TestParam) super.clone();
				if (params != null) {
					object.params = params.copy();
				} else {
					object.params = null;
				}
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
				Logger.getInstance().write("W-AudioCommAdapter.txt",
						"TestParam clone throw CloneNotSupportedException : " + e.getMessage());
				object = null;
			}
			return object;
		}

		/**
		 * Clears the counters but keeps params.
		 */
		public void reset() {
			successCount = 0;
			totalCount = 0;
			successRate = 0;
		}
	}

	/**
	 * Turns test events into Messages so that listener callbacks run on this handler's looper
	 * instead of on the test thread.
	 */
	protected class ListenHandler extends Handler {

		AudioCommAdapter adapter;
		private static final int HANDLER_WHAT_PROGRESS = 0;
		private static final int HANDLER_WHAT_INFO = 1;
		private static final int HANDLER_WHAT_COMPLETE = 2;
		private static final int HANDLER_WHAT_FINISH = 3;

		public void sendProgress(int completeCount, int totalCount) {
			obtainMessage(HANDLER_WHAT_PROGRESS, completeCount, totalCount).sendToTarget();
		}

		public void sendInfo(String info, AudioParams bestParam) {
			List<Object> message = new ArrayList<Object>(2);
			message.add(info);
			message.add(bestParam);
			obtainMessage(HANDLER_WHAT_INFO, message).sendToTarget();
		}

		public void sendComplete(int ret, AudioParams bestParam) {
			obtainMessage(HANDLER_WHAT_COMPLETE, ret, 0, bestParam).sendToTarget();
		}

		public void sendFinish() {
			obtainMessage(HANDLER_WHAT_FINISH).sendToTarget();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Uses the same monitor as setListener and stopTest, so the listener cannot be swapped
			// or torn down in the middle of a dispatch.
			synchronized (adapter) {
				// FINISH is handled even without a listener, so that stopTest still runs at the
				// end.
				if (adapter.listener != null || msg.what == HANDLER_WHAT_FINISH) {
					int progress = 0;
					int total = 0;
					double rate = 0;
					switch (msg.what) {
					case HANDLER_WHAT_PROGRESS:
						progress = msg.arg1;
						total = msg.arg2;
						try {
							// E.g. progress 66 of total 3961 gives a rate of about 0.0167.
							rate = (double) progress / (double) total;
						} catch (Throwable e) {
							throw new IllegalMonitorStateException();
						}
						// Values above 1.0 are logged and passed on as 1.0, so the listener only
						// sees 0.0 to 1.0.
						if (rate > 1.0) {
							Logger.getInstance().write("W-AudioCommAdapter.txt",
									"CommAdaptListenHandler : HANDLER_WHAT_PROGRESS rate error = " + rate);
							rate = 1.0;
						}
						adapter.listener.onProgress(rate);
						break;
					case HANDLER_WHAT_INFO:
						try {
							@SuppressWarnings("unchecked")
							List<Object> message = (List<Object>) msg.obj;
							if (message != null) {
								// Element 0 is the text and element 1 is the params, in the order
								// sendInfo builds them.
								String info = (String) message.get(0);
								AudioParams bestParams = (AudioParams) message.get(1);
								adapter.listener.onInfo(info, bestParams);
							}
						} catch (Exception e) {
							Logger.getInstance().write("W-AudioCommAdapter.txt",
									"CommAdaptListenHandler : HANDLER_WHAT_INFO Exception = " + e.getMessage());
						}
						break;
					case HANDLER_WHAT_COMPLETE:
						try {
							AudioParams bestParams = (AudioParams) msg.obj;
							adapter.listener.onComplete(msg.arg1, bestParams);
						} catch (Exception e) {
							Logger.getInstance().write("W-AudioCommAdapter.txt",
									"CommAdaptListenHandler : HANDLER_WHAT_COMPLETE Exception = " + e.getMessage());
						}
						break;
					case HANDLER_WHAT_FINISH:
						// Cleanup runs here on the handler's thread, not on the test thread, so
						// the join inside stopTest can wait for run to end.
						adapter.stopTest();
						break;
					}
				}
			}
		}

	}

	protected class OverallTestThread extends Thread {

		AudioCommAdapter adapter;

		public void run() {
			super.run();
			synchronized (adapter.lock) {
				Date date = new Date();
				int ret = adapter.overallTest();
				Date endDate = new Date();
				long time = endDate.getTime() - date.getTime();
				// Splits elapsed ms into fields that are not zero-padded; e.g. 3723456 ms gives
				// 1:2:3.456.
				long hours = time / 1000 / 60 / 60 % 60;
				long minutes = time / 1000 / 60 % 60;
				long seconds = time / 1000 % 60;
				long millis = time % 1000;
				StringBuilder sb = new StringBuilder();
				sb.append("Elapse time : ");
				sb.append(hours);
				sb.append(":");
				sb.append(minutes);
				sb.append(":");
				sb.append(seconds);
				sb.append(".");
				sb.append(millis);
				// 0 means success with the best record, -1 means every combination failed, -2
				// means interrupted (sent without the final progress), and -3 means no sample rate
				// opened the controller.
				switch (ret) {
				case 0:
					// overallTest returns 0 only after tryExchangeDataTest has stored a record, so
					// lastKey() has an entry to return.
					TestParam bestParam = adapter.paramRecords.get(adapter.paramRecords.lastKey());
					adapter.handler.sendInfo(sb.toString(), bestParam.params);
					adapter.handler.sendProgress(adapter.totalCount, adapter.totalCount);
					adapter.handler.sendComplete(0, bestParam.params);
					break;
				case -1:
					adapter.handler.sendInfo(sb.toString(), new AudioParams());
					adapter.handler.sendProgress(adapter.totalCount, adapter.totalCount);
					adapter.handler.sendComplete(-1, new AudioParams());
					break;
				case -2:
					adapter.handler.sendInfo(sb.toString(), new AudioParams());
					adapter.handler.sendComplete(-2, new AudioParams());
					break;
				case -3:
					adapter.handler.sendInfo(sb.toString(), new AudioParams());
					adapter.handler.sendProgress(adapter.totalCount, adapter.totalCount);
					adapter.handler.sendComplete(-3, new AudioParams());
					break;
				default:
					Logger.getInstance().write("W-AudioCommAdapter.txt",
							"CommAdaptThread : overallTestTask return unknow code : " + ret);
					break;
				}
				// Queued after the complete message, so the listener receives onComplete before
				// stopTest tears things down.
				adapter.handler.sendFinish();
			}
		}

	}

	/**
	 * A context is required; a null controller is replaced by a CCommControllerEx. The tables are
	 * built once, here.
	 */
	public AudioCommAdapter(CommController controller, Context context) {
		super();
		this.controller = controller;
		this.context = context;
		if (this.context == null) {
			throw new IllegalArgumentException(
					"AudioCommAdapter : constructor arguments are invalid ; context = " + context);
		}
		if (this.controller == null) {
			this.controller = new CCommControllerEx();
		}
		initTables();
	}

	// 在超时前被唤醒返回true，超时返回false
	protected boolean waitForSignal(long timeout) {
		// Callers already hold waitLock from the moment they send a request, and wait() releases
		// that lock, so a callback cannot signal before the wait begins. The loop repeats on
		// wakeups or interrupts while waiting is still true, timing from begin.
		synchronized (waitLock) {
			waiting = true;
			long begin = System.currentTimeMillis();
			while (true) {
				try {
					waitLock.wait(timeout);
					long end = System.currentTimeMillis();
					if ((end - begin) >= timeout) {
						waiting = false;
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Only notifyWaiter clears waiting, so false here means a real signal arrived and
				// not a spurious wakeup.
				if (!waiting) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Used by the callbacks and by stopTest; it clears waiting before waking the waiter so
	 * waitForSignal can tell a signal from a timeout.
	 */
	protected void notifyWaiter() {
		synchronized (waitLock) {
			waiting = false;
			waitLock.notify();
		}
	}

	/**
	 * Frame layout: four 0xFF bytes, then the payload length as a big-endian value, then random
	 * bytes. E.g. a 512-byte array gives length 506 = 0x01FA, so data[4]=0x01 and data[5]=0xFA.
	 * Arrays shorter than 6 bytes stay fully random.
	 */
	protected void fillRandomFrame(byte[] data) {
		if (data == null) {
			return;
		}
		Random random = new Random(System.currentTimeMillis());
		random.nextBytes(data);
		if (data.length < 6) {
			return;
		}
		data[3] = (byte) 0xFF;
		data[2] = (byte) 0xFF;
		data[1] = (byte) 0xFF;
		data[0] = (byte) 0xFF;
		short len = (short) (data.length - 6);
		data[4] = (byte) ((len >> 8) & 0xFF);
		data[5] = (byte) (len & 0xFF);
	}

	protected void initTables() {
		fillRandomFrame(largeBuffer);
		fillRandomFrame(mediumBuffer);
		fillRandomFrame(smallBuffer);
		buffers.clear();
		buffers.add(largeBuffer);
		buffers.add(mediumBuffer);
		buffers.add(smallBuffer);
		// Sample rates are tried in this order; tryOpenController later cuts the list down to the
		// first rate that works.
		sampleRates.add(44100);
		sampleRates.add(48000);
		sampleRates.add(22050);
		sampleRates.add(96000);
		sampleRates.add(50000);
		sampleRates.add(32000);
		sampleRates.add(47250);
		sampleRates.add(50400);
		symbolLengths.add(3675);
		symbolLengths.add(1837);
		symbolLengths.add(918);
		frequencies.add(1000);
		frequencies.add(3300);
		frequencies.add(250);
		frequencies.add(60);
		frequencies.add(15);
		multipliers.add(1);
		multipliers.add(6);
		ratios.add(1.0f);
		ratios.add(0.2f);
		doneCount = 0;
		// 3 buffers × 22 = 66 units per combination.
		stepCount = buffers.size() * 22;
		// 3 × 5 × 2 × 2 combinations × 66 + 1 = 3961 units.
		totalCount = symbolLengths.size() * frequencies.size() * multipliers.size() * ratios.size() * stepCount + 1;
	}

	/**
	 * Returns false and keeps the old listener while a test thread is running.
	 */
	public synchronized boolean setListener(Listener<AudioParams> listener) {
		if (testThread != null && testThread.isAlive()) {
			return false;
		}
		this.listener = listener;
		return true;
	}

	/**
	 * Setting interrupted and waking the waiter makes the test loops return -2. The method then
	 * quits the handler looper, waits up to 20 s for the test thread and clears the records.
	 */
	protected synchronized void stopTest() {
		interrupted = true;
		notifyWaiter();
		if (handlerThread != null) {
			handlerThread.getLooper().quit();
			handlerThread = null;
		}
		if (testThread != null) {
			long currentTid = Thread.currentThread().getId();
			long testTid = testThread.getId();
			// A thread that joins itself only returns after the full 20 s timeout, so the join is
			// skipped when the caller is the test thread.
			if (currentTid != testTid && testThread.isAlive()) {
				try {
					testThread.join(20 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			testThread = null;
		}
		if (paramRecords != null) {
			paramRecords.clear();
		}
	}

	/**
	 * Returns 0 when the controller opens, -2 when interrupted and -3 when every listed rate
	 * failed.
	 */
	protected int tryOpenController(AudioParams params) {
		// 逐个尝试音频模式采样率，直到成功或者全部尝试失败为止。
		Iterator<Integer> rateIterator = sampleRates.iterator();
		while (rateIterator.hasNext()) {
			if (interrupted) {
				return -2;
			}
			// 判断所配置的最大传输速率
			int rate = rateIterator.next();
			// Rates below four times the down frequency are skipped; e.g. 22050 with a down
			// frequency of 6000 gives 3, so that rate is skipped.
			if (rate / params.getDownFreq() < 4) {
				continue;
			}
			params.setPlaySampleRate(rate);
			params.setRecordSampleRate(rate);
			handler.sendInfo("Try open controller.", params.copy());
			int ret = controller.open(params, context, this);
			if (ret == 0) {
				// 成功打开Controller
				handler.sendInfo("Open controller success.", params.copy());
				Logger.getInstance().write("W-AudioCommAdapter.txt", "try open success." + rate);
				// After a success only this rate stays in the list, so later combinations try just
				// this rate and return -3 if it fails.
				sampleRates.clear();
				sampleRates.add(rate);
				return 0;
			}
		}
		// 尝试了所有的采样率参数都失败
		handler.sendInfo("Open controller failure.", params.copy());
		return -3;
	}

	private void resetFlags() {
		paramReceived = false;
		dataReceived = false;
		errorCode = 0;
	}

	/**
	 * Milliseconds for 11 frames of length+10 units plus 46 units at sampleRate, using integer
	 * division; e.g. length 64 at 1000 gives (74×11+46)×1000/1000 = 860.
	 */
	protected int calcTimeout(int sampleRate, int length) {
		int innerInterval = 10;
		int frameCount = 11;
		return ((length + innerInterval) * frameCount + 46) * 1000 / sampleRate;
	}

	/**
	 * Adds together the extra-length and 8-unit timeouts at both frequencies, plus 3000 ms. E.g.
	 * both frequencies at 1000 with extra 64 gives 2×(860+244)+3000 = 5208 ms.
	 */
	protected int calcOpenWaitTime(AudioParams params, int extra) {
		short upFreq = params.getUpFreq();
		short downFreq = params.getDownFreq();
		int upTimeout = calcTimeout(downFreq, extra) + calcTimeout(downFreq, 8);
		int downTimeout = calcTimeout(upFreq, extra) + calcTimeout(upFreq, 8);
		int fixTime = 3000;
		return upTimeout + downTimeout + fixTime;
	}

	/**
	 * Returns 0 when the parameter reply arrives, -2 when interrupted or when sendParameter
	 * reports -10, and -1 otherwise.
	 */
	protected int tryOpenDevice(AudioParams params) {
		Logger.getInstance().write("W-AudioCommAdapter.txt", "tryOpenDevice");
		int timeout = calcOpenWaitTime(params, 64);
		if (extraTimeout) {
			int addTime = 6000;
			timeout += addTime;
		}
		Logger.getInstance().write("W-AudioCommAdapter.txt", "Calc OpenDevice Wait Timeout = " + timeout);
		// The lock is held across both send and wait, so the reply cannot be missed; see
		// waitForSignal.
		synchronized (waitLock) {
			// 打开设备
			handler.sendInfo("Try open device.", params);
			if (controller.isOpened()) {
				if (interrupted) {
					Logger.getInstance().write("W-AudioCommAdapter.txt", "tryOpenDevice but Interrupted.");
					return -2;
				}
				// 重置是否接收到打开成功的标志位
				resetFlags();
				Logger.getInstance().write("W-AudioCommAdapter.txt", "tryOpenDevice SendParameter.");
				int ret = controller.sendParameter();
				// The log names -10 as no device detected; returning -2 makes overallTest abort
				// the whole search rather than try the next combination.
				if (ret == -10) {
					Logger.getInstance().write("W-AudioCommAdapter.txt", "tryOpenDevice SendParameter fail, because of NODEVICEDETECTED.");
					return -2;
				} else if (ret != 0) {
					Logger.getInstance().write("W-AudioCommAdapter.txt", "tryOpenDevice SendParameter fail...");
					return -1;
				}
			} else {
				Logger.getInstance().write("W-AudioCommAdapter.txt", "tryOpenDevice is not opened...");
				return -1;
			}
			// 通过onParameter标志位来标识是否打开成功
			Logger.getInstance().write("W-AudioCommAdapter.txt", "tryOpenDevice wait result.");
			// A timeout alone is not decisive; the result is paramReceived, which stays false when
			// onError caused the wakeup.
			if (!waitForSignal(timeout)) {
				Logger.getInstance().write("W-AudioCommAdapter.txt", "tryOpenDevice waitfor timeout...");
			}
			Logger.getInstance().write("W-AudioCommAdapter.txt", "tryOpenDevice wait result = " + paramReceived);
			if (paramReceived) {
				handler.sendInfo("Open device success.", params.copy());
				return 0;
			} else {
				handler.sendInfo("Open device failure.", params.copy());
				return -1;
			}
		}
	}

	/**
	 * Returns 0 when data arrived, the controller's nonzero code, -7 when the controller is not
	 * opened, an onError code, or -3000 for interrupt, timeout or no data.
	 */
	protected int tryExchangeData(byte[] data, int timeout) {
		synchronized (waitLock) {
			if (controller.isOpened()) {
				if (interrupted) {
					return -3000;
				}
				// 重置是否接收到交换数据结果的标志位
				resetFlags();
				// 设备打开成功后开始进入通信状态
				int ret = controller.exchangeData(data);
				if (ret != 0) {
					return ret;
				}
			} else {
				return -7;
			}
			// 通过onData标志位来标识是否交换成功
			if (!waitForSignal(timeout)) {
				Logger.getInstance().write("W-AudioCommAdapter.txt", "tryExchangeData waitfor timeout..." + timeout);
				return -3000;
			}
			if (dataReceived) {
				return 0;
			} else {
				if (errorCode != 0) {
					return errorCode;
				} else {
					return -3000;
				}
			}
		}
	}

	/**
	 * Runs up to 20 exchanges and stops early: after 3 failures with no success it fails. From 10
	 * tries on, it succeeds once successCount/20 ≥ 0.9 (18 successes; 0.9f widened to double is
	 * slightly below 0.9). It fails once even all remaining successes could not reach 0.9. E.g. 7
	 * of 10 gives maxRate (20−10+7)/20 = 0.85, so it fails.
	 */
	protected int tryExchangeDataTest(byte[] data, TestParam result) {
		result.reset();
		// 计算超时时间
		int timeout = calcOpenWaitTime(result.params, data.length);
		Logger.getInstance().write("W-AudioCommAdapter.txt", "Calc ExchangeData Wait Timeout = " + timeout);
		int ret = 0;
		int failureCount = 0;
		while (true) {
			ret = tryExchangeData(data, timeout);
			// E.g. the medium buffer (index 1) with doneCount 0 on the first attempt gives 0 +
			// 1×66/3 + 2 + 1 = 25.
			handler.sendProgress(doneCount + buffers.indexOf(data) * stepCount / buffers.size() + 2 + (++failureCount), totalCount);
			if (interrupted) {
				return -2;
			}
			// Codes -10 and -9 stop the search like an interrupt.
			if (ret == -10 || ret == -9) {
				return -2;
			}
			if (ret == 0) {
				result.successCount++;
			}
			result.totalCount++;
			result.successRate = (double) result.successCount / (double) result.totalCount;
			double maxRate;
			double minRate;
			maxRate = (double) (20 - result.totalCount + result.successCount) / (double) 20;
			minRate = (double) result.successCount / (double) 20;
			if (result.successCount == 0 && result.totalCount >= 3) {
				Logger.getInstance().write("W-AudioCommAdapter.txt", "tryExchangeDataTest : test continue failure");
				return -1;
			}
			if (result.totalCount >= 10) {
				if (minRate >= (double) 0.9f) {
					Logger.getInstance().write("W-AudioCommAdapter.txt",
							"tryExchangeDataTest : test success early and new param = " + result.toString());
					paramRecords.put(result.successRate, result.copy());
					return 0;
				}
				if (maxRate < (double) 0.9f) {
					// A record with an equal rate is replaced only by one that took more attempts.
					TestParam record = paramRecords.get(result.successRate);
					if (record != null) {
						if (record.totalCount < result.totalCount) {
							paramRecords.put(result.successRate, result.copy());
							Logger.getInstance().write("W-AudioCommAdapter.txt",
									"tryExchangeDataTest : fail but higher rate param = " + result.toString());
						}
					} else {
						paramRecords.put(result.successRate, result.copy());
						Logger.getInstance().write("W-AudioCommAdapter.txt",
								"tryExchangeDataTest : fail but first rate param  = " + result.toString());
					}
					Logger.getInstance().write("W-AudioCommAdapter.txt",
							"tryExchangeDataTest : test fail and new param = " + result.toString());
					return -1;
				}
			}
			if (result.totalCount >= 20) {
				break;
			}
		}
		// After 20 attempts the result is always recorded, whether it passed or not.
		paramRecords.put(result.successRate, result.copy());
		if (result.successRate >= (double) 0.9f) {
			Logger.getInstance().write("W-AudioCommAdapter.txt",
					"tryExchangeDataTest : test max count for success and new param = " + result.toString());
			return 0;
		} else {
			Logger.getInstance().write("W-AudioCommAdapter.txt",
					"tryExchangeDataTest : test mac count for failure and new param = " + result.toString());
			return -1;
		}
	}

	/**
	 * Tries the frames from largest to smallest, setting the frame length for each. The first
	 * success returns 0, -2 aborts, and -1 moves on to the next frame. Otherwise the last code is
	 * returned.
	 */
	protected int tryExchangeDataOverallTest(AudioParams params) {
		int ret = 0;
		TestParam result = new TestParam();
		for (byte[] buffer : buffers) {
			params.setFrameLength((short) buffer.length);
			result.params = params.copy();
			handler.sendInfo("Try test exchange data.", params.copy());
			ret = tryExchangeDataTest(buffer, result);
			// Progress after each frame = doneCount + (index+1)×22.
			handler.sendProgress(doneCount + (buffers.indexOf(buffer) + 1) * stepCount / buffers.size(), totalCount);
			switch (ret) {
			case 0:
				handler.sendInfo("Test exchange data success," + result.toString(), result.params.copy());
				return 0;
			case -1:
				handler.sendInfo("Test exchange data fail," + result.toString(), result.params.copy());
				break;
			case -2:
				handler.sendInfo("Test exchange data interrupted," + result.toString(), result.params.copy());
				return -2;
			default:
				Logger.getInstance().write("W-AudioCommAdapter.txt",
						"tryExchangeDataOverallTest : tryExchangeDataTest return value error : " + ret);
				break;
			}
		}
		return ret;
	}

	/**
	 * Loops with ratio outermost and frequency innermost. A 0 ends the search at once, -2 and -3
	 * abort it, and other codes move on to the next combination; the last code is returned.
	 */
	protected int overallTest() {
		extraTimeout = true;
		int ret = -1;
		Iterator<Float> ratioIterator = ratios.iterator();
		while (ratioIterator.hasNext()) {
			float ratio = ratioIterator.next();
			Iterator<Integer> multiplierIterator = multipliers.iterator();
			while (multiplierIterator.hasNext()) {
				int multiplier = multiplierIterator.next();
				Iterator<Integer> symbolLengthIterator = symbolLengths.iterator();
				while (symbolLengthIterator.hasNext()) {
					int symbolLength = symbolLengthIterator.next();
					Iterator<Integer> frequencyIterator = frequencies.iterator();
					while (frequencyIterator.hasNext()) {
						int frequency = frequencyIterator.next();
						// 1.配置参数
						testParams.setRatio(ratio);
						testParams.setMultiplier(multiplier);
						testParams.setSymbolLength((short) symbolLength);
						testParams.setFrequency((short) frequency);
						// Reset to 512 every time, because tryExchangeDataOverallTest overwrites
						// the frame length per buffer.
						testParams.setFrameLength((short) 512);
						// 2.打开Controller
						ret = tryOpenController(testParams);
						handler.sendProgress(doneCount + 1, totalCount);
						if (ret == 0) {
							// 3.打开Device
							ret = tryOpenDevice(testParams);
							handler.sendProgress(doneCount + 2, totalCount);
							if (ret == 0) {
								// 4.交换测试
								extraTimeout = false;
								ret = tryExchangeDataOverallTest(testParams);
								if (ret == 0) {
									return 0;
								}
							}
						}
						// Advances a full step even when the combination stopped early, so
						// progress stays in line with totalCount.
						doneCount += stepCount;
						handler.sendProgress(doneCount, totalCount);
						switch (ret) {
						case -1:
							break;
						case -2:
							return -2;
						case -3:
							return -3;
						default:
							break;
						}
					}
				}
			}

		}

		return ret;
	}

	@Override
	public void onParameter(byte[] data) {
		Logger.getInstance().write("W-AudioCommAdapter.txt", "onParameter");
		// Only while a waiter exists; tryOpenDevice reads paramReceived after it wakes.
		synchronized (waitLock) {
			if (waiting) {
				paramReceived = true;
				notifyWaiter();
				Logger.getInstance().write("W-AudioCommAdapter.txt", "onParameter len = " + data.length);
			}
		}
	}

	@Override
	public void onData(byte[] data) {
		Logger.getInstance().write("W-AudioCommAdapter.txt", "onData");
		synchronized (waitLock) {
			// Only while a waiter exists; tryExchangeData reads dataReceived after it wakes.
			if (waiting) {
				dataReceived = true;
				notifyWaiter();
				Logger.getInstance().write("W-AudioCommAdapter.txt", "onData len = " + data.length);
			}
		}
	}

	/**
	 * This and the callbacks that follow, up to onError, only write to the log and do not change
	 * test state.
	 */
	@Override
	public void onCancel(byte[] data) {
		Logger.getInstance().write("W-AudioCommAdapter.txt", "onCancel");
	}

	@Override
	public void onShutdown(byte[] data) {
		Logger.getInstance().write("W-AudioCommAdapter.txt", "onShutdown");
	}

	@Override
	public void onMessage(byte[] data) {
		Logger.getInstance().write("W-AudioCommAdapter.txt", "onMessage");
	}

	@Override
	public void onError(int code, String message) {
		Logger.getInstance().write("W-AudioCommAdapter.txt", "onError");
		// Unlike the other callbacks it does not check waiting, so the code stays set until the
		// next resetFlags.
		synchronized (waitLock) {
			errorCode = code;
			notifyWaiter();
			Logger.getInstance().write("W-AudioCommAdapter.txt", "onError - code = " + code + " " + message);
		}
	}

	@Override
	public void onDevicePlugged() {
		Logger.getInstance().write("W-AudioCommAdapter.txt", "onDevicePlugged");
	}

	@Override
	public void onDeviceUnplugged() {
		Logger.getInstance().write("W-AudioCommAdapter.txt", "onDeviceUnplugged");
	}

	/**
	 * Logs the byte only; the test state is untouched.
	 */
	@Override
	public void onSend(byte errorCode) {
		Logger.getInstance().write("W-AudioCommAdapter.txt", "onSend type = " + errorCode);
	}

}
