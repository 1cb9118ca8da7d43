/*
 * Application-level API for the band. It wraps a CommandMachine obtained from
 * CommandMachine.getInstance(context) and delegates everything to it. Connection calls such as
 * search, open, close and disconnect are synchronized on this instance and pass straight through.
 * Each command method builds a specific CommandFrame subclass, copies its arguments into the
 * command's fields, and sets both listener and callback to the caller's callback. It then queues
 * the command with addCommand and returns at once, so results arrive later through the callback.
 */
package com.landicorp.command;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.landicorp.command.CommandCallbacks.BindCallback;
import com.landicorp.command.CommandCallbacks.CycleTestCallback;
import com.landicorp.command.CommandCallbacks.DateTimeCallback;
import com.landicorp.command.CommandCallbacks.DeleteCallback;
import com.landicorp.command.CommandCallbacks.DeviceInfoCallback;
import com.landicorp.command.CommandCallbacks.FlushCallback;
import com.landicorp.command.CommandCallbacks.OpenDeviceCallback;
import com.landicorp.command.CommandCallbacks.PowerDownCallback;
import com.landicorp.command.CommandCallbacks.PowerUpCallback;
import com.landicorp.command.CommandCallbacks.ReadFileCallback;
import com.landicorp.command.CommandCallbacks.Sel78ReadCallback;
import com.landicorp.command.CommandCallbacks.Sel78WriteCallback;
import com.landicorp.command.CommandCallbacks.SendApduCallback;
import com.landicorp.command.CommandCallbacks.SendRawCallback;
import com.landicorp.command.CommandCallbacks.SetDateTimeCallback;
import com.landicorp.command.CommandCallbacks.SetPersonalCallback;
import com.landicorp.command.CommandCallbacks.SetPowerCallback;
import com.landicorp.command.CommandCallbacks.SetTlvCallback;
import com.landicorp.command.CommandCallbacks.TlvCallback;
import com.landicorp.commands.BindBandCommand;
import com.landicorp.commands.CycleTestCommand;
import com.landicorp.commands.DateTimeCommand;
import com.landicorp.commands.DeleteFileCommand;
import com.landicorp.commands.DeviceInfoCommand;
import com.landicorp.commands.FlushBalanceCommand;
import com.landicorp.commands.GetTlvCommand;
import com.landicorp.commands.PowerDownCommand;
import com.landicorp.commands.PowerUpCommand;
import com.landicorp.commands.ReadFileCommand;
import com.landicorp.commands.Sel78ReadCommand;
import com.landicorp.commands.Sel78WriteCommand;
import com.landicorp.commands.SendApduCommand;
import com.landicorp.commands.SendRawCommand;
import com.landicorp.commands.SetDateTimeCommand;
import com.landicorp.commands.SetPersonalParamsCommand;
import com.landicorp.commands.SetPowerCommand;
import com.landicorp.commands.SetTlvCommand;
import com.landicorp.robert.comm.api.CommDevice;
import com.landicorp.robert.comm.api.listener.DeviceSearchListener;

import java.util.Map;
import java.util.Set;

/**
 * 蓝牙SDK应用层API
 *
 */
public class LandiDevice {

	/**
	 * Set once in the constructor; every method below reads it, and none of them replace it.
	 */
	private CommandMachine mCommandMachine = null;

	/**
	 * Returned unchanged by getLibVersion.
	 */
	public static final String DEF_LIB_VERSION = "Kernel_V1.0.5_20170227";

	/**
	 * 构造函数
	 * @param context 应用程序上下文
	 */
	public LandiDevice(Context context){
		mCommandMachine = CommandMachine.getInstance(context);
	}

	/**
	 *
	 * 搜索设备，通过回调cb返回搜索到的蓝牙设备的信息
	 * 
	 * @param cb					搜索蓝牙设备回调
	 * @param needScan				是否需要重新扫描
	 * @param breakOnFound     		搜索到设备之后是否立即停止搜索
	 * @param timeout				搜索超时时间
	 */
    public synchronized void searchDevice(DeviceSearchListener cb, boolean needScan, boolean breakOnFound, long timeout) {
    	
   	 	// The scan flag, the stop-on-first-match flag and the timeout pass straight to
   	 	// CommandMachine.connect; found devices are reported through cb.
   	 	mCommandMachine.connect(cb,needScan, breakOnFound, timeout);
    }
    
