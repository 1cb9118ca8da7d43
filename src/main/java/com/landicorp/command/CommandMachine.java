/*
 * Queues command frames and runs them one at a time over a link object, blocking a single worker
 * thread until the link's callbacks report a response, error or timeout. addCommand appends to
 * commandQueue and submits exchangeData to the single-thread executor. exchangeData sends the head
 * frame and waits on responseLatch, which the callback methods count down after removing and
 * completing the head command. Incoming bytes accumulate in receiveBuffer until a frame starting
 * with "LB" reaches its declared length. The queue, latch and buffer are shared between the worker
 * and the callback threads.
 */
package com.landicorp.command;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.landicorp.robert.comm.api.d;
import com.landicorp.robert.comm.api.e;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommandMachine implements com.landicorp.robert.comm.api.c {

	/**
	 * Set by getInstance and cleared by closeDevice, so the next getInstance after closeDevice
	 * builds a fresh machine.
	 */
	private static CommandMachine instance = null;
	private Context context;

	/**
	 * A new latch with count 1 is made for each exchange; every callback path that finishes the
	 * current command counts it down to release exchangeData.
	 */
	private CountDownLatch responseLatch;
	/**
	 * Reset at the start of each exchange; a(byte[]) appends to it so a response split across
	 * several packets is reassembled.
	 */
	private ByteArrayOutputStream receiveBuffer;

	/**
	 * A 60-second watchdog, separate from the per-command timeout given to the link; when it fires
	 * it interrupts the worker through shutdownNow.
	 */
	private final int TIMEOUT_MS = 60000;

	/**
	 * 用来存放任务的队列
	 */
	private ArrayList<CommandFrame> commandQueue = null;

	private Dictionary<String, String> errorMessages = null;

	/**
	 * 线程执行器
	 */
	private ExecutorService executor;

	private d link = null;

	private Timer timer;

	public CommandMachine(Context context) {
		d.w().a(0);
		this.context = context;
		commandQueue = new ArrayList<CommandFrame>();
		errorMessages = new Hashtable<String, String>();
		// 错误码，响应码，错误信息
		errorMessages.put("FFFF", "终端应答数据过短");
		errorMessages.put("", "");
		errorMessages.put("", "");
		errorMessages.put("", "");
		errorMessages.put("", "不支持的指令");
		errorMessages.put("", "");
		errorMessages.put("", "");
		errorMessages.put("", "");
		errorMessages.put("", "用户操作超时");
		errorMessages.put("", "用户取消操作");
		errorMessages.put("", "");
		errorMessages.put("", "");
		errorMessages.put("", "");
		errorMessages.put("", "");
		errorMessages
				.put("",
						"");
		// A single thread means exchanges never overlap, so the head of commandQueue is always the
		// command currently on the wire.
		executor = Executors.newSingleThreadExecutor();
	}

	/**
	 * If the constructor throws, null is returned and the next call tries again; once an instance
	 * exists, the context passed to later calls is ignored.
	 */
	public static synchronized CommandMachine getInstance(Context context) {
		if (instance != null)
			return instance;
		else {
			try {
				instance = new CommandMachine(context);
			} catch (Exception e) {
				instance = null;
			}

			return instance;
		}

	}
	public synchronized void connect(d.c devType, boolean autoDetect,
									 boolean onlySCO, long timeout) {
		// timeout is given in seconds and converted to milliseconds, e.g. 10 becomes 10000.
		d.a(devType, d.d_2.LEBLUETOOTH, this.context, timeout * 1000L);
	}
	public synchronized void setMode(int m) {
		d.w().a(m);
	}
	public synchronized void reset() {
		d.v();
	}
	
	/**
	 * Creates the link lazily and bypasses the command queue; returns true only when link.a
	 * returns 0. The callback ignores incoming data and only broadcasts a "close" device state
	 * from its error method.
	 */
	public boolean send(e req) {
		if (this.link == null)
			this.link = d.a(d.b.BLUETOOTH_LOW_ENERGY_VENDOR_RAW,
					this.context);
		return this.link.a(req.a(),
				new com.landicorp.robert.comm.api.c() {

					@Override
					public void a(int reasCode, String msg) {
						Intent mIntent = new Intent();
						mIntent.setAction("com.landicorp.bleBroadcast");
						mIntent.putExtra("deviceState", "close");
						context.sendBroadcast(mIntent);
						Log.d("CommandMachine", "clear command list");
					}

					@Override
					public void a(byte[] bufPkt) {
					}

					@Override
					public void b(byte[] bufPkt) {
					}

					@Override
					public void f() {
					}

					@Override
					public void g() {
					}

				}, d.a.MODE_DUPLEX) == 0;
	}

	/**
	 * 取消指令
	 * 
	 */
	public void cancelCommand() {
		Log.e("CommandMachine", "cancelCommand!!!");
		// 是否连接
		if (link == null || !link.e()) {
			return;
		}
		// 关闭线程池
		executor.shutdownNow();
		
		if (this.link != null && this.link.e()) {
			byte[] bCmd = com.landicorp.robert.comm.e.c.a("");
			List<Byte> data = new ArrayList<Byte>();
			for (int i = 0; i < bCmd.length; i++)
				data.add(Byte.valueOf(bCmd[i]));
			// Sent with a 10-second timeout and no callback, so no reply reaches this class.
			this.link.a(data,
					10000L, null);
		}else{
			Log.d("CommandMachine", "Band disconnect !!");
		}
	}

	public boolean isConnected() {
		if (link == null) {
			return false;
		}
		return link.e();
		
	}

	public void closeDevice() {
		Log.e("CommandMachine", "closeDevice");
		// Cleared before the null check, so the singleton is dropped even when no link exists; the
		// other fields are nulled only when a link exists.
		instance = null;
		if (this.link == null) {
			return;
		}
		this.link.c();
		this.link.d();
		this.link = null;
		errorMessages = null;
		commandQueue = null;
		executor.shutdownNow();
	}

	public void disconnectLink() {
		Log.e("CommandMachine", "disconnectLink!!!");
		if (this.link != null) {
			this.link.c();
		}
		executor.shutdownNow();
	}

	/**
	 * Fails the command with -3 at once, without queuing it, when there is no usable link. Each
	 * call submits one exchangeData run, and each run handles only the head command, so N
	 * additions give N runs that process the queue in order.
	 */
	public void addCommand(CommandFrame cmd) {
		if (this.link == null || !this.link.e()) {
			Log.d("CommandMachine", "Band disconnect !!");
			cmd.listener.onError(-3, "");
			return;
		}
		if (commandQueue == null) {
			Log.d("CommandMachine", "commandPack == null");
		}
		synchronized (commandQueue) {
			commandQueue.add(cmd);
		}

		Log.d("CommandMachine", "ADD new Command to list= "
				+ cmd.getClass().getName() + " size = " + commandQueue.size());

		// The executor may have been shut down by cancelCommand, disconnectLink or the watchdog,
		// and a shut-down executor rejects new tasks.
		if (executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor();
		}

		executor.execute(new Runnable() {
			@Override
			public void run() {
				exchangeData();
			}
		});

	}
	/**
	 * exchange Data with POS terminal
	 * 
	 */
	private void exchangeData() {
		
		Log.d("CommandMachine","exchangceDataWithBand size = "+ commandQueue.size());
		// Runs submitted for commands that an earlier error already cleared find the queue empty
		// and end here.
		if (commandQueue.isEmpty())
			return;
		// reset buffer for receiveData
		receiveBuffer = new ByteArrayOutputStream();

		// get first command from commandPack
		CommandFrame curCmd = commandQueue.get(0);
		Log.d("CommandMachine", "Run Command = " + curCmd.getClass().getName());

		// get data send to pos
		byte[] data = curCmd.buildFrame();
		// get time out setting
		int timeout = curCmd.timeout;

		Log.d("CommandMachine","Send data = " + com.landicorp.robert.comm.e.c.a(data));
		List<Byte> dataB = new ArrayList<Byte>();
		for (int i = 0; i < data.length; i++)
			dataB.add(Byte.valueOf(data[i]));
		if(this.link!=null&&this.link.e()){
			// The latch is created before sending so that a callback arriving immediately still
			// finds it.
			responseLatch = new CountDownLatch(1);
			int re = this.link.a(dataB, timeout, this);
			// On a failed send, the head command is removed and failed with -2, and the run
			// returns without waiting.
			if (re != 0) {
				Log.d("CommandMachine", "send Data Err!!");
				commandQueue.remove(curCmd);
				curCmd.listener.onError(-2, "");
				return;
			}
			// 计时器
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Log.e("CommandMachine", "Communication Time Out!!!");
					executor.shutdownNow();
				}
			}, TIMEOUT_MS);
			try {
				responseLatch.await();
			} catch (InterruptedException e) {
				Log.d("CommandMachine", "InterruptedException");
				e.printStackTrace();
				// close commandPack
				if (this.link != null) {
					List<CommandFrame> dropped = new ArrayList<CommandFrame>(commandQueue);
					commandQueue.clear();
					for (CommandFrame cmd : dropped)
						cmd.listener.onError(-1, "");
				}
			}
			timer.cancel();
			Log.d("CommandMachine", "Out Exchange Data with POS");
		}else{
			Log.d("CommandMachine", "Band no connect !!");
			// The head command is failed first, then all the others; it is skipped in the loop so
			// it is not notified twice.
			curCmd.listener.onError(-3, "");
			List<CommandFrame> dropped;
			synchronized (commandQueue) {
				dropped = new ArrayList<CommandFrame>(commandQueue);
				commandQueue.clear();
			}
			for (CommandFrame cmd : dropped)
				if (cmd != curCmd)
					cmd.listener.onError(-3, "");
		}
	}
	@Override
	public void f() {
		Log.d("CommandMachine", "onTimeout");
		if (commandQueue.isEmpty()) {
			Log.d("CommandMachine", "commandPack is empty");
		} else {
			// error,onTimeOut;
			processOnTimeOut();
		}
		responseLatch.countDown();
	}

	@Override
	public void g() {
		Log.d("CommandMachine", "");
	}

	@Override
	public void a(byte[] bufPkt) {
		Log.d("CommandMachine","" + com.landicorp.robert.comm.e.c.a(bufPkt));
		try {
			receiveBuffer.write(bufPkt);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] rev = receiveBuffer.toByteArray();
		// A buffer that does not start with 'L','B' fails the head command with -4.
		if (!(rev[0] == 'L' && rev[1] == 'B')) {
			if (commandQueue.size() > 0) {
				Log.d("CommandMachine", "Heard Err 4C42");
				CommandFrame curCmd = commandQueue.get(0);
				commandQueue.remove(0);
				curCmd.listener.onError(-4, "");
				responseLatch.countDown();
			}
			return;
		}
		// The length in bytes 2 and 3 is read as a decimal string, and the frame is complete when
		// the buffer holds 6 plus that many bytes; e.g. "10" means 16 bytes. Shorter buffers just
		// wait for more packets.
		if (rev.length > 4) {
			String reallyLength = String.format("",
					rev[2], rev[3]);
			Log.e("CommandMachine", "Rev Length = " + reallyLength);
			try {
				int i = 6 + Integer.parseInt(reallyLength, 10);
				// Only an exact length match completes the frame; a buffer that grows past the
				// expected length never matches.
				if (i == receiveBuffer.toByteArray().length) {
					if (commandQueue.isEmpty()) {
						Log.d("CommandMachine", "commandPack is empty");
						responseLatch.countDown();
						return;
					} else {
						processOnReceive(receiveBuffer.toByteArray());
						responseLatch.countDown();
						return;
					}
				}
			} catch (NumberFormatException e) {
				if (commandQueue.size() > 0) {
					CommandFrame curCmd = commandQueue.get(0);
					commandQueue.remove(0);
					curCmd.listener.onError(-4, "");
					responseLatch.countDown();
				}
			}
		}
	}

	@Override
	public void b(byte[] bufPkt) {
		Log.d("CommandMachine", "on progress data = "
				+ com.landicorp.robert.comm.e.c.a(bufPkt));
		if (commandQueue.isEmpty()) {
			Log.d("CommandMachine", "commandPack is empty");
		} else {
			processOnProgress(bufPkt);
		}

	}

	@Override
	public void a(int reasCode, String msg) {
		Log.d("CommandMachine", "onError" + reasCode);
		// Codes 20 and 21 broadcast a "close" state and fail every queued command with -3,
		// appending the code to the message, e.g. msg "x" and code 21 give "x21".
		if(reasCode==21||reasCode==20){
			Intent mIntent = new Intent();
			mIntent.setAction("com.landicorp.bleBroadcast");
			mIntent.putExtra("deviceState", "close");
			context.sendBroadcast(mIntent);
			Log.d("CommandMachine", "clear command list");
			if (commandQueue.size() > 0) {
				List<CommandFrame> dropped = new ArrayList<CommandFrame>(commandQueue);
				commandQueue.clear();
				for (CommandFrame curCmd : dropped)
					curCmd.listener.onError(-3, msg+reasCode);
				responseLatch.countDown();
			}
			return;
		}
		if (commandQueue.isEmpty()) {
			Log.d("CommandMachine", "commandPack is empty");
			return;
		}
		// Codes 12 and 13 leave the latch untouched, so the worker keeps waiting for another
		// callback or for the watchdog.
		if(reasCode==12||reasCode==13){
			return;
		}
		processOnError(reasCode, msg);
		responseLatch.countDown();

	}

	/**
	 * The head command is removed before processResponse runs, so the queue no longer holds it
	 * when its result is handled.
	 */
	private void processOnReceive(byte[] bufPkt) {
		Log.d("CommandMachine", "processOnRecceive");
		com.landicorp.robert.comm.e.c.a(bufPkt);
		CommandFrame curCmd = commandQueue.get(0);
		commandQueue.remove(0);
		curCmd.processResponse(bufPkt);
	}

	private void processOnTimeOut() {
		Log.d("CommandMachine", "processOnTimeOut");
		List<CommandFrame> dropped = new ArrayList<CommandFrame>(commandQueue);
		commandQueue.clear();

		for (CommandFrame curCmd : dropped) {
			if (curCmd.listener != null) {
				curCmd.listener.onError(-1, "");
			}
		}

	}

	private void processOnError(int reasCode, String msg) {
		Log.d("CommandMachine", "processOnError");
		CommandFrame curCmd = commandQueue.get(0);
		commandQueue.remove(0);

		if (curCmd.listener != null) {
			curCmd.listener.onError(reasCode, msg);
		}
	}

	/**
	 * The lookup key is the upper-cased string that com.landicorp.robert.comm.e.c.a returns for
	 * the packet. Hashtable.get gives null for unknown keys, and the head command stays queued.
	 */
	public void processOnProgress(byte[] bufPkt) {
		Log.d("CommandMachine", "processOnProgress");
		CommandFrame curCmd = commandQueue.get(0);
		String result = errorMessages.get(com.landicorp.robert.comm.e.c.a(bufPkt).toUpperCase());
		curCmd.onError(result);
	}

}
