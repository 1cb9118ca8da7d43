/*
 * Wraps a Bluetooth LE card reader and wristband device behind one controller. It covers magnetic
 * and IC-card reads, PIN entry, EMV transactions, TLV-tag settings, file writes and over-the-air
 * updates. A static connection manager supplies the device, and most public methods fetch one
 * module from it and make one blocking call. Long operations run on worker threads and report back
 * by posting Runnables to a main-looper Handler; those Runnables read shared fields such as
 * errorMsg, cardData and decodeResult. setConnectParams or connectBLEBlueTooth must run before
 * device calls, and setStartParameter values must be set before each startCSwiper call, which
 * consumes and clears them.
 */
package com.fenvetix.cswiper6.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.newland.me.ConnUtils;
import com.newland.me.DeviceConnManager;
import com.newland.me.MESeriesDriver;
import com.newland.me.module.emv.level2.PbocTransLog;
import com.newland.me.module.security.BleDeviceInfo;
import com.newland.me.module.security.GetDeviceInfo;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.conn.BluetoothConnectListener;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardpackageinfo.AidEntry;
import com.newland.mtype.module.common.cardpackageinfo.LocalConsumeRecords;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtype.module.common.emv.level2.EmvCardholderCertType;
import com.newland.mtype.module.common.emv.level2.EmvLevel2ControllerExtListener;
import com.newland.mtype.module.common.healthmanage.HealthManage;
import com.newland.mtype.module.common.healthmanage.HealthParam;
import com.newland.mtype.module.common.iccard.ICCardModule;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtype.module.common.manage.DeviceBehavior;
import com.newland.mtype.module.common.manage.DeviceManager;
import com.newland.mtype.module.common.manage.FileDataEntry;
import com.newland.mtype.module.common.manage.FileOperateType;
import com.newland.mtype.module.common.manage.FileType;
import com.newland.mtype.module.common.manage.ProFileResult;
import com.newland.mtype.module.common.manage.ProfileItem;
import com.newland.mtype.module.common.manage.RestoreType;
import com.newland.mtype.module.common.manage.UpdateAppOrFirmwareResult;
import com.newland.mtype.module.common.manage.UpdateAppState;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.security.BalanceAidEntry;
import com.newland.mtype.module.common.security.SecurityModule;
import com.newland.mtype.module.common.swiper.ReadSwiperResult;
import com.newland.mtype.module.common.swiper.SwipRespCode;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.module.common.swiper.TradeShowMsg;
import com.newland.mtype.module.common.tlvmsgmanage.PersonalParams;
import com.newland.mtype.module.common.tlvmsgmanage.StepLenght;
import com.newland.mtype.module.common.tlvmsgmanage.TLVMsgManage;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.bluetooth.BlueToothBLEConnParams;
import com.veltedor.lib.bluetooth.BTLinkerUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CSwiperController {
    /**
     * Map keys under which getSwipeCardExtendData returns the service code and expiry date
     * captured by the last successful magnetic swipe.
     */
    public static final String EXPIRYDATE = "expiryDate";
    public static final String SERVICECODE = "serviceCode";
    /**
     * 蓝牙地址正则匹配
     */
    private static final Pattern btaddrPattern = Pattern.compile("btaddr:([A-Za-z0-9\\-\\:])");
    /**
     * 读取卡片超时时间
     */
    private static final Integer TIMEOUT = 60;
    /**
     * 指定显示msg方式
     */
    private static final Integer APPOINT = 1;
    /**
     * Together with APPOINT, these are setStartParameter flags for reader display text. swipCard
     * turns APPOINT or CUSTOM_MSG into a message shown with DEFAULT_MSG, and CUSTOM_FULL into a
     * title shown with FULLSCREEN_MSG.
     */
    private static final Integer CUSTOM_MSG = 2;
    private static final Integer CUSTOM_FULL = 3;
    /**
     * Driver class name given to the connection manager by connectBLEBlueTooth; setConnectParams
     * passes the driver instance built in the constructor instead.
     */
    private static final String ME3X_DRIVER_NAME = "com.newland.me.MESeriesDriver";
    /**
     * Mode values for sendSetTLVData: 0 writes packed TLV data to the device, 1 sends a tag list
     * and returns the device's TLV reply.
     */
    private static final int setTlvflag = 0;
    private static final int getTlvflag = 1;
    /**
     * Single zero byte used as the value wherever a tag is cleared or reset, as in
     * clearTLVtagsValue, setCurrentSleepRecord and the history setters.
     */
    private static final byte[] clearBytes = {0x00};
    /**
     * Static and fetched once, so every controller instance shares one connection manager and
     * therefore one device connection.
     */
    private static DeviceConnManager deviceManager = ConnUtils.getDeviceManager();
    private static final String REGEX_AMOUNT = "";
    /**
     * setStartParameter keys for the two trade-type integers and the force-online Boolean.
     * swipCard copies them into the three fields below before it can start an IC-card EMV
     * transaction.
     */
    private static final Integer TRADE_TYPE_8583 = 4;
    private static final Integer TRADE_TYPE_CUSTOM = 5;
    private static final Integer ONLINE_FLAG = 6;
    /**
     * Copies of the start parameters taken by swipCard before dataMap is cleared. If any of them
     * is null when an IC card is detected, the session ends with onError and no transaction
     * starts.
     */
    private Integer tradeType98583;
    private Integer tradeTypeCUS;
    private Boolean forceOnline;
    /**
     * Filled by a successful magnetic swipe and handed out once by getSwipeCardExtendData, which
     * sets both back to null.
     */
    private String expiryDate;
    private String serviceCode;
    /**
     * Address stored by setConnectParams after its prefix is stripped; connectBLEBlueTooth and
     * getBleDeviceInfo read it, and it is null until set.
     */
    private String btaddr;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(CSwiperController.class);
    /**
     * 设备驱动
     */
    private DeviceDriver driver;
    /**
     * 数据存储，会话过程使用相应的数据
     */
    private Map<Integer, Object> dataMap;
    /**
     * Text read by the onError Runnable at the moment it runs on the main thread. Callers set it
     * just before posting onError, and a later write before the Runnable runs would replace the
     * message delivered.
     */
    private String errorMsg;

    /**
     * State returned by getCSwiperState. It is IDLE after construction and after stopCSwiper,
     * RECORDING once a card-reader module is found, and DECODING after tracks are read without an
     * exception.
     */
    private CSwiperControllerState cSwiperState;
    private Context context;

    /**
     * EMV controller kept from the last IC-card transaction, set by the EMV listeners. cancelEmv,
     * SelectAidThread and SecondIssuanceThread post onError instead of acting while it is null.
     */
    private EmvTransController controller;
    /**
     * Seconds that deviceBinding waits for the device.
     */
    private long DEVICEBINDING_TIMEOUT = 20;

    /**
     * True only while a swipCard session is on the IC-card branch. The PIN listener checks it so
     * that a user cancel also cancels the running EMV transaction; stopCSwiper resets it.
     */
    private Boolean isICcardTrade = false;

    /**
     * Busy flag held as a boxed Boolean. startCSwiper and icTransfer set it true; error, timeout,
     * interruption, decode, EMV finish and fallback paths set it false, and so do active, onCmd
     * and deactive. cancel refuses to reset the device while it is true.
     */
    private Object isEmvProcessing = false;
    private String piciNum = null;
    /**
     * Listener saved by connectBLEBlueTooth; the handler's message 0 reports a failed connection
     * through it.
     */
    private BluetoothConnectListener statusListener;


    /*
     * context: 上下文
     * listener: swiper控制器状态变化监听
     */

    public CSwiperController(Context context, CSwiperStateChangedListener listener,
                             EmvControllerListener emvListener) throws Exception {
        // Starts with no address, an empty start-parameter map and IDLE state, so setConnectParams
        // must supply the address before any connection is made.
        btaddr = null;
        driver = new MESeriesDriver();
        dataMap = new HashMap<Integer, Object>();
        cSwiperState = CSwiperControllerState.STATE_IDLE;
        this.context = context;
        this.listener = listener;
        this.emvListener = emvListener;
        // Reuses the link helper's shared instance when there is one and builds a new one from the
        // context only otherwise.
        btLinkerUtils = BTLinkerUtils.getInstance();
        if (btLinkerUtils == null) {
            Log.i("", "btLinkerUtils = null");
            btLinkerUtils = new BTLinkerUtils(context);
        }
        // Bound to the main looper, so every Runnable posted here, and every listener callback
        // those Runnables make, runs on the UI thread whichever worker posted it.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 0 is sent only by connectBLEBlueTooth, after statusListener has been
                // stored, so the listener exists when this case runs.
                switch (msg.what) {
                    case 0:
                        statusListener.isConnected(false, 2);
                        break;
                }
            }
        };
        cardData = null;
        dataMap.clear();
    }

    /**
     * Packs every tag and value of the map into one TLV byte string in the map's iteration order.
     * The setters pass it the shared tagandvaluelists after clearing and filling it.
     */
    private byte[] datatoTLVbyte(Map<Integer, byte[]> dataMap) {
        TLVPackage tlv = ISOUtils.newTlvPackage();
        Iterator<Integer> it = dataMap.keySet().iterator();

        while (it.hasNext()) {
            Integer key = it.next();
            tlv.append(key, dataMap.get(key));
        }
        return tlv.pack();
    }

    /**
     * Does not open a connection. It checks that the manager holds a device, posts onError when it
     * does not, and swallows any exception. Callers then carry on and call getDevice themselves,
     * so with no device their own module lookup throws.
     */
    private void doConnect() {
        try {
            if (deviceManager == null) {
                logger.error("deviceManager is null...");
                return;
            }

            Device device = deviceManager.getDevice();
            if (device == null) {
                errorMsg = "";
                handler.post(onError);
            }
        } catch (Exception e) {
            logger.error("here is null" + e.getMessage());
        }

    }

    /**
     * Fetches the extended EMV level-2 module and initializes it with the context on every call,
     * so each EMV configuration method below works on a freshly initialized module.
     */
    private EmvModule getEmvModule() throws Exception {
        doConnect();
        Device device = deviceManager.getDevice();
        EmvModule emvModule = (EmvModule) device.getExModule("EMV_LEVEL2");
        emvModule.initEmvModule(context);
        return emvModule;
    }

    /**
     * Returns the standard IC-card module; unbundling is its caller.
     */
    private ICCardModule getICCardModule() throws Exception {

        doConnect();
        Device device = deviceManager.getDevice();
        return (ICCardModule) device.getStandardModule(ModuleType.COMMON_ICCARD);
    }

    /**
     * 获得用户个人健康参数
     */
    private HealthParam getPersonalHealthParam(Set<Integer> set) {
        // Reads only the health parameters whose keys are in the given set, unlike
        // getWholePerHealthParam, which asks for all of them.
        doConnect();
        HealthManage healthManage = (HealthManage) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_HEALTHMANAGE);
        return healthManage.getPersonalHealthParam(set);
    }

    /**
     * 获取全部个人健康参数
     */
    private HealthParam getWholePerHealthParam() {
        doConnect();
        HealthManage healthManage = (HealthManage) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_HEALTHMANAGE);
        return healthManage.getAllPersonalHealthParam();
    }

    /**
     * Writes the decimal digits of num, left-padded to four, two digits per byte. For example, 12
     * becomes "0012" and then 0x00 0x12, and 1000 becomes 0x10 0x00. Any number whose text is
     * longer than four characters, such as 10000, returns null. deleteProfile uses this for the
     * two-byte file-name length prefix.
     */
    public static byte[] int2Bytes(int num) {

        if (String.valueOf(num).length() > 4) {
            return null;
        }
        String tmp = String.valueOf(num);

        byte[] b = new byte[2];
        try {
            b = ISOUtils.hex2byte(ISOUtils.padleft(tmp, 4, '0'));      //采用左补0的方式补成4位，比如03 E8
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Filter for the DFU progress, error and log broadcasts. updateInOTAMode registers
     * mDfuUpdateReceiver with it through LocalBroadcastManager, and stopOTAUpdate unregisters it.
     */
    private static IntentFilter makeDfuUpdateIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS");
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG");
        return filter;
    }

    //receiver for nordic update in ota
    private final BroadcastReceiver mDfuUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Turns DFU broadcasts into updateProgressBar calls. Log broadcasts match neither
            // branch and are ignored.
            final String action = intent.getAction();

            int progress;
            int currentPart;
            int partsTotal;
            boolean error;
            boolean errorType;

            if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS".equals(action)) {
                // Part counters default to part 1 of 1 when the broadcast omits them, so
                // single-part updates still report sensible counters.
                progress = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
                currentPart = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PART_CURRENT", 1);
                partsTotal = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PARTS_TOTAL", 1);
                error = false;
                errorType = false;
                updateProgressBar(progress, currentPart, partsTotal, error, errorType);
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR".equals(action)) {
                // Error broadcasts carry their code in the same extra as progress, so
                // updateProgressBar classifies the error by value. The part counters are zeroed
                // for errors.
                progress = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
                currentPart = 0;
                partsTotal = 0;
                error = true;
                // errorType is true only when the extra equals 1; a missing extra reads as 0 and
                // gives false.
                errorType = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_ERROR_TYPE", 0) == 1;
                updateProgressBar(progress, currentPart, partsTotal, error, errorType);
            }
        }
    };

    /**
     * Unpacks a TLV reply and returns the value of one tag. The get* methods wrap sendSetTLVData
     * with it to pull a single field out of the device's answer.
     */
    private byte[] onetagtobytes(byte[] datas, int tag) {
        TLVPackage resultTlv = ISOUtils.newTlvPackage();
        resultTlv.unpack(datas);
        return resultTlv.getValue(tag);
    }

    /**
     * Runs on PinInputThread. It announces that it is waiting for a PIN, then starts non-blocking
     * PIN entry limited to TIMEOUT seconds. The outcome arrives on the listener below rather than
     * as a return value.
     */
    private void pinInput() {
        handler.post(onWaitingForPinEnter);
        Device device = deviceManager.getDevice();
        // Unlike doConnect, this check returns, so PIN entry never starts without a device.
        if (device == null) {
            errorMsg = "";
            handler.post(onError);
            return;
        }

        PinInput pinInput = (PinInput) device.getStandardModule(ModuleType.COMMON_PININPUT);
        try {
            pinInput.startPinInputWithNonBlock(12, TIMEOUT,
                    TimeUnit.SECONDS, new DeviceEventListener<PinInputEvent>() {
                        @Override
                        public Handler getUIHandler() {
                            return null;
                        }

                        @Override
                        public void onEvent(PinInputEvent event, Handler handler) {
                            try {
                                // Cases are checked in this order: user cancel, success,
                                // exception, failure. Each posts one callback and returns; an
                                // event matching none of them posts nothing.
                                if (event.isUserCanceled()) {

                                    // During an IC-card swipe session, the running EMV transaction
                                    // is cancelled together with PIN entry.
                                    if (isICcardTrade) {
                                        controller.cancelEmv();
                                    }
                                    CSwiperController.this.handler.post(onInterrupted);
                                    return;
                                }
                                if (event.isSuccess()) {
                                    // Replaces cardData with a fresh object, so
                                    // onPinInputCompleted reads values from this entry and track
                                    // data from an earlier swipe is no longer held in the field.
                                    cardData = new CardData();

                                    byte[] randomdata = event.getRandomNum();
                                    byte[] pindata = event.getEncrypPin();

                                    // The random number and the encrypted PIN are handed on as
                                    // hexadecimal text, and the entered length is passed through
                                    // unchanged.
                                    cardData.setRandomNumber(ISOUtils.hexString(randomdata));
                                    cardData.setPIN(ISOUtils.hexString(pindata));
                                    cardData.setPinLength(event.getInputLen());
                                    CSwiperController.this.handler.post(onPinInputCompleted);
                                    return;
                                }

                                // A timeout exception is reported as onTimeout; any other
                                // exception carried by the event becomes onError.
                                if (event.getException() != null) {
                                    if (event.getException() instanceof ProcessTimeoutException) {
                                        CSwiperController.this.handler.post(onTimeout);
                                    } else {
                                        errorMsg = "";
                                        CSwiperController.this.handler.post(onError);
                                    }

                                    return;
                                }

                                if (event.isFailed()) {
                                    errorMsg = "";
                                    CSwiperController.this.handler.post(onError);

                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            // Covers failures while starting entry; the listener above covers failures the module
            // reports afterwards.
            if (e instanceof ProcessTimeoutException) {
                handler.post(onTimeout);
            } else {
                errorMsg = "";
                handler.post(onError);
            }
        }

    }

    /**
     * Single path for TLV traffic. It fetches the TLV module, then writes the data when flag is 0,
     * or sends the tag list and returns the device's reply when flag is 1. Writes and unknown
     * flags return null.
     */
    private byte[] sendSetTLVData(byte[] data, int flag) {
        doConnect();
        TLVMsgManage tlvMsgManage = (TLVMsgManage) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_TLVMSGMANAGE);
        if (flag == setTlvflag) {
            tlvMsgManage.setTLVMsg(data);
        } else if (flag == getTlvflag) {
            return tlvMsgManage.getTLVMsg(data);
        }
        return null;
    }

    /**
     * 设置个人健康参数
     */
    private void setPersonalHealthParam(HealthParam param) {
        // Two overloads send health parameters to the same module, either as an object or as raw
        // bytes.
        doConnect();
        HealthManage healthManage = (HealthManage) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_HEALTHMANAGE);
        healthManage.setPersonalHealthParam(param);
    }

    private void setPersonalHealthParam(byte[] param) {
        doConnect();
        HealthManage healthManage = (HealthManage) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_HEALTHMANAGE);
        healthManage.setPersonalHealthParam(param);
    }

    /**
     * Body of the startCSwiper worker. It validates the amount, opens the card reader with the
     * stored display options and blocks until a card event. A magnetic swipe is then read and
     * decoded into cardData; an IC card starts an EMV transaction whose results come back on the
     * EMV listener. Each early exit posts one callback and clears isEmvProcessing. A missing
     * device throws NullPointerException, which the worker's catch reports as onError.
     */
    private void swipCard(String amount, ModuleType[] moduleTypes) {

        isICcardTrade = false;
        BigDecimal amountInput = null;
        // A null or blank amount leaves amountInput null, so the reader and EMV start without an
        // amount. Otherwise the text must match REGEX_AMOUNT before BigDecimal parses the trimmed
        // value; a mismatch ends the session with onError.
        if (amount != null && !amount.trim().equals("")) {
            if (!Pattern.compile(REGEX_AMOUNT).matcher(amount).matches()) {
                errorMsg = "金额输入有误!";
                handler.post(onError);
                synchronized (isEmvProcessing) {
                    isEmvProcessing = false;
                }
                return;
            }
            amountInput = new BigDecimal(amount.trim());
        }


        Device device = deviceManager.getDevice();
        if (device == null) {
            throw new NullPointerException("device is null!not connected?");
        }

        // A device without a card-reader module ends in the final else with onError and a cleared
        // busy flag.
        final CardReader cardReader = (CardReader) device.getStandardModule(ModuleType.COMMON_CARDREADER);
        if (cardReader != null) {
            // State changes to RECORDING, and the waiting callback is posted, only once the reader
            // module exists.
            cSwiperState = CSwiperControllerState.STATE_RECORDING;

            handler.post(onWaitingForCardSwipe);

            // Latch released by the reader's event, so this worker thread can block until a card
            // is presented.
            SyncEventListener<OpenCardReaderEvent> openCardReaderListener = new SyncEventListener<OpenCardReaderEvent>();

            TradeShowMsg msgType = TradeShowMsg.NO_MSG;
            String showmsg = null;
            String showTitle = null;

            // Display options come from setStartParameter. If several display keys are set, the
            // one iterated last decides msgType.
            Iterator<Integer> it = dataMap.keySet().iterator();
            while (it.hasNext()) {
                Integer key = it.next();

                // Comparing these Integer objects by identity holds because autoboxing takes
                // values 1 to 3 from the Integer cache, so the stored keys and the constants are
                // the same objects.
                if (key == APPOINT || key == CUSTOM_MSG) {
                    showmsg = (String) dataMap.get(key);
                    if (showmsg.equals("1")) {
                        showmsg = "";
                    } else if (showmsg.equals("2")) {
                        showmsg = "";
                    } else if (showmsg.equals("3")) {
                        showmsg = "";
                    }
                    msgType = TradeShowMsg.DEFAULT_MSG;
                } else if (key == CUSTOM_FULL) {
                    showTitle = (String) dataMap.get(key);
                    msgType = TradeShowMsg.FULLSCREEN_MSG;
                }
            }
            // Trade parameters are copied out before dataMap.clear(), so each startCSwiper call
            // needs its own setStartParameter calls. The clear also drops the display options for
            // the next session.
            tradeType98583 = (Integer) dataMap.get(TRADE_TYPE_8583);
            tradeTypeCUS = (Integer) dataMap.get(TRADE_TYPE_CUSTOM);
            forceOnline = (Boolean) dataMap.get(ONLINE_FLAG);
            dataMap.clear();

            try {
                //卡读取器打开
                cardReader.openCardReader(moduleTypes, TIMEOUT,
                        TimeUnit.SECONDS, msgType, showmsg, amountInput, showTitle,
                        openCardReaderListener);

                // Blocks this worker until the reader reports an event. stopCSwiper interrupts the
                // thread, which ends the wait with InterruptedException and leads to onInterrupted
                // below.
                openCardReaderListener.awaitSignal();//没有刷卡，会在这里等待
            } catch (Exception e) {
                // The read is cancelled before the exception is classified, so timeout,
                // interruption and any other failure all cancel the reader first.
                cardReader.cancelCardRead();
                //如果等待的过程中发生了超时异常，会走到这个地方。
                if (e instanceof ProcessTimeoutException) {
                    handler.post(onTimeout);
                    synchronized (isEmvProcessing) {
                        isEmvProcessing = false;
                    }
                    return;
                }
                if (e instanceof InterruptedException) {
                    handler.post(onInterrupted);
                    synchronized (isEmvProcessing) {
                        isEmvProcessing = false;
                    }
                    return;
                }
                // Any other exception while opening or waiting is reported as a failure to open
                // the reader.
                errorMsg = "打开读卡器失败!";
                handler.post(onError);
                synchronized (isEmvProcessing) {
                    isEmvProcessing = false;
                }
                return;
            }

            // A null event, or an event carrying a non-timeout exception, falls through to the
            // error after this block.
            if (openCardReaderListener.event != null) {
                if (openCardReaderListener.event.getException() != null) {
                    if (openCardReaderListener.event.getException() instanceof ProcessTimeoutException) {
                        handler.post(onTimeout);
                        synchronized (isEmvProcessing) {
                            isEmvProcessing = false;
                        }
                        return;
                    }
                } else {
                    ModuleType[] types = openCardReaderListener.event.getOpenedCardReaders();
                    // A user cancel and an event that names no opened reader are both reported as
                    // an interruption rather than an error.
                    if (openCardReaderListener.event.isUserCanceled()
                            || types == null || types.length <= 0) {
                        //用户主动取消操作
                        handler.post(onInterrupted);
                        synchronized (isEmvProcessing) {
                            isEmvProcessing = false;
                        }
                        return;
                    }
                    // Only a successful event continues; an unsuccessful one without an exception
                    // also falls through to the final error.
                    if (openCardReaderListener.event.isSuccess()) {
                        handler.post(onCardSwipeDetected);

                        // Only the first opened reader type is used when several are reported.
                        switch (types[0]) {
                            case COMMON_SWIPER:
                                //刷卡器刷卡获取卡信息
                                Swiper swiper = (Swiper) device.getStandardModule(ModuleType.COMMON_SWIPER);
                                ReadSwiperResult ret;
                                try {
                                    ret = swiper.readTrack(new SwiperReadModel[]{
                                                    SwiperReadModel.READ_FIRST_TRACK,
                                                    SwiperReadModel.READ_SECOND_TRACK,
                                                    SwiperReadModel.READ_THIRD_TRACK},
                                            new byte[]{0x00, 0x00, 0x00, -1, -1, -1, -1, -1, 0x00, 0x00});
                                } catch (Exception e) {
                                    // A failed track read ends the session before state changes to
                                    // DECODING.
                                    if (e instanceof ProcessTimeoutException) {
                                        handler.post(onTimeout);
                                    } else {
                                        errorMsg = "";
                                        handler.post(onError);
                                    }
                                    synchronized (isEmvProcessing) {
                                        isEmvProcessing = false;
                                    }
                                    return;
                                }
                                // DECODING is entered and announced only after the tracks were
                                // read without an exception.
                                cSwiperState = CSwiperControllerState.STATE_DECODING;
                                handler.post(onDecodingStart);
                                if (ret.getResultCode() == SwipRespCode.SUCCESS) {
                                    cardData = new CardData();
                                    // The KSN is stored as the text "null" when the reader returns
                                    // none, so onDecodeCompleted always has a string to pass.
                                    cardData.setKsn(((ret.getKsn() == null) ? "null" : ISOUtils.hexString(ret.getKsn())));
                                    cardData.setSecondThirdTrackData(ISOUtils.hexString(ret.getSecondThirdTrackData()));
                                    cardData.setFirstTrackData((ret.getFirstTrackData() != null) ? ISOUtils.hexString(ret.getFirstTrackData()) : "");
                                    cardData.setTrack1Length(ret.getFistTrackLen());
                                    cardData.setTrack2Length(ret.getSecondTrackLen());
                                    cardData.setTrack3Length(ret.getThirdTrackLen());
                                    cardData.setRandomNumber(ISOUtils.hexString(ret.getRandom()));
                                    cardData.setMaskedPAN(ret.getPan());
                                    // The reader's validity date goes into cardData, while the
                                    // separate expiry date and service code go to the fields read
                                    // by getSwipeCardExtendData.
                                    cardData.setExpiryDate(ret.getValidateDate());
                                    serviceCode = ret.getServiceCode();
                                    expiryDate = ret.getExpiryDate();

                                    // The decode callback is posted before the busy flag is
                                    // cleared, so a cancel issued from that callback finds the
                                    // flag already false by the time it runs on the main thread,
                                    // provided this worker has reached the next line.
                                    handler.post(onDecodeCompleted);
                                    //解码完成了
                                    synchronized (isEmvProcessing) {
                                        isEmvProcessing = false;
                                    }
                                } else {
                                    // A non-success result code is reported as DECODE_SWIPE_FAIL
                                    // through onDecodeError, which reads decodeResult when it
                                    // runs.
                                    decodeResult = DecodeResult.DECODE_SWIPE_FAIL;
                                    CSwiperController.this.handler.post(onDecodeError);
                                    synchronized (isEmvProcessing) {
                                        isEmvProcessing = false;
                                    }
                                    return;
                                }
                                break;
                            case COMMON_ICCARD:
                                // The IC branch leaves isEmvProcessing set. The EMV listener
                                // clears it later from its fallback, error or finish callback.
                                isICcardTrade = true;
                                com.newland.me.module.emv.e emvModle = (com.newland.me.module.emv.e) device.getStandardModule(ModuleType.COMMON_EMV);
                                // The listener forwards application selection, online requests,
                                // fallback and the final result to emvListener. It stores the
                                // controller that comes with application selection so that
                                // selectAid can use it; PIN-entry and transfer-confirm requests
                                // are not forwarded.
                                controller = emvModle.getEmvTransController(new com.newland.mtype.module.common.emv.EmvControllerListener() {
                                    @Override
                                    public void onRequestSelectApplication(EmvTransController controller, EmvTransInfo emvInfo) throws Exception {
                                        CSwiperController.this.controller = controller;
                                        emvListener.onRequestSelectApplication(controller, emvInfo);
                                    }

                                    @Override
                                    public void onRequestPinEntry(EmvTransController controller, EmvTransInfo emvInfo) throws Exception {
                                    }

                                    @Override
                                    public void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo emvInfo) throws Exception {
                                    }

                                    @Override
                                    public void onRequestOnline(EmvTransController controller, EmvTransInfo emvInfo) throws Exception {
                                        if (emvListener != null) {
                                            emvListener.onRequestOnline(emvInfo);
                                        }
                                    }

                                    @Override
                                    public void onFallback(EmvTransInfo emvInfo) throws Exception {
                                        if (emvListener != null) {
                                            emvListener.onFallback(emvInfo);
                                        }

                                        synchronized (isEmvProcessing) {
                                            isEmvProcessing = false;
                                        }
                                    }

                                    @Override
                                    public void onError(EmvTransController controller, Exception exception) {
                                        // onError is posted only for a non-null exception, but the
                                        // busy flag is cleared in both cases.
                                        if (exception != null) {
                                            exception.printStackTrace();
                                            errorMsg = exception.getMessage();
                                            handler.post(onError);
                                        }

                                        synchronized (isEmvProcessing) {
                                            isEmvProcessing = false;
                                        }
                                    }

                                    @Override
                                    public void onEmvFinished(boolean arg0, EmvTransInfo emvInfo) throws Exception {
                                        if (listener != null) {
                                            emvListener.onEmvFinished(arg0, emvInfo);
                                        }

                                        synchronized (isEmvProcessing) {
                                            isEmvProcessing = false;
                                        }
                                    }
                                });

                                // The start parameters are checked after the controller is created
                                // but before startEmv, so a missing setStartParameter call ends
                                // the session with onError and no transaction starts.
                                if (tradeType98583 == null || tradeTypeCUS == null
                                        || forceOnline == null) {
                                    errorMsg = "";
                                    handler.post(onError);
                                    synchronized (isEmvProcessing) {
                                        isEmvProcessing = false;
                                    }
                                    return;
                                }
                                // Starts the EMV flow; the remaining steps arrive on the listener
                                // above.
                                controller.startEmv(tradeType98583, tradeTypeCUS, amountInput, forceOnline);
                                break;
                            // Any reader type other than the magnetic swiper and the IC card is
                            // rejected with onError.
                            default:
                                errorMsg = "不支持的刷卡类型!";
                                handler.post(onError);

                                synchronized (isEmvProcessing) {
                                    isEmvProcessing = false;
                                }
                                break;
                        }
                        // Every handled reader type returns here, so the error below is reached
                        // only when no usable event arrived.
                        return;
                    }
                }
            }
            errorMsg = "打开读卡器失败!";
            handler.post(onError);
            synchronized (isEmvProcessing) {
                isEmvProcessing = false;
            }
        } else {
            errorMsg = "开启读卡器失败!";
            handler.post(onError);
            synchronized (isEmvProcessing) {
                isEmvProcessing = false;
            }
        }
    }

    /**
     * Builds a tag-request body by converting each tag with ISOUtils.intToBytes and joining the
     * results in set iteration order. The catch exists because OutputStream.write(byte[]) declares
     * IOException; it rethrows as the runtime DeviceRTException.
     */
    private static byte[] tagsToBytes(Set<Integer> tags) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Iterator<Integer> it = tags.iterator();
        while (it.hasNext()) {
            byte[] tlvData = ISOUtils.intToBytes(it.next(), true);
            try {
                bos.write(tlvData);
            } catch (IOException e) {
                throw new DeviceRTException(-100, "init trans context required tag failed!");
            }
        }

        return bos.toByteArray();
    }

    /**
     * 处理OTA升级进度：负数为升级阶段，0~100为进度百分比，其余为错误码
     */
    private void updateProgressBar(final int progress, final int currentPart, final int partsTotal, final boolean error, final boolean errorType) {
        // 129 and 133 report an error and stop the update; -7 and -4 also report an error and
        // stop. -6 reports completion and stops, and -5, -3, -2 and -1 are ignored. Values 0 to
        // 100 report a percentage with the part counters, and anything else reports an error
        // without stopping. For example, 57 calls onOTAProgress(57, part, total), and 150 calls
        // onOTAError(150) and leaves the update running.
        if (progress == 129 || progress == 133) {
            updateInOTAListener.onOTAError(progress);
            stopOTAUpdate();
            return;
        }
        switch (progress) {
            case -7:
            case -4:
                updateInOTAListener.onOTAError(progress);
                stopOTAUpdate();
                break;
            case -6:
                updateInOTAListener.onOTACompleted();
                stopOTAUpdate();
                break;
            case -5:
            case -3:
            case -2:
            case -1:
                break;
            default:
                if (progress > -1 && progress < 101) {
                    updateInOTAListener.onOTAProgress(progress, currentPart, partsTotal);
                } else {
                    updateInOTAListener.onOTAError(progress);
                }
                break;
        }
    }

    /**
     * 更新应用和固件
     */
    public UpdateAppOrFirmwareResult UpdateAppOrFirmware(UpdateAppState state, byte[] packageData, int dataLen, int timeout) {
        // Passes one application or firmware update step straight to the device-manager module;
        // the caller supplies the state, the data, its length and the timeout.
        doConnect();
        Device device = deviceManager.getDevice();
        DeviceManager deviceManager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
        return deviceManager.UpdateAppOrFirmware(state, packageData, dataLen, timeout);
    }

    /**
     * MT100上电
     */
    public void active(int timeOut, LvXinCallBackInteface lvXinInterface) throws UnsupportedEncodingException {
        // Powers on through the device manager and reports through the callback instead of
        // throwing. Success passes the result and its length from ISOUtils.intToBytes, and a null
        // result still counts as success with a null length. Failures pass false with a message,
        // and native code "01" gets a message of its own. The finally block clears isEmvProcessing
        // on every outcome.
        try {
            doConnect();
            Device device = deviceManager.getDevice();
            DeviceManager deviceManager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
            byte[] result = deviceManager.MT100PowerOn(timeOut);
            if (result != null) {
                logger.debug("上电成功 true 并且结果不为空");
                lvXinInterface.callBack(true, result, ISOUtils.intToBytes(result.length, true));
            } else {
                logger.debug("上电成功 true 并且结果为null ");
                lvXinInterface.callBack(true, result, null);

            }
        } catch (Exception e) {
            logger.debug("上电异常结果为false");
            e.printStackTrace();
            if (e instanceof DeviceInvokeException) {
                logger.debug("DeviceInvokeException");
                DeviceInvokeException ex = (DeviceInvokeException) e;
                String natuveCode = ex.getNativeCode();
                logger.debug("natuveCode" + natuveCode);
                if (natuveCode.equals("01")) {
                    lvXinInterface.callBack(false, "上电异常,指令不支持".getBytes(""), new byte[]{});
                } else {
                    lvXinInterface.callBack(false, "".getBytes(""), new byte[]{});
                }


            } else {
                lvXinInterface.callBack(false, "".getBytes(""), new byte[]{});
            }
        } finally {
            synchronized (isEmvProcessing) {
                isEmvProcessing = false;
            }

        }
    }

    /**
     * 添加一个ＡＩＤ到设备中
     */
    public void addAID(AIDConfig aidConfig) throws Exception {
        // doConnect runs here and again inside getEmvModule; the AID is then added to the newly
        // initialized EMV module.
        doConnect();
        EmvModule emvModule = getEmvModule();
        emvModule.addAID(aidConfig);
    }

    /**
     * 添加一个ＣＡ公钥
     */
    public void addCAPublicKey(byte[] rID, CAPublicKey caPublicKey) throws Exception {
        // Adds the key under the given RID on the EMV module, reinitialized by getEmvModule.
        doConnect();
        EmvModule emvModule = getEmvModule();
        emvModule.addCAPublicKey(rID, caPublicKey);

    }

    /**
     * 添加特殊卡
     */
    public void addSpecialCards(List<AidEntry> aidEntryList) throws UnsupportedEncodingException {
        // Builds the value for tag 0xDF17. Each entry is the AID length from ISOUtils.intToBytes,
        // the AID bytes decoded from hex, the name length and the name bytes. The entries are
        // joined in list order and prefixed with flag byte 0x01; removeSpecialCards builds the
        // same layout with 0x00.
        tagandvaluelists.clear();
        List<byte[]> packAidEntry = new ArrayList<byte[]>();
        for (AidEntry aid : aidEntryList) {
            logger.debug("" + aid.getAid() + "aidlen===" + aid.getAidLen() + "aidnamelen===" + aid.getAidNamelen() + "aidname" + aid.getAidName());
            byte[] aidlen = ISOUtils.intToBytes(aid.getAidLen(), true);
            byte[] aidvalue = ISOUtils.hex2byte(aid.getAid());
            byte[] aidNamelen = ISOUtils.intToBytes(aid.getAidNamelen(), true);
            byte[] packageName = aid.getAidName().getBytes("");
            // 依次拼接：aid长度、aid、名称长度、名称
            byte[] pack = new byte[aidlen.length + aidvalue.length + aidNamelen.length + packageName.length];
            int offset = 0;
            System.arraycopy(aidlen, 0, pack, offset, aidlen.length);
            offset += aidlen.length;
            System.arraycopy(aidvalue, 0, pack, offset, aidvalue.length);
            offset += aidvalue.length;
            System.arraycopy(aidNamelen, 0, pack, offset, aidNamelen.length);
            offset += aidNamelen.length;
            System.arraycopy(packageName, 0, pack, offset, packageName.length);
            packAidEntry.add(pack);
        }
        // Two passes: the first sums the entry lengths so the joined buffer is allocated once, and
        // the second copies each entry at its running offset.
        int lens = 0;

        for (byte[] newD : packAidEntry) {
            lens += newD.length;
        }

        byte[] newDatas = new byte[lens];
        int lenc = 0;
        // 分别拷贝每一条数据
        for (int i = 0; i < packAidEntry.size(); i++) {
            System.arraycopy(packAidEntry.get(i), 0, newDatas, lenc,
                    packAidEntry.get(i).length);
            lenc += packAidEntry.get(i).length;
        }
        logger.debug("totalLen================" + lens);

        // One extra leading byte holds the flag 0x01, the only difference from the
        // removeSpecialCards message.
        byte[] finaldata = new byte[lens + 1];
        byte[] flag = new byte[]{0x01};
        System.arraycopy(flag, 0, finaldata, 0, flag.length);
        System.arraycopy(newDatas, 0, finaldata, flag.length, newDatas.length);
        logger.debug("finaldata=========================" + Dump.getHexDump(finaldata));

        // The shared map was cleared at the start, so only this tag is sent.
        tagandvaluelists.put(0xDF17, finaldata);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * 从ｉｎｐｕｔＳｔｒｅａｍ中解析profile
     * （文件内容以标记开头，以标记结尾，标记如：文件存放主目录标记："MAIN_START"、"MAIN_END"子文件存放标记:"AID_START"、"AID_END"）
     */
    public List<ProfileItem> analyProfile(InputStream is, String profileName) throws Exception {
        // Parses a profile stream whose first line must start with MAIN_START and name the profile
        // in parentheses; a different name throws. Each AID_START section becomes one ProfileItem,
        // with the text in its first parentheses as the name and the text after them as the
        // content. The reader and the stream are closed after the last line.
        List<ProfileItem> profileItemList = new ArrayList<ProfileItem>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, ""));
        String line;
        String tempLine = reader.readLine();
        if (!tempLine.trim().startsWith("MAIN_START")) {
            throw new Exception("配置文件格式不对，第一行不是MAIN_START开头");
        }

        while ((line = tempLine) != null) {
            // Each line gets its CRLF back, so section content keeps its line breaks. That is why
            // the offset of three after the closing parenthesis skips the parenthesis and the CRLF
            // following it.
            line = line + "\r\n";
            logger.debug("line===" + line);
            if (line.trim().startsWith("MAIN_START")) {
                logger.debug("获取文件名称");
                // A MAIN_START line without both parentheses is rejected as malformed.
                if (line.indexOf("(") > -1 && line.indexOf(")") > -1) {
                    String filename = line.substring(line.indexOf("(") + 1, line.indexOf(")"));
                    logger.debug("proFileName====" + filename);
                    if (!filename.equals(profileName)) {
                        throw new Exception("文件名不一致");
                    }

                } else {
                    logger.error("文件格式不对");
                    throw new Exception("文件格式不对");
                }
            }
            if (line.trim().startsWith("AID_START")) {
                logger.debug("开始读取子文件");
                StringBuffer sb = new StringBuffer();
                while (!line.trim().startsWith("")) {
                    logger.debug("子文件内容为：" + line);
                    sb.append(line);
                    line = reader.readLine() + "\r\n";
                    if (line == null) {
                        throw new Exception("");
                    }

                }
                // For a section whose first line is AID_START(A000) followed by more lines,
                // subContent is A000 and subInfo starts at the next line, three characters past
                // the closing parenthesis.
                String subContent = sb.substring(sb.indexOf("(") + 1, sb.indexOf(")"));
                String subInfo = sb.substring(sb.indexOf(")") + 3);
                profileItemList.add(new ProfileItem(subContent, subInfo));
            } else {
                logger.debug("不是子文件头");
            }

            tempLine = reader.readLine();
        }
        reader.close();
        is.close();
        return profileItemList;
    }

    /**
     * Same parsing as the stream overload, but it opens the file at filePath itself.
     * writeProfile(String, FileType) calls it with the file's base name as the expected profile
     * name.
     */
    public List<ProfileItem> analyProfile(String filePath, String profileName) throws Exception {
        List<ProfileItem> profileItemList = new ArrayList<ProfileItem>();
        InputStream is = new FileInputStream(new File(filePath));
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, ""));
        String line;
        String tempLine = reader.readLine();
        if (!tempLine.trim().startsWith("MAIN_START")) {
            throw new Exception("配置文件格式不对，第一行不是MAIN_START开头");
        }

        while ((line = tempLine) != null) {
            line = line + "\r\n";
            logger.debug("line===" + line);
            if (line.trim().startsWith("MAIN_START")) {
                logger.debug("获取文件名称");
                if (line.indexOf("(") > -1 && line.indexOf(")") > -1) {
                    String filename = line.substring(line.indexOf("(") + 1, line.indexOf(")"));
                    logger.debug("proFileName====" + filename);
                    if (!filename.equals(profileName)) {
                        throw new Exception("文件名不一致");
                    }

                } else {
                    logger.error("文件格式不对");
                    throw new Exception("文件格式不对");
                }
            }
            if (line.trim().startsWith("AID_START")) {
                logger.debug("开始读取子文件");
                StringBuffer sb = new StringBuffer();
                while (!line.trim().startsWith("")) {
                    logger.debug("子文件内容为：" + line);
                    sb.append(line);
                    line = reader.readLine() + "\r\n";
                    if (line == null) {
                        throw new Exception("");
                    }

                }
                String subContent = sb.substring(sb.indexOf("(") + 1, sb.indexOf(")"));
                String subInfo = sb.substring(sb.indexOf(")") + 3);
                profileItemList.add(new ProfileItem(subContent, subInfo));
            } else {
                logger.debug("不是子文件头");
            }

            tempLine = reader.readLine();
        }
        reader.close();
        is.close();
        return profileItemList;
    }

    /**
     * 1935指令交互
     */
    public byte[] call1935(byte[] bs) {
        // Passes the command bytes to the security module and returns its reply unchanged.
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        return securityModule.call1935(bs);
    }

    /**
     * 取消当前操作
     */
    public boolean cancel() {
        // Refuses while a card or EMV session has the busy flag set, returning false without
        // touching the device. Otherwise it resets the device, clears the flag and returns true.
        if ((Boolean) isEmvProcessing) {
            return false;
        }
        reset();
        synchronized (isEmvProcessing) {
            isEmvProcessing = false;
        }
        return true;
    }

    /**
     * 取消操作
     */
    public void cancelCardRead() {
        // Cancels the card-reader operation on the device only. stopCSwiper is the call that also
        // interrupts the swipe worker and resets state.
        doConnect();
        Device device = deviceManager.getDevice();
        CardReader cardReader = (CardReader) device.getStandardModule(ModuleType.COMMON_CARDREADER);
        cardReader.cancelCardRead();
    }

    /**
     * 取消ＥＭＶ
     *
     * @param online
     */
    public void cancelEmv(boolean online) {
        // Needs the controller kept from an earlier IC-card transaction; without one it posts
        // onError and returns.
        doConnect();
        if (controller == null) {
            errorMsg = "EmvTransController is null!";
            handler.post(onError);
            return;
        }
        controller.cancelEmv(online);
    }

    /**
     * 取消密码输入
     */
    public void cancelPininput() {
        // Cancels PIN entry on the device's PIN module; thread and state fields are left as they
        // are.
        doConnect();
        Device device = deviceManager.getDevice();
        PinInput pinInput = (PinInput) device.getStandardModule(ModuleType.COMMON_PININPUT);
        pinInput.cancelPinInput();
    }

    /**
     * 修改设备的蓝牙名称
     */
    public void changeBTName(String btName) {
        // Renames the device's Bluetooth name through the security module.
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        securityModule.changeBTName(btName);
    }

    /**
     * 修改ota模式
     */
    public void changeOTAMode(byte btPower) {
        // Turns off reconnection in the link helper before switching the device's mode. Unlike
        // most calls here, it skips the doConnect check.
        btLinkerUtils.setNoReconnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        securityModule.changeOTAMode(btPower);
    }

    /**
     * 清除所有AID
     */
    public void clearAllAID() throws Exception {
        // Removes every AID from the reinitialized EMV module.
        doConnect();
        EmvModule emvModule = getEmvModule();
        emvModule.clearAllAID();
    }

    /**
     * 清除某rid下所有ＣＡ公钥
     */
    public void clearAllCAPublicKey(byte[] rID) throws Exception {
        // Removes every CA public key filed under the given RID.
        doConnect();
        EmvModule emvModule = getEmvModule();
        emvModule.clearAllCAPublicKey(rID);
    }

    /**
     * 清除本地消费记录
     */
    public void clearLocalConsumeRecords() {
        // Writes tag 0xDF11 with a null value; fetchLocalConsumeRecords reads records through the
        // same tag.
        tagandvaluelists.clear();
        tagandvaluelists.put(0xDF11, null);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * 清除睡眠数据
     */
    public void clearSleepRecords() {
        // Sends a bare tag list through the write path: tagsToBytes output goes to sendSetTLVData
        // with the write flag instead of a packed TLV message.
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(0xDF09);
        sendSetTLVData(tagsToBytes(tags), setTlvflag);
    }

    /**
     * 清除运动数据
     */
    public void clearSportRecords() {
        // Same bare-tag write as clearSleepRecords, for tag 0xDF07.
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(0xDF07);
        sendSetTLVData(tagsToBytes(tags), setTlvflag);
    }

    /**
     * Writes every given tag with the zero byte clearBytes, all packed into one TLV message; the
     * shared map is not used.
     */
    public void clearTLVtagsValue(Set<Integer> datas) {
        TLVPackage tlv = ISOUtils.newTlvPackage();
        Iterator<Integer> it = datas.iterator();
        while (it.hasNext()) {
            Integer key = it.next();
            tlv.append(key, clearBytes);
        }
        sendSetTLVData(tlv.pack(), setTlvflag);
    }

    /**
     * 关闭串口
     */
    public void closeSerialport(boolean flag) {
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        securityModule.closeSerialport(flag);
    }

    /**
     * 卡交互
     */
    public byte[] communication(ICCardSlot cardBoltType, byte[] apduCmd) {
        // Sends an APDU to a CPU card in the given slot and returns its response, waiting up to 3
        // seconds.
        doConnect();
        Device device = deviceManager.getDevice();
        ICCardModule iCCardModule = (ICCardModule) device.getStandardModule(ModuleType.COMMON_ICCARD);
        return iCCardModule.call(cardBoltType, ICCardType.CPUCARD, apduCmd, 3L, TimeUnit.SECONDS);
    }

    /**
     * 卡交互权限
     */
    public void communicationAuthority(String slotType, String cardType, String authorityType) {
        // Passes the slot, card and authority strings to the IC-card module unchanged.
        doConnect();
        Device device = deviceManager.getDevice();
        ICCardModule iCCardModule = (ICCardModule) device.getStandardModule(ModuleType.COMMON_ICCARD);
        iCCardModule.authority(slotType, cardType, authorityType);

    }

    /**
     * 利用蓝牙BLE方式进行连接。
     */
    public void connectBLEBlueTooth(final BluetoothConnectListener statusListener) {
        // Stores the caller's listener, then initializes the shared manager with the BLE address,
        // the driver class name and a close listener that only logs. It connects and forwards each
        // connection result unchanged. Any exception sends handler message 0, which reports a
        // failed connection to the same listener on the main thread.
        this.statusListener = statusListener;
        if (btaddr == null) {
            errorMsg = "请先设置蓝牙地址";
            handler.post(onError);
        }

        try {
            deviceManager.init(context, ME3X_DRIVER_NAME, new BlueToothBLEConnParams(btaddr), new ConnectionCloseListener());
            deviceManager.connect(new BluetoothConnectListener() {
                @Override
                public void isConnected(boolean isConnected, int flag) {
                    if (statusListener != null) {
                        statusListener.isConnected(isConnected, flag);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 循环自检交互
     */
    public byte[] cycleTest(byte[] cmd) {
        // Unlike most device calls here, it checks for a device itself and returns null after
        // posting onError.
        Device device = deviceManager.getDevice();
        if (device == null) {
            errorMsg = "";
            handler.post(onError);
            return null;
        }

        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        return securityModule.cycleTest(cmd);
    }

    /**
     * 断电
     */
    public void deactive() {
        // Powers the card off and then clears the busy flag. An exception from the power-off
        // leaves the flag unchanged, because there is no finally block here.
        doConnect();
        Device device = deviceManager.getDevice();
        DeviceManager deviceManager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
        deviceManager.MT100PowerOff();
        synchronized (isEmvProcessing) {
            isEmvProcessing = false;
        }
    }

    /**
     * 删除某ＡＩＤ
     */
    public void deleteAID(byte[] aid) throws Exception {
        // Deletes one AID from the reinitialized EMV module.
        doConnect();
        EmvModule emvModule = getEmvModule();
        emvModule.deleteAID(aid);

    }

    /**
     * 删除某rid下某索引的ＣＡ公钥
     */
    public void deleteCAPublicKey(byte[] rID, int keyIndex) throws Exception {
        // Deletes the CA public key with the given index under the RID.
        doConnect();
        EmvModule emvModule = getEmvModule();
        emvModule.deleteCAPublicKey(rID, keyIndex);
    }


    /**
     * 释放CSwiper
     */
    public void deleteCSwiper() {
        // Tears down through disconnect, which stops the swiper and then disconnects the shared
        // manager.
        logger.debug("=======deleteCSwiper to destroy");
        disconnect();
    }

    /**
     * 文件删除
     *
     * @param fileType
     * @param fileNames
     */
    public ProFileResult deleteProfile(FileType fileType, List<FileDataEntry> fileNames) throws Exception {
        // Deletes device files of the given type; a null or empty name list sends null name data.
        // Each name is sent as a two-byte length from int2Bytes followed by its bytes, so a
        // 12-character name gives 0x00 0x12 and then its bytes. The entries are joined in list
        // order. Raw reply data, when present, is unpacked into FileDataEntry objects on the
        // result.
        doConnect();
        Device device = deviceManager.getDevice();
        DeviceManager DeviceManager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
        FileOperateType fileOperateType = FileOperateType.DELETE;
        logger.debug("fileOperateType==========" + fileOperateType);

        List<byte[]> newFileNames = new ArrayList<byte[]>();

        ProFileResult result;
        if (fileNames == null || fileNames.size() == 0) {
            result = DeviceManager.operateFile(fileOperateType, fileType, null);
        } else {
            for (FileDataEntry fileDataEntry : fileNames) {
                logger.debug("fileNameLen==========" + fileDataEntry.getFileNameLen());
                byte[] fileNameLen = int2Bytes(fileDataEntry.getFileNameLen());
                logger.debug("fileNameLen==========" + ISOUtils.hexString(fileNameLen));
                byte[] fileNamebytes = fileDataEntry.getFileName().getBytes("");
                // The buffer has room for a two-byte prefix, which is what int2Bytes returns for
                // lengths of up to four digits.
                byte[] allFileDatas = new byte[2 + fileNamebytes.length];
                logger.debug("fileName==========" + ISOUtils.hexString(fileNamebytes));

                System.arraycopy(fileNameLen, 0, allFileDatas, 0, fileNameLen.length);
                System.arraycopy(fileNamebytes, 0, allFileDatas, fileNameLen.length, fileNamebytes.length);

                newFileNames.add(allFileDatas);
            }

            int lens = 0;

            // Total length first, so the joined buffer is allocated once before copying.
            for (byte[] newD : newFileNames) {
                lens += newD.length;
            }
            byte[] newDatas = new byte[lens];
            int lenc = 0;
            // 分别拷贝每一条数据
            for (int i = 0; i < newFileNames.size(); i++) {
                System.arraycopy(newFileNames.get(i), 0, newDatas, lenc,
                        newFileNames.get(i).length);
                logger.debug(" newDatas" + i + "=======" + ISOUtils.hexString(newDatas));
                lenc += newFileNames.get(i).length;
            }
            logger.debug("totalLen================" + lens);
            logger.debug("final  newDatas=====" + ISOUtils.hexString(newDatas));
            result = DeviceManager.operateFile(fileOperateType, fileType, newDatas);
        }
        logger.debug("OperateFileResult===operatetype==" + result.getFileOperateType());
        logger.debug("OperateFileResult===filetype==" + result.getFileType());
        List<FileDataEntry> newFileDatas = new ArrayList<FileDataEntry>();
        if (result != null && result.getData() != null) {
            newFileDatas = result.unpackFileData(result.getData());
            result.setFileDataEntryList(newFileDatas);
            logger.debug("OperateFileResult=====" + result.getFileDataEntryList());
        } else {
            logger.debug("文件操作返回data=====null");
        }
        return result;
    }

    /**
     * 设备分离检测
     */
    public boolean detectDeviceChange() {
        throw new UnsupportedOperationException("not support this application yet!");
    }

    /**
     * 设备绑定
     */
    public boolean deviceBinding(byte[] key32) {
        // Binds with the given key through the device manager, waiting up to DEVICEBINDING_TIMEOUT
        // seconds.
        doConnect();
        Device device = deviceManager.getDevice();
        DeviceManager deviceManager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
        return deviceManager.deviceBinding(key32, DEVICEBINDING_TIMEOUT, TimeUnit.SECONDS);
    }

    public void disconnect() {
        // Stops the swiper first and disconnects the shared manager in finally, so the disconnect
        // happens even when stopping throws.
        try {
            stopCSwiper();
        } catch (Exception e) {
            logger.info("stopCSwiper failed", e);
        } finally {
            deviceManager.disconnect();
        }
    }

    /**
     * ＥＭＶ二次授权
     *
     * @param secondIssuanceRequest
     * @throws Exception
     */
    public void doSecondIssuance(SecondIssuanceRequest secondIssuanceRequest) throws Exception {
        // Runs the second issuance on a new thread so the caller does not block. The thread needs
        // the controller kept from an IC transaction, and stopCSwiper interrupts it.
        secondIssuanceThread = new SecondIssuanceThread(secondIssuanceRequest);
        secondIssuanceThread.start();
    }

    /**
     * 有效睡眠数据标记
     */
    public byte[] effectiveSleepTaglist() {
        // Tag 0xDF5F is also the last slot accepted by getHistorySleepRecord.
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(0xDF5F);
        return onetagtobytes(sendSetTLVData(tagsToBytes(tags), getTlvflag), 0xDF5F);
    }

    /**
     * 有效运动数据标记
     */
    public byte[] effectiveSprotTaglist() {
        // Tag 0xDF3F is also the last slot accepted by getHistorySportRecord.
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(0xDF3F);
        return onetagtobytes(sendSetTLVData(tagsToBytes(tags), getTlvflag), 0xDF3F);

    }

    /**
     * 获得已经存在包信息
     */
    public List<AidEntry> fetchCardPackage() throws Exception {
        // Reads tag 0xDF17 and skips its first byte. It then walks entries of one length byte, the
        // AID, one length byte and the name. For 01 02 AA BB 03 61 62 63, aidlen is 2, the AID is
        // the hex text of AA BB and namelen is 3. The name comes from bytes 61 62 63, and sum
        // moves from 1 to 8, ending the loop. A missing tag returns null, not an empty list.
        List<AidEntry> aidlists = new ArrayList<AidEntry>();
        Set<Integer> tagSet = new HashSet<Integer>();
        tagSet.add(0xDF17);
        byte[] result = sendSetTLVData(tagsToBytes(tagSet), getTlvflag);
        byte[] datas = onetagtobytes(result, 0xDF17);

        if (datas != null) {
            logger.debug("" + Dump.getHexDump(datas));
            int sum = 1;
            while (sum < datas.length) {
                byte aidlen = datas[sum];
                byte namelen = datas[sum + aidlen + 1];
                logger.debug("aidlen====" + aidlen);
                logger.debug("nameLen====" + namelen);
                byte[] aid1 = new byte[aidlen];
                System.arraycopy(datas, sum + 1, aid1, 0, aidlen);
                String aidbyte = ISOUtils.hexString(aid1);
                logger.debug(aidbyte + "");
                byte[] package1 = new byte[namelen];
                System.arraycopy(datas, sum + 2 + aidlen, package1, 0, namelen);
                String packageName = new String(package1, "");
                logger.debug("packageName====" + packageName);
                AidEntry entry = new AidEntry(aidlen, aidbyte, namelen, packageName);
                aidlists.add(entry);
                // Advances past both length bytes, the AID and the name, which is the +2 on top of
                // the two lengths.
                sum = sum + aidlen + namelen + 2;
                logger.debug("sum====" + sum);
            }
            return aidlists;
        } else {
            logger.error("");
            return null;
        }
    }

    /**
     * 获取本地消费记录
     */
    public List<LocalConsumeRecords> fetchLocalConsumeRecords(String index) {
        // Writes tag 0xDF14 first, with the index decoded from hex or with null when the index is
        // blank. It then reads tag 0xDF11 repeatedly, unpacking each non-null value into one
        // record. The loop's only exit is a read that yields null.
        Integer tag = 0xDF14;
        if (index != null && !index.trim().equals("")) {
            tagandvaluelists.clear();
            tagandvaluelists.put(tag, ISOUtils.hex2byte(index));
            sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
        } else {
            tagandvaluelists.clear();
            tagandvaluelists.put(tag, null);
            sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
        }
        List<LocalConsumeRecords> records = new ArrayList<LocalConsumeRecords>();
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(0xDF11);
        while (true) {
            byte[] recordbyte = onetagtobytes(sendSetTLVData(tagsToBytes(tags), getTlvflag), 0xDF11);
            if (recordbyte != null) {
                logger.info("消费记录consumeRecords====" + ISOUtils.hexString(recordbyte));
                LocalConsumeRecords record = new LocalConsumeRecords();
                record.unPack(recordbyte);
                records.add(record);
            } else {
                logger.info("消费记录consumeRecords====null");
                return records;
            }
        }
    }

    /**
     * Maps a two-character native code from DeviceInvokeException to a message; unlisted codes
     * return null. unbundling passes the result to the state listener.
     */
    public String fetchNativeCode(String natuveCode) {
        if (natuveCode.equals("00")) {
            return "";
        }
        if (natuveCode.equals("01")) {
            return "指令码不支持！";
        }
        if (natuveCode.equals("02")) {
            return "";
        }
        if (natuveCode.equals("03")) {
            return "可变数据域长度错误！";
        }
        if (natuveCode.equals("04")) {
            return "";
        }
        if (natuveCode.equals("05")) {
            return "";
        }
        if (natuveCode.equals("06")) {
            return "";
        }
        if (natuveCode.equals("07")) {
            return "";
        }
        if (natuveCode.equals("13")) {
            return "";
        }
        if (natuveCode.equals("14")) {
            return "IC卡上电失败！";
        }
        if (natuveCode.equals("15")) {
            return "";
        }
        if (natuveCode.equals("16")) {
            return "";
        }
        if (natuveCode.equals("17")) {
            return "串口发送失败！";
        }
        if (natuveCode.equals("18")) {
            return "";
        }
        if (natuveCode.equals("19")) {
            return "请使用IC卡交易！";
        }
        if (natuveCode.equals("20")) {
            return "";
        }
        if (natuveCode.equals("21")) {
            return "";
        }
        if (natuveCode.equals("23")) {
            return "";
        }
        if (natuveCode.equals("41")) {
            return "";
        }
        if (natuveCode.equals("42")) {
            return "";
        }
        if (natuveCode.equals("43")) {
            return "";
        }
        return null;
    }

    /**
     * IC卡PBOC流水记录
     */
    public List<TradeDetail> fetchPbocLog() throws Exception {
        com.newland.me.module.emv.level2.e emvModule = (com.newland.me.module.emv.level2.e) getEmvModule();
        // Mirrors icTransfer's listener. It forwards selection, online requests and fallback,
        // stores the controller on online requests and errors, and answers every interceptor with
        // a fixed value instead of asking the user.
        EmvLevel2ControllerExtListener logListener = new EmvLevel2ControllerExtListener() {

            @Override
            public void onRequestTransferConfirm(EmvTransController arg0,
                                                 EmvTransInfo arg1) throws Exception {
            }

            @Override
            public void onRequestSelectApplication(EmvTransController arg0,
                                                   EmvTransInfo arg1) throws Exception {
                emvListener.onRequestSelectApplication(arg0, arg1);
            }

            @Override
            public void onRequestPinEntry(EmvTransController arg0,
                                          EmvTransInfo arg1) throws Exception {

            }

            @Override
            public void onRequestOnline(EmvTransController arg0,
                                        EmvTransInfo arg1) throws Exception {
                controller = arg0;
                if (emvListener != null) {
                    emvListener.onRequestOnline(arg1);
                }
            }

            @Override
            public void onFallback(EmvTransInfo arg0) throws Exception {
                if (emvListener != null) {
                    emvListener.onFallback(arg0);
                }

                synchronized (isEmvProcessing) {
                    isEmvProcessing = false;
                }
            }

            @Override
            public void onError(EmvTransController arg0, Exception arg1) {
                controller = arg0;
                if (arg1 != null) {
                    errorMsg = arg1.getMessage();
                    handler.post(onError);
                }

                synchronized (isEmvProcessing) {
                    isEmvProcessing = false;
                }
            }

            @Override
            public void onEmvFinished(boolean arg0, EmvTransInfo arg1) throws Exception {
                if (listener != null) {
                    emvListener.onEmvFinished(arg0, arg1);
                }

                synchronized (isEmvProcessing) {
                    isEmvProcessing = false;
                }
            }

            @Override
            public boolean isCardHolderCertConfirmInterceptor() {
                return true;
            }

            @Override
            public boolean cardHolderCertConfirm(EmvCardholderCertType arg0,
                                                 String arg1) {
                return true;
            }

            @Override
            public boolean isEcSwitchInterceptor() {
                return true;
            }

            @Override
            public int ecSwitch() {
                return 1;
            }

            @Override
            public boolean isLCDMsgInterceptor() {
                return true;
            }

            @Override
            public int lcdMsg(String LCDMsg, String issuerField, boolean needOnlinePin, int timeout) {
                return 1;
            }

            @Override
            public boolean isAccountTypeSelectInterceptor() {
                return true;
            }

            @Override
            public int accTypeSelect() {
                return 1;
            }

            @Override
            public boolean isTransferSequenceGenerateInterceptor() {
                return false;
            }

            @Override
            public int incTsc() {
                return 0;
            }
        };
        // Converts each log record. Date and time become hex text, and amounts become BigDecimal
        // values read from their hex digits, so bytes 00 00 12 34 give 1234. Country and currency
        // codes pass through ISOUtils.zeroUnPad, and the trade type is parsed as base 16, so 0x31
        // gives 49.
        List<PbocTransLog> resList = emvModule.fetchPbocLog(logListener);
        List<TradeDetail> list = new ArrayList<TradeDetail>();
        if (resList != null && resList.size() != 0) {
            for (PbocTransLog log : resList) {
                TradeDetail detail = new TradeDetail();
                detail.setTradeDate(ISOUtils.hexString(log.getTradeDate()));
                detail.setTradeTime(ISOUtils.hexString(log.getTradeTime()));
                detail.setTradeAmount(new BigDecimal(ISOUtils.hexString(log.getTradeAmount())));
                detail.setOtherAmount(new BigDecimal(ISOUtils.hexString(log.getOtherAmount())));
                detail.setCountryCode(ISOUtils.zeroUnPad(ISOUtils.hexString(log.getCountryCode())));
                detail.setCurrencyCode(ISOUtils.zeroUnPad(ISOUtils.hexString(log.getCurrencyCode())));
                byte[] b1 = log.getMerchantName();
                //去掉数据末尾的0X00
                byte[] rule = null;
                // Cuts the merchant name at its first zero byte, so 41 42 00 00 keeps 41 42. A
                // zero in the first position leaves rule null, and the whole array is then kept.
                for (int i = 0; i < b1.length; i++) {
                    if (b1[i] == 0) {
                        if (i != 0) {
                            rule = new byte[i];
                        }
                        break;
                    }
                }
                if (rule != null) {
                    System.arraycopy(b1, 0, rule, 0, rule.length);
                    b1 = rule;
                }
                detail.setMerchantName(new String(b1, "").trim());
                detail.setTradeType(Integer.parseInt(ISOUtils.hexString(log.getTradeType()), 16));
                list.add(detail);
            }
        }

        return list;

    }

    /**
     * 获得打印机状态
     */
    public PrinterStatus fetchPrinterStatus() {
        doConnect();
        Device device = deviceManager.getDevice();
        Printer printer = (Printer) device.getStandardModule(ModuleType.COMMON_PRINTER);
        return printer.getStatus();
    }

    /**
     * 获得产品分配
     */
    public byte[] fetchProdAllocation() {
        // Product allocation comes from the same device-info query used by getDeviceInfo and
        // getKSN.
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        GetDeviceInfo info = securityModule.getDeviceInfo();
        return info.getProdAllocation();
    }

    /**
     * 文件获取
     *
     * @param fileType
     */
    public ProFileResult fetchProfile(FileType fileType) {
        // Reads files of the given type. Raw reply data, when present, is unpacked into
        // FileDataEntry objects on the result; otherwise the result is returned as it came.
        doConnect();
        Device device = deviceManager.getDevice();
        DeviceManager DeviceManager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
        FileOperateType fileOperateType = FileOperateType.READ;
        logger.debug("fileOperateType==========" + fileOperateType);

        ProFileResult result = DeviceManager.operateFile(fileOperateType, fileType, null);

        List<FileDataEntry> newFileDatas = new ArrayList<FileDataEntry>();
        if (result != null && result.getData() != null) {
            newFileDatas = result.unpackFileData(result.getData());
            result.setFileDataEntryList(newFileDatas);
            logger.debug("OperateFileResult=====" + result.getFileDataEntryList());
        } else {
            logger.debug("文件操作返回data=====null");
        }
        return result;
    }

    /**
     * 获取指定ＣＡ公钥
     */
    public CAPublicKey fetchSpecifiedCAPublicKey(byte[] rID, int keyIndex) throws Exception {
        // Looks up one CA public key by RID and index on the reinitialized EMV module.
        doConnect();
        EmvModule emvModule = getEmvModule();
        return emvModule.fetchSpecifiedCAPublicKey(rID, keyIndex);

    }

    /**
     * 返回交易类型名称
     */
    public String fetchTradeType(int type) {
        String tradeTypeName = "";
        // Each listed case returns directly, so no case falls through to the next; unlisted codes
        // reach the final return.
        switch (type) {
            case 0:
                tradeTypeName = "";
                try {
                    return tradeTypeName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 1:
                tradeTypeName = "";
                try {
                    return tradeTypeName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 23:
                tradeTypeName = "";
                try {
                    return tradeTypeName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 49:
                tradeTypeName = "";
                try {
                    return tradeTypeName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 64:
                tradeTypeName = "";
                try {
                    return tradeTypeName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 96:
                tradeTypeName = "";
                try {
                    return tradeTypeName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 98:
                tradeTypeName = "";
                try {
                    return tradeTypeName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 99:
                tradeTypeName = "";
                try {
                    return tradeTypeName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
        return tradeTypeName;
    }

    /**
     * 查找手环
     */
    public void findBracelet(byte[] setLostRemind) {
        // Writes tag 0xDF74 with the caller's bytes. The shared map is cleared first, so only this
        // tag is sent.
        tagandvaluelists.clear();
        tagandvaluelists.put(0xDF74, setLostRemind);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * Scratch map shared by every TLV setter: each one clears it, puts its tags and packs it with
     * datatoTLVbyte. For that reason, those setters must not run on two threads at once.
     */
    private Map<Integer, byte[]> tagandvaluelists = new HashMap<Integer, byte[]>();

    /**
     * 余额冲正（默认参数）
     */
    public void flushBalance() {
        // Sends null to the security module, the same request that flushBalance(List) sends for a
        // null or empty list.
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        securityModule.flushBalance(null);
    }

    /**
     * 余额冲正
     *
     * @param aidlist
     * @throws Exception
     */
    public void flushBalance(List<BalanceAidEntry> aidlist) throws Exception {
        // Each entry becomes the first two bytes of ISOUtils.intToBCD(aidLen, 4, true) followed by
        // exactly aidLen bytes of the hex-decoded AID. Longer AIDs are cut to aidLen, and shorter
        // ones make arraycopy throw. The entries are joined in list order.
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        List<byte[]> packageaid = new ArrayList<byte[]>();
        if (aidlist == null || aidlist.size() == 0) {
            securityModule.flushBalance(null);
            return;
        } else {
            for (BalanceAidEntry entry : aidlist) {
                int aidlen = entry.getAidLen();
                byte[] aidLenBytes = new byte[2];
                byte[] aidLenth = ISOUtils.intToBCD(aidlen, 4, true);

                System.arraycopy(aidLenth, 0, aidLenBytes, 0, aidLenBytes.length);
                logger.debug(aidlen + "");
                logger.debug("aidLenth==" + ISOUtils.hexString(aidLenBytes));
                String aidvule = entry.getAid();
                byte[] echData = new byte[aidlen];
                byte[] aid = ISOUtils.hex2byte(aidvule);
                System.arraycopy(aid, 0, echData, 0, echData.length);
                logger.debug(aidvule + "");
                logger.debug(ISOUtils.hexString(ISOUtils.hex2byte(aidvule)) + "");
                byte[] finaldata = new byte[aidLenBytes.length + echData.length];
                System.arraycopy(aidLenBytes, 0, finaldata, 0, aidLenBytes.length);
                System.arraycopy(echData, 0, finaldata, aidLenBytes.length, echData.length);
                logger.debug("echData byte==" + ISOUtils.hexString(finaldata));
                packageaid.add(finaldata);
            }
            int lens = 0;
            for (byte[] newD : packageaid) {
                lens += newD.length;
            }

            byte[] newDatas = new byte[lens];
            int lenc = 0;
            // 分别拷贝每一条数据
            for (int i = 0; i < packageaid.size(); i++) {
                System.arraycopy(packageaid.get(i), 0, newDatas, lenc,
                        packageaid.get(i).length);
                lenc += packageaid.get(i).length;
            }
            logger.debug("totalLen================" + lens);
            logger.debug("newDatas================" + ISOUtils.hexString(newDatas));
            securityModule.flushBalance(newDatas);
        }

    }

    /**
     * 查看闹钟
     */
    public byte[] getAlarmClock(int clockTag) {
        // Reads whichever tag the caller passes, so the caller picks the alarm slot; setAlarmClock
        // writes the same way.
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(clockTag);
        return onetagtobytes(sendSetTLVData(tagsToBytes(tags), getTlvflag), clockTag);
    }

    /**
     * 获取余额提醒
     */
    public byte[] getBalanceRemind() {
        // Tag 0xDF12, the tag setBalanceRemind writes.
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(0xDF12);
        return onetagtobytes(sendSetTLVData(tagsToBytes(tags), getTlvflag), 0xDF12);
    }

    /**
     * 获得电量
     */
    public Integer getBattery() {
        // The battery reply is decoded as text and parsed as an integer, so a non-numeric reply
        // throws NumberFormatException.
        doConnect();
        Device device = deviceManager.getDevice();
        DeviceManager manager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
        byte[] battery = manager.getBatteryInfo();
        String batterystate = new String(battery);
        if (("").equals(batterystate)) {
            return 100;
        }
        return Integer.valueOf(batterystate);
    }

    /**
     * 获取BLE设备信息
     */
    public BleDeviceInfo getBleDeviceInfo() {
        // Combines the battery text, the stored address and the product id from getDeviceInfo.
        // When an address is set, it also asks the default Bluetooth adapter for the remote
        // device's name, and throws DeviceOutofLineException if Bluetooth is off.
        BleDeviceInfo bleDevice = new BleDeviceInfo();
        doConnect();
        Device device = deviceManager.getDevice();
        DeviceManager manager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
        byte[] battery = manager.getBatteryInfo();
        String batterystate = new String(battery);
        if (("").equals(batterystate)) {
            bleDevice.setPowerLevel("100");
        }
        bleDevice.setPowerLevel(batterystate);
        bleDevice.setUuid("");
        bleDevice.setMacAddress(btaddr);
        bleDevice.setType("" + getDeviceInfo().getProductId());
        if (btaddr != null) {
            BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!mBtAdapter.isEnabled()) {

                throw new DeviceOutofLineException("bluetooth is not enabled!");
            }

            BluetoothDevice mDevice = mBtAdapter.getRemoteDevice(btaddr);
            bleDevice.setDeviceName(mDevice.getName());
            bleDevice.setNickName(mDevice.getName());
        } else {
            bleDevice.setDeviceName("");
            bleDevice.setNickName("");
        }

        return bleDevice;
    }

    /**
     * CRC获取
     */
    public byte[] getCRCData() {
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        return securityModule.getCRC();
    }

    /**
     * 获取CSWIPER设备的序列号
     */
    public String getCSwiperKsn() {

        return getKSN();
    }

    /**
     * 获得当前刷卡器状态机状态
     *
     * @return
     */
    public CSwiperControllerState getCSwiperState() {
        return cSwiperState;
    }

    /**
     * 计算卡路里（四舍五入到千分位）
     */
    public int getCalorie(boolean isSport, int stepLen, int userWeight, int singleTrip, int statStartTime, int statEndTime) {
        // Rounds the helper's value to thousands by looking at the hundreds digit. For 12345, the
        // remainder is 345, the hundreds digit is 3 and the result is 12; for 12567, the digit is
        // 5 and the result is 13.
        long calorie = btLinkerUtils.getCalorie(isSport, stepLen, userWeight, singleTrip, statStartTime, statEndTime);
        int caloriedata = (int) (calorie % 1000) / 100;
        if (caloriedata > 4) {
            calorie = (int) (calorie / 1000) + 1;
        } else {
            calorie = (int) (calorie / 1000);
        }
        return (int) calorie;
    }

    /**
     * 获取卡信息
     *
     * @return
     * @throws Exception
     */
    public EmvCardInfo getCardInfo() throws Exception {
        // Reads account information from the reinitialized EMV module, passing null as the
        // argument.
        EmvModule emvModule = getEmvModule();
        return emvModule.getAccountInfo(null);
    }

    /**
     * 获得已连接的蓝牙设备
     */
    public java.util.List<BluetoothDevice> getConnectedDevices() {
        return btLinkerUtils.getConnectedDevices();
    }

    /**
     * 获得当天睡眠记录
     */
    public byte[] getCurrentSleepRecord() {
        // Today's sleep record lives in tag 0xDF40; setCurrentSleepRecord writes the zero byte to
        // the same tag.
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(0xDF40);
        return onetagtobytes(sendSetTLVData(tagsToBytes(tags), getTlvflag), 0xDF40);

    }

    /**
     * 获得当天睡眠目标数
     */
    public byte[] getCurrentSleepTarget() {
        // Tag 0xDF08, written by setCurrentSleepTarget.
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(0xDF08);
        return onetagtobytes(sendSetTLVData(tagsToBytes(tags), getTlvflag), 0xDF08);

    }

    /**
     * 获得当天运动记录
     */
    public byte[] getCurrentSportRecord() {
        // Today's sport record lives in tag 0xDF20; setCurrentSportRecord writes the zero byte to
        // the same tag.
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(0xDF20);
        return onetagtobytes(sendSetTLVData(tagsToBytes(tags), getTlvflag), 0xDF20);

    }

    /**
     * 获得当天运动目标数
     */
    public byte[] getCurrentSportTarget() {
        // Tag 0xDF06, written by setCurrentSportTarget.
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(0xDF06);
        return onetagtobytes(sendSetTLVData(tagsToBytes(tags), getTlvflag), 0xDF06);

    }

    /**
     * 获取设备信息对象
     *
     * @return
     */
    public GetDeviceInfo getDeviceInfo() {
        // Device-info query shared by getKSN, getOSVersion, fetchProdAllocation and
        // getBleDeviceInfo.
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        return securityModule.getDeviceInfo();
    }

    public String getFileName(String filePath) throws Exception {
        // Returns the last path segment without its final extension. "/sdcard/cfg/prof.v1.txt"
        // gives "prof.v1", and "a/b/" gives "b" because String.split drops trailing empty strings.
        // A path without a slash throws.
        if (filePath.contains("/")) {
            String[] filePaths = filePath.split("/");
            logger.debug("" + filePaths[filePaths.length - 1]);
            if (filePaths != null && filePaths.length > 0) {
                String filename = filePaths[filePaths.length - 1];
                if (filename.contains(".")) {
                    return filename.substring(0, filename.lastIndexOf("."));
                } else {
                    return filename;
                }

            }
        } else {
            String exceptionmsg = "提供的文件路径不是以‘/’为分隔符！";
            logger.error(exceptionmsg);
            throw new Exception(exceptionmsg);
        }
        return null;
    }

    /**
     * 查询历史睡眠记录
     */
    public byte[] getHistorySleepRecord(int lastDays) {
        // The argument is the tag itself, not a day count. The 31 tags from 0xDF41 to 0xDF5F are
        // accepted; anything else throws DeviceInvokeException.
        if (lastDays < 0xDF41 || lastDays > 0xDF5F) {
            throw new DeviceInvokeException("Unsupport tag...tags range from 0xDF41 to 0xDF5F");
        }
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(lastDays);

        return onetagtobytes(sendSetTLVData(tagsToBytes(tags), getTlvflag), lastDays);
    }

    /**
     * 查询历史运动记录
     */
    public byte[] getHistorySportRecord(int lastDays) {
        // Same rule as the sleep history: the 31 tags from 0xDF21 to 0xDF3F are accepted, and
        // anything else throws.
        if (lastDays < 0xDF21 || lastDays > 0xDF3F) {
            throw new DeviceInvokeException("Unsupport tag...tags range from 0xDF21 to 0xDF3F");
        }
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(lastDays);
        return onetagtobytes(sendSetTLVData(tagsToBytes(tags), getTlvflag), lastDays);
    }

    /**
     * Returns the KSN field of a fresh device-info query; getCSwiperKsn delegates here.
     */
    public String getKSN() {
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        GetDeviceInfo info = securityModule.getDeviceInfo();
        return info.getKsn();
    }

    /**
     * 获取系统版本信息
     */
    public String getOSVersion() {
        return getDeviceInfo().getFirmwareVersion();
    }

    /**
     * 获得个人信息
     */
    public PersonalParams getPersonalParams() {
        // Requests height, weight and sex in one read and keeps the first byte of each as an
        // unsigned value, so 0xB4 becomes 180. When the reply is null, the returned params keep
        // their defaults.
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(0xDF01);
        tags.add(0xDF02);
        tags.add(0xDF03);
        byte[] datas = sendSetTLVData(tagsToBytes(tags), getTlvflag);
        PersonalParams params = new PersonalParams();
        if (datas != null) {
            TLVPackage tlv = ISOUtils.newTlvPackage();
            tlv.unpack(datas);
            params.setHeight(tlv.getValue(0xDF01)[0] & 0xFF);
            params.setWeight(tlv.getValue(0xDF02)[0] & 0xFF);
            params.setSex(tlv.getValue(0xDF03)[0] & 0xFF);
        }
        return params;
    }

    public String getPiciNum() {
        return piciNum;
    }

    /**
     * 获取安全随机数
     */
    public byte[] getRandom() {
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        return securityModule.getSecurityRandom();

    }

    /**
     * 查看防丢器提醒参数
     */
    public byte[] getRemind() {
        // Same tag 0xDF7F that setRemind writes.
        int remindTag = 0xDF7F;
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(remindTag);
        return onetagtobytes(sendSetTLVData(tagsToBytes(tags), getTlvflag), remindTag);
    }

    /**
     * 久坐提醒
     */
    public byte[] getSittingRemind() {
        // Tag 0xDF0A, the same one setSittingRemind writes.
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(0xDF0A);
        return onetagtobytes(sendSetTLVData(tagsToBytes(tags), getTlvflag), 0xDF0A);
    }

    /**
     * 获得步长
     */
    public StepLenght getStepLenght() {
        // Walk and run lengths come from the first byte of tags 0xDF04 and 0xDF05, read unsigned;
        // setStepLenght writes the same tags.
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(0xDF04);
        tags.add(0xDF05);
        byte[] datas = sendSetTLVData(tagsToBytes(tags), getTlvflag);
        StepLenght lenght = new StepLenght();
        if (datas != null) {

            TLVPackage tlv = ISOUtils.newTlvPackage();
            tlv.unpack(datas);
            int walk = tlv.getValue(0xDF04)[0] & 0xFF;
            int run = tlv.getValue(0xDF05)[0] & 0xFF;
            lenght.setWalk(walk);
            lenght.setRun(run);
        }
        return lenght;
    }

    /**
     * 获得刷卡扩展信息（服务码、有效期）
     */
    public Map<String, Object> getSwipeCardExtendData() {
        // Hands out the service code and expiry date from the last successful swipe and clears
        // them, so a second call returns nulls until the next swipe.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(SERVICECODE, serviceCode);
        map.put(EXPIRYDATE, expiryDate);
        serviceCode = null;
        expiryDate = null;
        return map;
    }

    /**
     * 获得系统时间
     */
    public Date getSysTime() {
        doConnect();
        Device device = deviceManager.getDevice();
        DeviceManager deviceManager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
        return deviceManager.getDeviceDate();
    }

    /**
     * @param tag 功能：从设备中获取一个tlv的值
     */
    public byte[] getTLVData(int tag) {
        // Single-tag read: sends a one-tag list, then extracts that tag from the reply.
        Set<Integer> tags = new HashSet<Integer>();
        tags.add(tag);
        return onetagtobytes(sendSetTLVData(tagsToBytes(tags), getTlvflag), tag);
    }

    /**
     * 从设备中获取一组tlv的值
     */
    public Map<Integer, byte[]> getTLVtagsData(Set<Integer> tags) {
        // Reads several tags in one request and keeps a map entry for every requested tag, holding
        // whatever TLVPackage.getValue returns for it.
        Map<Integer, byte[]> map = new HashMap<Integer, byte[]>();
        byte[] datas = sendSetTLVData(tagsToBytes(tags), getTlvflag);
        TLVPackage tlv = ISOUtils.newTlvPackage();
        tlv.unpack(datas);
        Iterator<Integer> it = tags.iterator();
        while (it.hasNext()) {
            int key = it.next();
            byte[] values = tlv.getValue(key);
            map.put(key, values);
        }
        return map;
    }

    /**
     * IC卡交易
     */
    public void icTransfer(BigDecimal amount, int tradeType98, int tradeTypeCUS, boolean forceOnline) throws Exception {
        // Sets the busy flag before any device call, so cancel refuses until the listener's
        // fallback, error or finish callback clears it. An online request leaves it set.
        synchronized (isEmvProcessing) {
            isEmvProcessing = true;
        }
        doConnect();
        EmvModule emvModule = getEmvModule();
        // Application selection is forwarded only with a non-null controller. The online and error
        // callbacks store the controller so that cancelEmv, selectAid and doSecondIssuance can act
        // on this transaction.
        EmvLevel2ControllerExtListener transListener = new EmvLevel2ControllerExtListener() {

            @Override
            public void onRequestTransferConfirm(EmvTransController arg0,
                                                 EmvTransInfo arg1) throws Exception {
            }

            @Override
            public void onRequestSelectApplication(EmvTransController arg0,
                                                   EmvTransInfo arg1) throws Exception {
                if (arg0 == null) {
                    logger.debug("===icTransFer=onRequestSelectApplication=============EmvTransController is null");
                } else {
                    emvListener.onRequestSelectApplication(arg0, arg1);
                }
            }

            @Override
            public void onRequestPinEntry(EmvTransController arg0,
                                          EmvTransInfo arg1) throws Exception {

            }

            @Override
            public void onRequestOnline(EmvTransController arg0,
                                        EmvTransInfo arg1) throws Exception {
                controller = arg0;

                if (emvListener != null) {
                    emvListener.onRequestOnline(arg1);
                }
            }

            @Override
            public void onFallback(EmvTransInfo arg0) throws Exception {
                if (emvListener != null) {
                    emvListener.onFallback(arg0);
                }

                synchronized (isEmvProcessing) {
                    isEmvProcessing = false;
                }
            }

            @Override
            public void onError(EmvTransController arg0, Exception arg1) {
                controller = arg0;
                if (arg1 != null) {
                    errorMsg = arg1.getMessage();
                    handler.post(onError);
                }

                synchronized (isEmvProcessing) {
                    isEmvProcessing = false;
                }
            }

            @Override
            public void onEmvFinished(boolean arg0, EmvTransInfo arg1) throws Exception {
                if (listener != null) {
                    emvListener.onEmvFinished(arg0, arg1);
                }

                synchronized (isEmvProcessing) {
                    isEmvProcessing = false;
                }
            }

            // Interceptor answers are fixed. Cardholder certificates are accepted, the switch,
            // message and account-type prompts return 1, and transaction sequence generation is
            // not intercepted.
            @Override
            public boolean isCardHolderCertConfirmInterceptor() {
                return true;
            }

            @Override
            public boolean cardHolderCertConfirm(EmvCardholderCertType arg0,
                                                 String arg1) {
                return true;
            }

            @Override
            public boolean isEcSwitchInterceptor() {
                return true;
            }

            @Override
            public int ecSwitch() {
                return 1;
            }

            @Override
            public boolean isLCDMsgInterceptor() {
                return true;
            }

            @Override
            public int lcdMsg(String LCDMsg, String issuerField, boolean needOnlinePin, int timeout) {
                return 1;
            }

            @Override
            public boolean isAccountTypeSelectInterceptor() {
                return true;
            }

            @Override
            public int accTypeSelect() {
                return 1;
            }

            @Override
            public boolean isTransferSequenceGenerateInterceptor() {
                return false;
            }

            @Override
            public int incTsc() {
                return 0;
            }
        };
        // The controller is built from the listener above, then started with the trade types,
        // amount and online flag; progress arrives on the listener.
        EmvTransController emvTransController = emvModule.getEmvTransController(transListener);
        com.newland.me.module.emv.level2.b.a(emvTransController).a(ModuleType.COMMON_ICCARD);
        emvTransController.startEmv(tradeType98, tradeTypeCUS, amount, forceOnline);
    }

    /**
     * Initializes the extended EMV level-2 module, the same step getEmvModule repeats on each of
     * its calls.
     */
    public void initEmv() {
        doConnect();
        Device device = deviceManager.getDevice();
        EmvModule emvModle = (EmvModule) device.getExModule("EMV_LEVEL2");
        emvModle.initEmvModule(context);
    }

    /**
     * Receives EMV events forwarded by the listeners in swipCard, icTransfer and fetchPbocLog; the
     * constructor sets it.
     */
    private EmvControllerListener emvListener;
    /**
     * Threads started by doSecondIssuance and selectAid. stopCSwiper interrupts the
     * second-issuance thread.
     */
    private Thread secondIssuanceThread;
    private Thread selectAidThread;

    /**
     * 设备是否已连接
     */
    public boolean isDevicePresent() {
        // True only when the shared manager reports CONNECTED.
        return DeviceConnManager.DeviceConnState.CONNECTED
                == deviceManager.getDeviceConnState();

    }

    public void onCmd(byte[] isoHeadData,
                      int timeOut, int timeOutOfReadSW, LvXinCallBackInteface callInteface) throws Exception {
        // Sends the command through the device manager with timeOutOfReadSW. It reports through
        // the callback: data and its length on success, or false with a message for a null reply,
        // native code "01", a timeout or any other error. The finally block clears the busy flag.
        try {
            doConnect();
            Device device = deviceManager.getDevice();
            DeviceManager deviceManager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
            byte[] result = deviceManager.LvXinOnCmd(isoHeadData, timeOutOfReadSW);
            if (result != null) {
                callInteface.callBack(true, result, ISOUtils.intToBytes(result.length, true));
            } else {
                callInteface.callBack(false, "返回数据为空".getBytes(""), new byte[]{});
            }
        } catch (Exception e) {
            if (e instanceof DeviceInvokeException) {
                logger.debug("DeviceInvokeException");
                DeviceInvokeException ex = (DeviceInvokeException) e;
                String natuveCode = ex.getNativeCode();
                logger.debug("natuveCode" + natuveCode);
                if (natuveCode.equals("01")) {
                    callInteface.callBack(false, "旅信指令下发异常，指令卡不支持".getBytes(""), new byte[]{});
                } else {
                    callInteface.callBack(false, "旅信指令下发异常".getBytes(""), new byte[]{});
                }

            } else if (e instanceof ProcessTimeoutException) {
                callInteface.callBack(false, "旅信指令下发超时".getBytes(""), new byte[]{});

            } else {
                callInteface.callBack(false, "旅信指令下发异常".getBytes(""), new byte[]{});
            }
        } finally {
            synchronized (isEmvProcessing) {
                isEmvProcessing = false;
            }
        }
    }

    public void powerOff(ICCardSlot cardBoltType) {
        // Powers off a CPU card in the given slot.
        doConnect();
        Device device = deviceManager.getDevice();
        ICCardModule iCCardModule = (ICCardModule) device.getStandardModule(ModuleType.COMMON_ICCARD);
        iCCardModule.powerOff(cardBoltType, ICCardType.CPUCARD);

    }

    /**
     * 1935断电
     */
    public void powerOff1935() {
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        securityModule.powerOff1935();
    }

    /**
     * 卡上电
     */
    public byte[] powerOn(ICCardSlot iCCardSlot) {
        // Powers on a CPU card in the given slot and returns the module's reply.
        doConnect();
        Device device = deviceManager.getDevice();
        ICCardModule iCCardModule = (ICCardModule) device.getStandardModule(ModuleType.COMMON_ICCARD);
        return iCCardModule.powerOn(iCCardSlot, ICCardType.CPUCARD);
    }

    /**
     * 1935上电
     */
    public void powerOn1935() {
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        securityModule.powerOn1935();
    }

    /**
     * 打印
     */
    public void print(String strings) {
        // Initializes the printer before each print, then allows the print 60 seconds.
        doConnect();
        Device device = deviceManager.getDevice();
        Printer printer = (Printer) device.getStandardModule(ModuleType.COMMON_PRINTER);
        printer.init();
        printer.print(strings, 60, TimeUnit.SECONDS);
    }


    /**
     * 读SEL78
     */
    public byte[] readSEL78(byte[] cmd, int DL) {
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        return securityModule.readSEL78(cmd, DL);
    }

    /**
     * 移除特殊卡
     */
    public void removeSpecialCards(List<AidEntry> aidEntryList) throws UnsupportedEncodingException {
        // Same tag 0xDF17 layout as addSpecialCards, except that the leading flag byte is 0x00.
        tagandvaluelists.clear();
        List<byte[]> packAidEntry = new ArrayList<byte[]>();
        for (AidEntry aid : aidEntryList) {
            logger.debug("" + aid.getAid() + "aidlen===" + aid.getAidLen() + "aidnamelen===" + aid.getAidNamelen() + "aidname" + aid.getAidName());
            byte[] aidlen = ISOUtils.intToBytes(aid.getAidLen(), true);
            byte[] aidvalue = ISOUtils.hex2byte(aid.getAid());
            byte[] aidNamelen = ISOUtils.intToBytes(aid.getAidNamelen(), true);
            byte[] packageName = aid.getAidName().getBytes("");
            // 依次拼接：aid长度、aid、名称长度、名称
            byte[] pack = new byte[aidlen.length + aidvalue.length + aidNamelen.length + packageName.length];
            int offset = 0;
            System.arraycopy(aidlen, 0, pack, offset, aidlen.length);
            offset += aidlen.length;
            System.arraycopy(aidvalue, 0, pack, offset, aidvalue.length);
            offset += aidvalue.length;
            System.arraycopy(aidNamelen, 0, pack, offset, aidNamelen.length);
            offset += aidNamelen.length;
            System.arraycopy(packageName, 0, pack, offset, packageName.length);
            packAidEntry.add(pack);
        }
        int lens = 0;

        for (byte[] newD : packAidEntry) {
            lens += newD.length;
        }

        byte[] newDatas = new byte[lens];
        int lenc = 0;
        // 分别拷贝每一条数据
        for (int i = 0; i < packAidEntry.size(); i++) {
            System.arraycopy(packAidEntry.get(i), 0, newDatas, lenc,
                    packAidEntry.get(i).length);
            lenc += packAidEntry.get(i).length;
        }
        logger.debug("totalLen================" + lens);

        byte[] finaldata = new byte[lens + 1];
        byte[] flag = new byte[]{0x00};
        System.arraycopy(flag, 0, finaldata, 0, flag.length);
        System.arraycopy(newDatas, 0, finaldata, flag.length, newDatas.length);
        logger.debug("finaldata=========================" + Dump.getHexDump(finaldata));

        tagandvaluelists.put(0xDF17, finaldata);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * 初始化设备
     */
    public void reset() {
        // Resets the device through the device manager; cancel calls this when no session is busy.
        doConnect();
        Device device = deviceManager.getDevice();
        DeviceManager manager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
        manager.reset();
    }

    public void resetScreen() {
        // Runs stopCSwiper without the manager disconnect that disconnect adds afterwards.
        logger.debug("========resetScreen todestroy");
        doConnect();
        stopCSwiper();
    }

    /**
     * 恢复出厂设置
     */
    public void restoreFactory(RestoreType[] restoreTypes) {
        doConnect();
        Device device = deviceManager.getDevice();
        DeviceManager manager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
        manager.restoreFactory(restoreTypes);
    }

    /**
     * 选择ＡＩＤ
     */
    public void selectAid(byte[] aid) throws Exception {
        // Runs application selection on a new thread, which posts onError when no controller has
        // been kept yet.
        selectAidThread = new SelectAidThread(aid);
        selectAidThread.start();
    }

    /**
     * 底层系统自检交互
     */
    public byte[] selfCheck(byte[] cmd, byte[] key) {
        // Returns the device's self-check reply, and null on any exception.
        try {
            doConnect();
            Device device = deviceManager.getDevice();
            DeviceManager manager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
            byte[] selfCheckData = manager.selfCheck(cmd, key);
            if (selfCheckData != null) {
                return selfCheckData;
            }
            return null;
        } catch (Exception e) {
            return null;
        }


    }

    /**
     * 设置闹钟
     */
    public void setAlarmClock(int clockTag, byte[] param) {
        // Writes any caller-chosen tag with the given bytes; getAlarmClock reads it back the same
        // way.
        tagandvaluelists.clear();
        tagandvaluelists.put(clockTag, param);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * 余额不足震动提醒
     */
    public void setBalanceRemind(byte[] balRemind) {
        // Tag 0xDF12, read back by getBalanceRemind.
        tagandvaluelists.clear();
        tagandvaluelists.put(0xDF12, balRemind);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * 设置蓝牙参数
     */
    public void setBlueToothParams(byte isDebug, byte power) {
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        // Passes both bytes to the security module unchanged.
        securityModule.setBlueToothParams(isDebug, power);
    }

    /**
     * 电话来电提醒
     */
    public void setCallRemind(byte[] need) {
        // Tag 0xDF70, written with the caller's bytes through the shared map.
        tagandvaluelists.clear();
        tagandvaluelists.put(0xDF70, need);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * 设置设备连接的ＢＴＡＤＤＲ信息
     */
    public boolean setConnectParams(String[] args) {
        // Expects exactly one argument containing "btaddr:" followed by address characters. On a
        // match, the first seven characters, the length of "btaddr:", are dropped, so only the
        // address is stored. The manager is then initialized with the driver instance and a close
        // listener that posts onDeviceDisconnected.
        if (args.length != 1) {
            throw new IllegalArgumentException("params length should be 1!");
        }

        Matcher matcher = btaddrPattern
                .matcher(args[0]);
        if (matcher.find()) {
            btaddr = args[0].substring(7);
        } else {
            logger.error("illegal format:" + args[0]);
            return false;
        }

        BlueToothBLEConnParams connParams = new BlueToothBLEConnParams(btaddr);
        deviceManager.init(context, driver, connParams,
                new CatchedConnectionCloseListener());
        return true;

    }

    /**
     * 设置当前睡眠记录
     */
    public void setCurrentSleepRecord() {
        // Writes the zero byte clearBytes to tag 0xDF40, the tag getCurrentSleepRecord reads.
        tagandvaluelists.clear();
        tagandvaluelists.put(0xDF40, clearBytes);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);

    }

    /**
     * 设置当前睡眠目标数
     */
    public void setCurrentSleepTarget(byte[] parma) {
        // Tag 0xDF08, read back by getCurrentSleepTarget.
        tagandvaluelists.clear();
        tagandvaluelists.put(0xDF08, parma);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * 设置当前运动记录
     */
    public void setCurrentSportRecord() {
        // Writes the zero byte to tag 0xDF20, the tag getCurrentSportRecord reads.
        tagandvaluelists.clear();
        tagandvaluelists.put(0xDF20, clearBytes);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * 设置运动目标数
     */
    public void setCurrentSportTarget(byte[] parma) {
        // Tag 0xDF06, read back by getCurrentSportTarget.
        tagandvaluelists.clear();
        tagandvaluelists.put(0xDF06, parma);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * 设备分离检测
     */
    public void setDetectDeviceChange(boolean arg0) {
        throw new UnsupportedOperationException("not support this application yet!");
    }

    /**
     * 设置历史睡眠数据
     */
    public void setHistorySleepRecord(int lastDays) {
        // Same tag-range check as getHistorySleepRecord; the chosen slot is then written with the
        // zero byte.
        if (lastDays < 0xDF41 || lastDays > 0xDF5F) {
            throw new DeviceInvokeException("Unsupport tag...tags range from 0xDF41 to 0xDF5F");
        }
        tagandvaluelists.clear();
        tagandvaluelists.put(lastDays, clearBytes);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * 设置历史运动数据
     */
    public void setHistorySportRecord(int lastDays) {
        // Same tag-range check as getHistorySportRecord; the chosen slot is then written with the
        // zero byte.
        if (lastDays < 0xDF21 || lastDays > 0xDF3F) {
            throw new DeviceInvokeException("Unsupport tag...tags range from 0xDF21 to 0xDF3F");
        }
        tagandvaluelists.clear();
        tagandvaluelists.put(lastDays, clearBytes);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * 设置丢失提醒功能
     */
    public void setLostRemind(byte[] needLostRemind) {
        // Tag 0xDF73, written with the caller's bytes.
        tagandvaluelists.clear();
        tagandvaluelists.put(0xDF73, needLostRemind);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * 设置商户名称
     */
    public Boolean setMerchantName(String merchantName) throws Exception {
        // Sets only the merchant name in a fresh TerminalConfig and returns the EMV module's
        // result.
        TerminalConfig config = new TerminalConfig();
        config.setMerchantName(merchantName);
        EmvModule emvModule = getEmvModule();
        return emvModule.setTrmnlParams(config);
    }

    /**
     * 设置个人信息
     */
    public void setPersonalParams(PersonalParams params) {
        // Height and weight are written only when positive, and sex only when it is 0 or 1. Other
        // values leave their tag out of the message instead of sending zero.
        tagandvaluelists.clear();
        if (params.getHeight() > 0) {
            tagandvaluelists.put(0xDF01, ISOUtils.intToBytes(params.getHeight(), true));
        }
        if (params.getWeight() > 0) {
            tagandvaluelists.put(0xDF02, ISOUtils.intToBytes(params.getWeight(), true));
        }
        if (params.getSex() == 0) {
            tagandvaluelists.put(0xDF03, new byte[]{0X00});
        } else if (params.getSex() == 1) {
            tagandvaluelists.put(0xDF03, new byte[]{0X01});

        }
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);

    }

    public void setPiciNum(String piciNum) {
        this.piciNum = piciNum;
    }


    /**
     * 设置产品参数
     */
    public void setProductParams(byte type, String productId) {
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        securityModule.setProductParams(type, productId);
    }

    /**
     * 设置防丢器功能
     */
    public void setRemind(byte[] remind) {
        // Tag 0xDF7F, read back by getRemind.
        tagandvaluelists.clear();
        tagandvaluelists.put(0xDF7F, remind);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * 设置短信功能
     */
    public void setShortMsgRemind(byte[] remind) {
        // Tag 0xDF71, written with the caller's bytes.
        tagandvaluelists.clear();
        tagandvaluelists.put(0xDF71, remind);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * 久坐提醒
     */
    public void setSittingRemind(byte[] remind) {
        // Tag 0xDF0A, read back by getSittingRemind.
        tagandvaluelists.clear();
        tagandvaluelists.put(0xDF0A, remind);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);

    }

    /**
     * 设置社交提醒功能
     */
    public void setSocialRemind(byte[] remind) {
        // Tag 0xDF72, written with the caller's bytes.
        tagandvaluelists.clear();
        tagandvaluelists.put(0xDF72, remind);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * 设置启动参数
     */
    public boolean setStartParameter(int flag, Object value) {
        //CUSTOM_MSG 与 CUSTOM_FULL同一时刻只有1个会被使用，所以互相覆盖
        if ((flag == APPOINT || flag == CUSTOM_MSG || flag == CUSTOM_FULL) && !(value instanceof String)) {
            return false;
        }

        // Flags 4 and 5 need Integer values and flag 6 needs a Boolean; a wrong type returns false
        // and stores nothing.
        if ((flag == TRADE_TYPE_8583 || flag == TRADE_TYPE_CUSTOM) && !(value instanceof Integer)) {
            return false;
        }

        if (flag == ONLINE_FLAG && !(value instanceof Boolean)) {
            return false;
        }

        // Any other flag is stored with any value. swipCard reads flags 1 to 6 from the map and
        // then clears all of it.
        dataMap.put(flag, value);
        return true;

    }

    /**
     * 设置步长
     */
    public void setStepLenght(StepLenght lenght) {
        // Walk and run are written only when positive, so a zero leaves its tag out.
        tagandvaluelists.clear();
        if (lenght.getWalk() > 0) {
            tagandvaluelists.put(0xDF04, ISOUtils.intToBytes(lenght.getWalk(), true));
        }
        if (lenght.getRun() > 0) {
            tagandvaluelists.put(0xDF05, ISOUtils.intToBytes(lenght.getRun(), true));
        }
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);


    }

    /**
     * 修改系统休眠时间
     */
    public void setSysDormantTime(int flag, int minute, int second) {
        doConnect();
        Device device = deviceManager.getDevice();
        DeviceManager deviceManager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
        deviceManager.setSysDormantTime(flag, minute, second);
    }

    /**
     * 修改系统时间
     */
    public void setSysTime(Date date) {
        doConnect();
        Device device = deviceManager.getDevice();
        DeviceManager deviceManager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
        deviceManager.setDeviceDate(date);
    }

    /**
     * @param tag
     * @param value 功能：设置一个tlv值到设备
     */
    public void setTLVData(int tag, byte[] value) {
        tagandvaluelists.clear();
        tagandvaluelists.put(tag, value);
        sendSetTLVData(datatoTLVbyte(tagandvaluelists), setTlvflag);
    }

    /**
     * @param tagValues 功能：设置一组数据到设备
     */
    public void setTLVtagsData(Map<Integer, byte[]> tagValues) {
        // Packs the caller's map directly, leaving the shared scratch map untouched.
        TLVPackage tlv = ISOUtils.newTlvPackage();
        Iterator<Integer> it = tagValues.keySet().iterator();
        while (it.hasNext()) {
            int key = it.next();
            tlv.append(key, tagValues.get(key));
        }
        sendSetTLVData(tlv.pack(), setTlvflag);
    }

    /**
     * 设备关机
     */
    public void shutdownDevice(DeviceBehavior behavior) {
        doConnect();
        Device device = deviceManager.getDevice();
        DeviceManager deviceManager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
        deviceManager.shutdownDevice(behavior);
    }

    /**
     * 开启读卡
     */
    public void startCSwiper(final String amount, final ModuleType[] moduleTypes) {
        // The flag is set before the worker starts, and swipCard clears it on each of its exits.
        // The catch below clears it for exceptions other than InterruptedException.
        synchronized (isEmvProcessing) {
            isEmvProcessing = true;
        }
        // Stored in mainThread so that stopCSwiper can interrupt a worker blocked waiting for a
        // card.
        mainThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    swipCard(amount, moduleTypes);
                } catch (Exception e) {
                    if (e instanceof InterruptedException) {
                        handler.post(onInterrupted);
                        return;
                    }
                    errorMsg = "" + e.getMessage();
                    handler.post(onError);

                    synchronized (isEmvProcessing) {
                        isEmvProcessing = false;
                    }
                }
            }
        });
        mainThread.start();
    }

    /**
     * 打开密码键盘
     */
    public void startInputPin() {

        // PIN entry runs on its own thread, stored in pinInputThread, which stopCSwiper
        // interrupts.
        pinInputThread = new PinInputThread();
        pinInputThread.start();
    }

    /**
     * 结束读卡器状态机到idle状态
     * 该方法可以停止startCSwiper
     * 同时，该方法可以中止当前正在处理的数据，
     * 若没有任何操作，state = idle且没有操作
     */
    public void stopCSwiper() {
        // Interrupts and forgets the swipe, PIN and second-issuance threads, returns to IDLE and
        // clears the IC-trade flag. It then cancels and destroys the current device object when it
        // is alive, logging any failure. isEmvProcessing is left as it is.
        logger.debug("============stopCSwiper=============to destroy");
        if (mainThread != null) {
            mainThread.interrupt();
            mainThread = null;
        }

        if (pinInputThread != null) {
            pinInputThread.interrupt();
            pinInputThread = null;
        }

        if (secondIssuanceThread != null) {
            secondIssuanceThread.interrupt();
            secondIssuanceThread = null;
        }

        cSwiperState = CSwiperControllerState.STATE_IDLE;

        isICcardTrade = false;
        Device device = deviceManager.getDevice();
        if (device != null && device.isAlive()) {
            try {
                device.cancelCurrentExecute();
                device.destroy();
            } catch (Exception e) {
                logger.debug("reset command is unuseful!");
            }

        }

    }

    /**
     * 停止OTA升级
     */
    public void stopOTA() {
        // Stops the helper's OTA transfer but leaves the DFU receiver registered; stopOTAUpdate
        // also unregisters it.
        btLinkerUtils.stopOTA(context);
    }

    public void stopOTAUpdate() {
        // Called from updateProgressBar on completion and on the error codes that stop the update.
        btLinkerUtils.stopOTA(context);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mDfuUpdateReceiver);
    }

    /**
     * USKEY断电
     */
    public void uKeyPowerOff() {
        // Powers the USB key off through the security module.
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        securityModule.ukeyPowerOff();
    }

    /**
     * ukey指令数据交互
     */
    public byte[] ukeyCmdData(byte[] cmd) {
        // Sends a USB-key command and returns its reply unchanged.
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        return securityModule.ukeyCmd(cmd);
    }

    /**
     * USKEY上电
     */
    public void ukeyPowerOn() {
        // Powers the USB key on through the security module.
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        securityModule.ukeyPowerOn();
    }

    /**
     * 解除绑定
     */
    public void unbundling() {
        // Errors go to the state listener instead of being thrown. A DeviceInvokeException is
        // translated with fetchNativeCode, and anything else passes its localized message.
        doConnect();
        try {
            ICCardModule iCCardModule = getICCardModule();
            iCCardModule.unbundling();

        } catch (DeviceInvokeException e) {
            String natuveCode = e.getNativeCode();
            listener.onError(fetchNativeCode(natuveCode));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getLocalizedMessage());
        }
    }

    public void updateInOTAMode(final String mPath, String filename, final UpdateInOTAListener listener) {
        // Stores the listener before registering the receiver, so updateProgressBar holds the
        // caller's listener when the first broadcast arrives. The helper then starts the OTA with
        // the path and file name.
        updateInOTAListener = listener;
        if (context == null) {
            throw new DeviceInvokeException("context should not be null...");
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(mDfuUpdateReceiver, makeDfuUpdateIntentFilter());
        btLinkerUtils.startOTA(context, mPath, filename);
    }

    /**
     * 信息录入
     *
     * @param fileCheckCode
     * @throws Exception
     */
    public void writeProfile(InputStream is, FileType fileType, String fileCheckCode) throws Exception {
        // For SCRIPT, it deletes existing script files, parses the stream with fileCheckCode as
        // the expected profile name and writes each section under its own name. A final
        // FILEVERSION write with no data records fileCheckCode, and an empty profile only logs.
        // For TURNON, the stream itself is written under the name fileCheckCode, with its total
        // length taken from available().
        if (fileType == FileType.SCRIPT) {
            deleteProfile(FileType.SCRIPT, null);
            List<ProfileItem> profileItems = analyProfile(is, fileCheckCode);
            if (profileItems == null || profileItems.size() == 0) {
                logger.debug("该配置文件没有内容");
            } else {
                for (ProfileItem item : profileItems) {
                    doConnect();
                    DeviceManager DeviceManager = (DeviceManager) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
                    String profileName = "";
                    if (item.getName() != null) {
                        profileName = item.getName();
                    }
                    byte[] profileContent = item.getInfo().getBytes("");
                    logger.debug("子profileName=====" + profileName);
                    logger.debug("" + profileContent.length);
                    int fileTotalLen = profileContent.length;
                    logger.debug("" + fileTotalLen);
                    logger.debug("");
                    //按256字节分段传输文件
                    final int gapLen = 256;
                    // For example, 600 bytes are sent as 256 at offset 0, 256 at offset 256 and 88
                    // at offset 512. Exactly 256 bytes skip the loop and go in the single final
                    // write, and every write carries the total length.
                    int gapOrginal = fileTotalLen;
                    int offset = 0;
                    while (gapOrginal > gapLen) {
                        logger.debug("**********************:" + gapOrginal);
                        byte[] datas = new byte[gapLen];
                        System.arraycopy(profileContent, offset, datas, 0, gapLen);
                        DeviceManager.writeFile(profileName, fileType, fileTotalLen, offset, datas);
                        offset = offset + gapLen;
                        logger.debug("offset====" + offset);
                        logger.debug("fileTotalLen=========" + fileTotalLen);
                        gapOrginal = fileTotalLen - offset;
                        logger.debug("");
                    }
                    logger.debug("**********************:" + gapOrginal);
                    byte[] datas = new byte[gapOrginal];
                    System.arraycopy(profileContent, offset, datas, 0, gapOrginal);
                    logger.debug("fileTotalLen=========" + fileTotalLen);
                    DeviceManager.writeFile(profileName, fileType, fileTotalLen, offset, datas);
                    logger.debug("");
                }
                // The FILEVERSION write comes only after every section has been sent.
                doConnect();
                DeviceManager DeviceManager = (DeviceManager) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
                DeviceManager.writeFile(fileCheckCode, FileType.FILEVERSION, 0, 0, null);
            }
        } else if (fileType == FileType.TURNON) {

            doConnect();
            DeviceManager manager = (DeviceManager) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
            final String fileName = fileCheckCode;
            logger.debug("fileName=====" + fileName);
            logger.debug("" + is.available());
            int fileTotalLen = is.available();

            logger.debug("开始写开机文件...");
            final int gapLen = 256;
            int gapOrginal = fileTotalLen;
            int offset = 0;
            // Same 256-byte chunking, reading each chunk from the stream instead of copying from
            // an array.
            while (gapOrginal > gapLen) {
                byte[] datas = null;
                logger.debug("**********************:" + gapOrginal);
                datas = new byte[gapLen];
                is.read(datas);
                manager.writeFile(fileName, fileType, fileTotalLen, offset, datas);
                offset = offset + gapLen;
                logger.debug("offset====" + offset);
                logger.debug("fileTotalLen=========" + fileTotalLen);
                gapOrginal = fileTotalLen - offset;
                logger.debug("=========写开机文件中============");
            }
            logger.debug("**********************:" + gapOrginal);
            byte[] datas = new byte[gapOrginal];
            is.read(datas);
            logger.debug("fileTotalLen=========" + fileTotalLen);
            manager.writeFile(fileName, fileType, fileTotalLen, offset, datas);
            logger.debug("写开机文件完成=====================");
            is.close();
        }
    }

    /**
     * 信息录入
     *
     * @param filepath
     * @throws Exception
     */
    public void writeProfile(String filepath, FileType fileType) throws Exception {
        // Path-based version: the file must exist, and its base name from getFileName is the
        // expected profile name for SCRIPT and the file name for TURNON. Unlike the stream
        // version, an empty SCRIPT profile throws.
        File file = new File(filepath);
        if (!file.exists()) {
            logger.error("提供的文件路径不存在！！！");
            throw new Exception("提供的文件路径不存在！！！");
        }
        String filename = "";
        if (getFileName(filepath) != null) {
            filename = getFileName(filepath);
        } else {
            filename = "";
        }
        logger.debug("profileName=====" + filename);
        if (fileType == FileType.SCRIPT) {
            deleteProfile(FileType.SCRIPT, null);
            List<ProfileItem> profileItems = analyProfile(filepath, filename);
            if (profileItems == null || profileItems.size() == 0) {
                String exceptionmsg = "该配置文件没有内容";
                logger.debug(exceptionmsg);
                throw new Exception(exceptionmsg);
            } else {
                for (ProfileItem item : profileItems) {
                    doConnect();
                    DeviceManager DeviceManager = (DeviceManager) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
                    String profileName = "";
                    if (item.getName() != null) {
                        profileName = item.getName();
                    }
                    byte[] profileContent = item.getInfo().getBytes("");
                    logger.debug("子fileName=====" + profileName);
                    logger.debug("" + profileContent.length);
                    int fileTotalLen = profileContent.length;
                    logger.debug("开始写卡脚本文件...");
                    //按256字节分段传输文件
                    final int gapLen = 256;
                    // Same chunking as the stream version: full 256-byte chunks while more than
                    // 256 bytes remain, then one final write of the rest.
                    int gapOrginal = fileTotalLen;
                    int offset = 0;
                    while (gapOrginal > gapLen) {
                        logger.debug("**********************:" + gapOrginal);
                        byte[] datas = new byte[gapLen];
                        System.arraycopy(profileContent, offset, datas, 0, gapLen);
                        DeviceManager.writeFile(profileName, fileType, fileTotalLen, offset, datas);
                        offset = offset + gapLen;
                        logger.debug("offset====" + offset);
                        logger.debug("fileTotalLen=========" + fileTotalLen);
                        gapOrginal = fileTotalLen - offset;
                        logger.debug("=========写卡脚本文件中============");
                    }
                    logger.debug("**********************:" + gapOrginal);
                    byte[] datas = new byte[gapOrginal];
                    System.arraycopy(profileContent, offset, datas, 0, gapOrginal);
                    logger.debug("fileTotalLen=========" + fileTotalLen);
                    DeviceManager.writeFile(profileName, fileType, fileTotalLen, offset, datas);
                    logger.debug("写卡脚本文件完成=====================");
                }
                doConnect();
                DeviceManager DeviceManager = (DeviceManager) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
                DeviceManager.writeFile(filename, FileType.FILEVERSION, 0, 0, null);
            }
        } else if (fileType == FileType.TURNON) {
            doConnect();
            DeviceManager manager = (DeviceManager) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
            String fileName = "";
            if (getFileName(filepath) != null) {
                fileName = getFileName(filepath);
            } else {
                fileName = "";
            }
            logger.debug("fileName=====" + fileName);
            // The stream is opened here and closed after the last chunk is written.
            InputStream is = new FileInputStream(filepath);
            logger.debug("" + is.available());
            int fileTotalLen = is.available();

            logger.debug("开始写开机文件...");
            final int gapLen = 256;
            int gapOrginal = fileTotalLen;
            int offset = 0;
            while (gapOrginal > gapLen) {
                byte[] datas = null;
                logger.debug("**********************:" + gapOrginal);
                datas = new byte[gapLen];
                is.read(datas);
                manager.writeFile(fileName, fileType, fileTotalLen, offset, datas);
                offset = offset + gapLen;
                logger.debug("offset====" + offset);
                logger.debug("fileTotalLen=========" + fileTotalLen);
                gapOrginal = fileTotalLen - offset;
                logger.debug("=========写开机文件中============");
            }
            logger.debug("**********************:" + gapOrginal);
            byte[] datas = new byte[gapOrginal];
            is.read(datas);
            logger.debug("fileTotalLen=========" + fileTotalLen);
            manager.writeFile(fileName, fileType, fileTotalLen, offset, datas);
            logger.debug("写开机文件完成=====================");
            is.close();
        }
    }

    /**
     * 秘钥下载
     */
    public byte[] writeSEL78(byte[] keys) {
        doConnect();
        Device device = deviceManager.getDevice();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        return securityModule.writeSEL78(keys);
    }

    /**
     * 发送数据到设备
     */
    public void writeToDevice(byte[] cmd) {
        // Writes raw bytes through the link helper, bypassing the device manager and its modules.
        btLinkerUtils.writeToDevice(cmd);
    }

    /**
     * Result callback for active and onCmd: a success flag, the data, and the data length as
     * bytes; failures pass an empty length array.
     */
    public interface LvXinCallBackInteface {
        void callBack(boolean success, byte[] data, byte[] dataLength);
    }

    /**
     * Callbacks are posted through the main-looper handler, so they arrive on the UI thread; each
     * is skipped when no listener was given.
     */
    public interface CSwiperStateChangedListener {
        void onDeviceConnected();

        void onDeviceUnplugged();

        void onWaitingForDevice();

        void onDevicePlugged();

        void onWaitingForCardSwipe();

        void onNoDeviceDetected();

        void onTimeout();

        void onPinInputCompleted(String randomNumber, String pin, int pinLength);

        void onWaitingForPinEnter();

        void onDecodeError(DecodeResult error);

        void onError(String errorMessage);

        void onInterrupted();

        void onDecodingStart();

        void onDecodeCompleted(String reservedHead, String ksn, String trackData, int track1Length, int track2Length,
                               int track3Length, String randomNumber, String maskedPAN, String expiryDate,
                               String reservedTail);

        void onCardSwipeDetected();

        void onDeviceDisconnected();
    }

    /**
     * Controller states with numeric codes readable through getState.
     */
    public static enum CSwiperControllerState {
        STATE_IDLE(1),
        STATE_WAITING_FOR_DEVICE(2),
        STATE_RECORDING(3),
        STATE_DECODING(4);


        private int state;

        private CSwiperControllerState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    public static enum BTDeviceInnerState {
        STATE_CONNECTED, STATE_DISCONNECTED
    }

    /**
     * Decode error kinds with numeric codes; swipCard reports DECODE_SWIPE_FAIL when a track read
     * returns a non-success code.
     */
    public static enum DecodeResult {
        DECODE_SWIPE_FAIL(1), DECODE_CRC_ERROR(2), DECODE_COMM_ERROR(3),
        DECODE_UNKNOWN_ERROR(4);

        private int decode;

        private DecodeResult(int decode) {
            this.decode = decode;
        }

        public int getDecode() {
            return decode;
        }
    }

    /**
     * Result of the last swipe or PIN entry, read by onDecodeCompleted and onPinInputCompleted
     * when they run; PIN entry replaces it.
     */
    private CardData cardData;
    private CSwiperStateChangedListener listener;
    private Handler handler;

    /**
     * Workers for startCSwiper and startInputPin; stopCSwiper interrupts and nulls both.
     */
    private Thread mainThread;
    private Thread pinInputThread;
    /**
     * Read by onDecodeError when it runs, so it is set before that Runnable is posted.
     */
    private DecodeResult decodeResult;
    private BTLinkerUtils btLinkerUtils;
    /**
     * Receives the classified results from updateProgressBar; updateInOTAMode sets it.
     */
    private UpdateInOTAListener updateInOTAListener;

    /**
     * Application-level EMV callbacks fed by the wrapping EMV listeners in swipCard, icTransfer
     * and fetchPbocLog.
     */
    public interface EmvControllerListener {
        void onRequestSelectApplication(EmvTransController controller, EmvTransInfo emvInfo) throws Exception;

        void onRequestPinEntry(EmvTransInfo emvInfo) throws Exception;

        void onRequestTransferConfirm(EmvTransInfo emvInfo) throws Exception;

        void onRequestOnline(EmvTransInfo emvInfo) throws Exception;

        void onFallback(EmvTransInfo emvInfo) throws Exception;

        void onEmvFinished(boolean arg0, EmvTransInfo emvInfo) throws Exception;
    }

    /**
     * Fed by updateProgressBar from DFU broadcasts.
     */
    public static interface UpdateInOTAListener {
        public abstract void onOTACompleted();

        public abstract void onOTAError(int errorCode);

        /**
         * @param percentage 升级百分比
         * @param i          第i个分包
         * @param n          总n个分包中
         */
        public abstract void onOTAProgress(int percentage, int i, int n);
    }

    /**
     * Close listener used by connectBLEBlueTooth. It only logs, so a close on that path never
     * reaches the state listener.
     */
    private class ConnectionCloseListener implements DeviceEventListener<ConnectionCloseEvent> {
        public ConnectionCloseListener() {
        }

        @Override
        public Handler getUIHandler() {
            return null;
        }

        @Override
        public void onEvent(ConnectionCloseEvent event, Handler handle) {
            onConnectionClosed(event, handle);
        }

        public void onConnectionClosed(ConnectionCloseEvent event,
                                       Handler handler) {
            if (event.isSuccess()) {
                logger.info("设备被主动断开...");
            }

            if (event.isFailed()) {
                logger.info("");
            }
        }
    }

    /**
     * Close listener used by setConnectParams: every close event, successful or not, posts
     * onDeviceDisconnected.
     */
    private class CatchedConnectionCloseListener implements DeviceEventListener<ConnectionCloseEvent> {
        public CatchedConnectionCloseListener() {
        }

        @Override
        public Handler getUIHandler() {
            return null;
        }

        @Override
        public void onEvent(ConnectionCloseEvent event, Handler handle) {
            onConnectionClosed(event, handle);
        }

        public void onConnectionClosed(ConnectionCloseEvent event,
                                       Handler handler) {
            CSwiperController.this.handler.post(onDeviceDisconnected);
        }
    }

    /**
     * Runs pinInput on its own thread; an exception escaping it is reported as onError.
     */
    private class PinInputThread extends Thread {
        @Override
        public void run() {
            try {
                pinInput();
            } catch (Exception e) {
                errorMsg = "";
                handler.post(onError);
            }
        }
    }

    /**
     * Selects the given AID on the kept controller; a failure is reported with the exception
     * message appended.
     */
    private class SelectAidThread extends Thread {
        private byte[] aid;

        public SelectAidThread(byte[] aid) {
            this.aid = aid;
        }

        @Override
        public void run() {
            if (controller == null) {
                errorMsg = "EmvTransController is null!";
                handler.post(onError);
                return;
            }
            try {
                controller.selectApplication(aid);
            } catch (Exception e) {
                errorMsg = "select aid failed!" + e.getMessage();
                handler.post(onError);
            }
        }
    }

    /**
     * Continues the kept EMV transaction with the given request; a failure is reported with the
     * exception message appended.
     */
    private class SecondIssuanceThread extends Thread {
        private SecondIssuanceRequest request;

        public SecondIssuanceThread(SecondIssuanceRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            if (controller == null) {
                errorMsg = "EmvTransController is null!";
                handler.post(onError);
                return;
            }
            try {
                controller.secondIssuance(request);
            } catch (Exception e) {
                errorMsg = "pboc second issuance failed!" + e.getMessage();
                handler.post(onError);
            }
        }
    }

    /**
     * 同步等待设备事件的监听器
     */
    private class SyncEventListener<T extends DeviceEvent> implements DeviceEventListener<T> {
        /**
         * One-shot latch: onEvent stores the event and sets signalled under the lock, and
         * awaitSignal waits only if the signal has not arrived yet. An event delivered before the
         * wait is therefore not lost.
         */
        private final Object lock = new Object();

        private boolean signalled = false;

        /**
         * An interrupt of the waiting thread throws InterruptedException, which swipCard reports
         * as onInterrupted after cancelling the read.
         */
        void awaitSignal() throws InterruptedException {
            synchronized (lock) {
                if (!signalled) {
                    lock.wait();
                }
            }
        }

        private T event;

        @Override
        public Handler getUIHandler() {
            return null;
        }

        @Override
        public void onEvent(T event, Handler handle) {
            // The event is written before the lock is released, and swipCard reads it after
            // awaitSignal has held the same lock, so the write is visible to the waiting thread.
            this.event = event;
            synchronized (lock) {
                signalled = true;
                lock.notify();
            }
        }
    }

    /**
     * Posted Runnables: each reads shared fields at the moment it runs on the main thread and
     * calls the state listener only when one was given.
     */
    private Runnable onDeviceConnected = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onDeviceConnected();
            }
        }
    };

    private Runnable onWaitingForCardSwipe = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onWaitingForCardSwipe();
            }
        }
    };

    private Runnable onWaitingForPinEnter = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onWaitingForPinEnter();
            }
        }
    };

    private Runnable onError = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onError(errorMsg);
            }
        }
    };

    private Runnable onInterrupted = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onInterrupted();
            }
        }
    };

    private Runnable onTimeout = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onTimeout();
            }
        }
    };

    private Runnable onDecodeCompleted = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                // Track data is passed as the first track, "@", then the second and third track
                // data.
                listener.onDecodeCompleted("", cardData.getKsn(), cardData.getFirstTrackData() + "@" + cardData.getSecondThirdTrackData(), cardData.getTrack1Length(), cardData.getTrack2Length(), cardData.getTrack3Length(), cardData.getRandomNumber(), cardData.getMaskedPAN(), cardData.getExpiryDate(), "");
            }
        }
    };

    private Runnable onPinInputCompleted = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                // Reads the cardData created by the PIN listener just before this Runnable was
                // posted.
                listener.onPinInputCompleted(cardData.getRandomNumber(), cardData.getPIN(), cardData.getPinLength());
            }
        }
    };

    private Runnable onDecodeError = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onDecodeError(decodeResult);
            }
        }
    };

    private Runnable onDecodingStart = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onDecodingStart();
            }
        }
    };

    private Runnable onCardSwipeDetected = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onCardSwipeDetected();
            }
        }
    };

    private Runnable onDeviceDisconnected = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onDeviceDisconnected();
            }
        }
    };
}