   public synchronized void stopSearchDev() {
	   // Stopping a search is done by resetting the whole command machine, not by a call limited
	   // to the search.
	   mCommandMachine.reset();
    }
    
	public synchronized void setLogLevel(int level){
		// The log level is forwarded as the machine's mode value.
		mCommandMachine.setMode(level);
	}
	
	/**
	 * 取消当前通信
	 *
	 */
	public synchronized void cancelExchange(){
		// Cancels the exchange in progress through CommandMachine.cancelCommand.
		mCommandMachine.cancelCommand();
	}

    public synchronized void closeDevice(){
    	mCommandMachine.closeDevice();
    }

    public synchronized void disconnectLink(){
    	 mCommandMachine.disconnectLink();
    }
    
    /**
     * Not synchronized, so it can be polled while another thread holds the lock in a synchronized
     * method.
     */
    public boolean isConnected(){
    	return mCommandMachine.isConnected();
    }

    public synchronized void openDevice(final CommDevice device,final OpenDeviceCallback callback) {	
    	
    	// The lock covers only starting this thread. send(device) runs in the background so the
    	// caller is not blocked, and the result is posted to the main looper so onSuccess or
    	// onFailure runs on the UI thread.
    	new Thread(){
        	public void run() {
        		if(mCommandMachine.send(device)) {
            		new Handler(Looper.getMainLooper()).post(new Runnable() {
            			public void run() {
            				callback.onSuccess();
            			}
            		});

            		
            	}
            	else {
            		new Handler(Looper.getMainLooper()).post(new Runnable() {
        				public void run() {
        					callback.onFailure();
        				}
        			});
            	}
        		
		    };
       }.start();
    	
        
    }
    
    /**
     * Returns send's boolean on the calling thread while holding this instance's lock, so other
     * synchronized calls wait until it finishes.
     */
    public synchronized boolean openDeviceSync(final CommDevice device) {
    	return mCommandMachine.send(device);
    }
    
    /**
     * Queues a frame the caller built; the caller must set its listener, since
     * CommandFrame.processResponse reports errors through it.
     */
    public void execCommand(CommandFrame command) {
    	mCommandMachine.addCommand(command);
    }
    
    /**
     * 异步调用获取设备信息的接口
     * 
     * @param callback 获取设备信息的回调
     * 			onError------获取设备信息出现错误的情况，返回错误码。
     *                      onResult------获取设备信息成功。
     */
    public void getDeviceInfo(DeviceInfoCallback callback) {
    	// listener is the field CommandFrame reports errors through, and callback is the command's
    	// own typed field. Both get the same object, so one receiver sees both errors and results.
    	DeviceInfoCommand command = new DeviceInfoCommand();
    	command.listener = callback;
    	command.callback = callback;
    	mCommandMachine.addCommand(command);
    }
    
    /**
     * 异步调用获取设备日期时间的接口
     * 
     * @param callback 获取设备日期时间的回调
     * 			onError------获取设备日期时间出现错误的情况，返回错误码
     *                      onResult------获取设备日期时间成功
     */
    public void getDateTime(DateTimeCallback callback) {
    	// Queues a DateTimeCommand; the device's date and time come back as a string through
    	// DateTimeCallback.onResult.
    	DateTimeCommand command = new DateTimeCommand();
    	command.listener = callback;
    	command.callback = callback;
    	mCommandMachine.addCommand(command);
    }
    
    /**
     * 异步调用设置设备日期时间的接口
     * 
     * @param callback 设置设备日期时间的回调
     * 			onError------设置设备日期时间出现错误的情况，返回错误码
     * 			onComplete------ 设置设备日期时间完成
     */
    public void setDateTime(String dateTime, SetDateTimeCallback callback) {
    	SetDateTimeCommand command = new SetDateTimeCommand();
    	// The date-time string is passed to the command unchanged; this method does not check its
    	// format.
    	command.dateTime = dateTime;
    	command.listener = callback;
    	command.callback = callback;
    	mCommandMachine.addCommand(command);
    }
    
    /**
     * 异步调用上电IC卡的接口
     * 
     * @param callback IC卡上电的回调
     * 		    onError------IC卡上电出现错误的情况，返回错误码
     *          onResult------IC卡上电完成
     */
    public void powerUpICCard(byte slot, PowerUpCallback callback) {
    	PowerUpCommand command = new PowerUpCommand();
    	// The slot picks which card slot the command targets; the ATR comes back as a string
    	// through PowerUpCallback.onResult.
    	command.slot = slot;
    	command.listener = callback;
    	command.callback = callback;
    	mCommandMachine.addCommand(command);
    }
    
    /**
     * 异步调用IC卡下电的接口
     * 
     * @param 	callback IC卡下电的回调
     * 			onError------IC卡下电出现错误的情况，返回错误码
     *             onComplete------IC卡下电完成
     */
    public void powerDownICCard(byte slot, PowerDownCallback callback) {
    	PowerDownCommand command = new PowerDownCommand();
    	// Uses the same slot scheme as powerUpICCard; PowerDownCallback.onComplete is called when
    	// the card is powered down.
    	command.slot = slot;
    	command.listener = callback;
    	command.callback = callback;
    	mCommandMachine.addCommand(command);
    }


    /**
     * 卡片发送C-APDU
     *
     * @param apdu 指令集
     * @param cb 					卡片发送C-APDU的回调
     * 			onError------卡片发送C-APDU出现错误的情况，返回错误码
     *          onResult------卡片发送C-APDU成功
     */
    public void sendAPDU(byte slot,byte[] apdu, SendApduCallback cb) {
    	SendApduCommand command = new SendApduCommand();
        // The APDU bytes and slot are stored on the command as given, and the card's response
        // bytes come back through SendApduCallback.onResult.
        command.slot = slot;
    	command.apdu = apdu;
    	command.listener = cb;
    	command.callback = cb;
    	mCommandMachine.addCommand(command);
    }
    
     /**
	 * 存卡写页命令
	 * @param cb 存卡写页命令的回调
	 * 			onError------存卡写页命令出现错误的情况，返回错误码
	 *             onComplete------存卡写页成功
	 */
    public void sel78WritePage(byte page, byte[] data, Sel78WriteCallback cb) {
    	Sel78WriteCommand command = new Sel78WriteCommand();
    	// Writes the data bytes to the given page; success is reported through
    	// Sel78WriteCallback.onComplete.
    	command.page = page;
    	command.data = data;
    	command.listener = cb;
    	command.callback = cb;
    	mCommandMachine.addCommand(command);
    }
    
    /**
	 * 存卡读页命令
	 * @param cb 存卡读页命令的回调
	 * 			onError------存卡读页命令出现错误的情况，返回错误码
	 *             onResult------存卡读页成功
	 */
    public void sel78ReadPage(byte page, Sel78ReadCallback cb){
    	Sel78ReadCommand command = new Sel78ReadCommand();
    	// Reads the given page; the page bytes come back through Sel78ReadCallback.onResult.
    	command.page = page;
    	command.listener = cb;
    	command.callback = cb;
    	mCommandMachine.addCommand(command);
    }

    /**
     * 异步调用设置个人信息的接口
     * 
     * @param fity 个人参数模型
     * 
     * @param callback 设置个人信息的回调
     * 			onError------设置个人信息出现错误的情况，返回错误码
     *                          onComplete------设置个人信息完成
     */
    public void setPersonalParams(PersonalParams fity, SetPersonalCallback callback) {
    	SetPersonalParamsCommand command = new SetPersonalParamsCommand();
    	// The PersonalParams object is stored on the command as given.
    	command.personalParams = fity;
    	command.listener = callback;
    	command.callback = callback;
    	mCommandMachine.addCommand(command);
    }
    
     /**
     * 异步调用设置TLV数据的接口
     * 
     * @param data 以tag为键的TLV数据
     * @param callback 设置TLV数据的回调
     * 			onError------设置TLV数据出现错误的情况，返回错误码
     *             onComplete------设置成功
     */
    public void setTLVtagsData(Map<Integer, byte[]> data, SetTlvCallback callback) {
    	SetTlvCommand command = new SetTlvCommand();
    	// The map is keyed by integer tag, with raw value bytes for each tag.
    	command.data = data;
    	command.listener = callback;
    	command.callback = callback;
    	mCommandMachine.addCommand(command);
    }
    
     /**
     * 异步调用获取TLV tag的具体数据的接口
     * 
     * @param data 需要获取的tag集合
     * @param callback 获取TLV数据的回调
     * 			onError------获取TLV数据出现错误的情况，返回错误码
     *             onResult------获取成功
     */
    public void getTLVtagsData(Set<Integer> data, TlvCallback callback) {
    	GetTlvCommand command = new GetTlvCommand();
    	// The set lists the tags to fetch; their values come back as a map keyed by the same
    	// integer tags.
    	command.tags = data;
    	command.listener = callback;
    	command.callback = callback;
    	mCommandMachine.addCommand(command);
    	
    }

    public void bindBand(byte[] seid, BindCallback callback) {
        BindBandCommand command = new BindBandCommand();
        // The seid bytes go to BindBandCommand as given; BindCallback.onComplete reports success.
        command.seid = seid;
        command.listener = callback;
        command.callback = callback;
        mCommandMachine.addCommand(command);
    }

    public void flushBalance(byte[] aidstr, FlushCallback callback) {
    	FlushBalanceCommand command = new FlushBalanceCommand();
        // The AID bytes go to FlushBalanceCommand as given.
        command.aid = aidstr;
        command.listener = callback;
        command.callback = callback;
        mCommandMachine.addCommand(command);
    }

    public void readFileOrRecords(byte type, boolean isDirectory, byte[] aidstr, ReadFileCallback callback) {
    	ReadFileCommand command = new ReadFileCommand();
        // The type, the directory flag and the AID together select what is read; data arrives
        // through ReadFileCallback's onRead and onWrite.
        command.aid = aidstr;
        command.type = type;
        command.isDirectory = isDirectory;
        command.listener = callback;
        command.callback = callback;
        mCommandMachine.addCommand(command);
    }

    public void delFileOrRecords(byte type, DeleteCallback callback) {
        DeleteFileCommand command = new DeleteFileCommand();
        // Only the type byte selects what is deleted.
        command.type = type;
        command.listener = callback;
        command.callback = callback;
        mCommandMachine.addCommand(command);
    }

    public void sendRawCommand(byte[] validataData, SendRawCallback callback) {
    	SendRawCommand command = new SendRawCommand();
    	// Sends the given bytes through SendRawCommand; the reply bytes come back through
    	// SendRawCallback.onResult.
    	command.data = validataData;
        command.listener = callback;
        command.callback = callback;
        mCommandMachine.addCommand(command);
    }

	/**
	 * 设置系统电源的接口
	 *
	 * @param callback 设置系统电源的回调
	 * 			onError------设置出现错误的情况，返回错误码
	 *             onComplete------设置完成
	 */
	public void setSystempPower(byte type, SetPowerCallback callback) {
		SetPowerCommand command = new SetPowerCommand();
		// The type byte is passed to SetPowerCommand as given.
		command.type = type;
		command.listener = callback;
		command.callback = callback;
		mCommandMachine.addCommand(command);
	}

	/**
	 * 循环测试命令
	 *
	 * @param aData 发送的命令data
	 */
	public void cycleDataTest(byte[] aData, CycleTestCallback callback){
		CycleTestCommand command = new CycleTestCommand();
		// The data bytes go out in a CycleTestCommand, and the reply bytes return through
		// CycleTestCallback.onResult.
		command.data = aData;
		command.listener = callback;
		command.callback = callback;
		mCommandMachine.addCommand(command);
	}

    /**
     * 获取Kernel库版本
     */
    public static String getLibVersion(){
    	return DEF_LIB_VERSION;
    }

}
