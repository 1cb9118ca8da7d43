/*
 * Talks to a secure element in two ways: init and closeLogicChannel drive the SE slot of the
 * CSwiperController directly, while getCPLCInfo and openLogicChannel go through the first
 * IReader's session and logical channels. init must succeed before getBTCInfo returns anything. It
 * powers the slot on, sends three commands, builds a hex info string from the serial response and
 * the controller's batch number, then powers the slot off. The string is kept in a static field,
 * so all instances share the latest value, but each instance's own isInit flag decides whether it
 * can be read.
 */
package com.chinamobile.blepayservice;

import android.os.RemoteException;
import android.util.Log;

import com.chinamobile.bluetoothapi.IChannel;
import com.chinamobile.bluetoothapi.IReader;
import com.chinamobile.bluetoothapi.ISession;
import com.fenvetix.cswiper6.bluetooth.CSwiperController;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.util.ISOUtils;

public class PayServiceAPI {

	/**
	 * Static, so a later successful init on any instance replaces what every initialised
	 * instance's getBTCInfo returns.
	 */
	private static String mBTCInfoStr;
	private String rapDataStr;
	private String piciNum = ""; // 批次号
	private String productNumStr = ""; //产品序列号
	private String seriNumStr = "";
	private String personLog = "03";
	private CSwiperController cswiperController;
	private static String TAG = "PayService";
	/**
	 * Set only by a successful init and never cleared, so getBTCInfo keeps answering after a later
	 * init fails.
	 */
	private boolean isInit = false;
	private DeviceLogger logger = DeviceLoggerFactory
			.getLogger(PayServiceAPI.class);

	public PayServiceAPI(CSwiperController cswiperController) {
		this.cswiperController = cswiperController;
	}

	/**
	 * Returns the last two bytes of a response, the status word that init compares to 9000. For a
	 * 12-byte response it copies indexes 10 and 11. Input shorter than two bytes makes arraycopy
	 * throw.
	 */
	private byte[] getrsltCode(byte[] data) {
		logger.debug("======getrsltCode=====");
		byte[] resultCode = new byte[2];
		System.arraycopy(data, data.length - 2, resultCode, 0, 2);
		logger.debug("======getrsltCode=====" + ISOUtils.hexString(resultCode));
		return resultCode;
	}


	/**
	 * Despite the name, this powers off the controller's SE slot instead of closing an IChannel.
	 * init's failure path relies on it to undo powerOn. Returns false if powering off throws.
	 */
	public boolean closeLogicChannel() {
		// 关闭逻辑通道
		try {
			cswiperController.powerOff(ICCardSlot.SE);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns null until this instance's init has completed.
	 */
	public String getBTCInfo() throws RemoteException {

		if (isInit) {
			return mBTCInfoStr;
		}
		return null;
	}
	
	public String getCPLCInfo(IReader[] iReader) throws RemoteException{
        logger.debug("--------- getCPLCInfo ---------");
        if (iReader.length<1) {
        	logger.debug("----------getCPLCInfo ---------iReader=null");
            return null;
        }
        IChannel channel;
        String BTCInfoDataStr=null;
        ISession session =null;
        try {
            // The session is closed in finally on every path, and the channel is closed right
            // after its single exchange.
            session = iReader[0].openSession();
            byte[] AID =  ISOUtils.hex2byte("00");
            channel = session.openLogicalChannel(AID);
            byte[] btcReq = {(byte) 0x80, (byte) 0xCA, (byte) 0x9F, 0x7F, 0x00};
            byte[] rsp = channel.transmit(btcReq);
            channel.close();
            if (rsp == null || rsp.length == 0) {
                 logger.debug("getCPLCInfo========rapData===null");
            }else{
            	
            	// 去掉前3字节头部和末尾2字节状态字
                 logger.debug("getCPLCInfo===========" + ISOUtils.hexString(rsp));
                 logger.debug("rsp.length===========" + rsp.length);
                 if (rsp.length>2) {
                     // For a 20-byte response this keeps 15 bytes, indexes 3 through 17.
                     byte []rapData= new byte[rsp.length - 5];
                     System.arraycopy(rsp, 3, rapData, 0,
                    		 rsp.length - 5);
                     logger.debug("getCPLCInfo========rapData===" + ISOUtils.hexString(rapData));
                     rapDataStr=ISOUtils.hexString(rapData );
                     BTCInfoDataStr=rapDataStr;
				}
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.debug("----------- getCPLCInfo ---------"+e);
        }finally{
        	if(session !=null){
        		session.close();
        	}
        }
        
        // Still null when the response is missing or too short, or when an exception was caught.
        return BTCInfoDataStr;
    }

	public int init() throws RemoteException {

		logger.debug("新大陆 init---------");

		// init returns -1 before touching the slot when the controller gives an empty or null
		// batch number.
		piciNum = cswiperController.getPiciNum();//从service端获取批次号

		if ("".equals(piciNum) || piciNum == null) {
			Log.e(TAG, "新大陆服务端 --初始化异常：请初始化批次号");
			return -1;
		}
		try {

			//加电
			cswiperController.powerOn(ICCardSlot.SE);
			logger.debug("新大陆服务端 --上电完成---------");
			logger.debug("新大陆服务端 --进入主安全域---------");
			byte[] mainSafeRegion = cswiperController.communication(
					ICCardSlot.SE, ISOUtils.hex2byte("00A4040000"));// 主安全域
			logger.debug("新大陆服务端 --进入主安全域完成---------"
					+ ISOUtils.hexString(mainSafeRegion));
			logger.debug("新大陆服务端 --进入seid---------");
			byte[] testByte = cswiperController.communication(ICCardSlot.SE,
					ISOUtils.hex2byte("80CA004400"));// 获取产品序列号
			logger.debug("新大陆服务端 --进入seid完成---------"
					+ ISOUtils.hexString(testByte));
			// On a 9000 status the serial is cut from the hex text of the whole response, status
			// word included. Otherwise fixed batch and product values are used and init carries
			// on.
			if ("9000".equals(ISOUtils.hexString(getrsltCode(testByte)))) {
				String snStr = ISOUtils.hexString(testByte); 
				String productStr = snStr.substring(4, 6);
				logger.debug("=新大陆服务-==获取到y1y2==" + productStr);
				String batchStr = snStr.substring(13, 14);
				logger.debug("=新大陆服务-==获取到c1c2==" + batchStr);
				// These seven hex digits plus the one in batchStr make an 8-character
				// productNumStr, the same length as the fallback 00000001. A response too short
				// for these substrings throws, and init returns -1.
				String tempProductNumStr = snStr.substring(16, 23);
				productNumStr = batchStr + tempProductNumStr;
				logger.debug("==sn===" + productNumStr);
			} else {
				piciNum = "000000";
				logger.debug("===" + piciNum);
				productNumStr = "00000001";
				logger.debug("===" + productNumStr);

			}
			logger.debug("新大陆服务端 --进入银联安全域--------");
			byte[] unionPayRegion = cswiperController.communication(ICCardSlot.SE,
					ISOUtils.hex2byte("00A4040010A000000333005344012156112624100000")); // 进入银联安全域
			logger.debug("新大陆服务端 --进入进入银联安全域完成---------"
							+ ISOUtils.hexString(unionPayRegion));
			seriNumStr = "02" + piciNum;
			logger.debug("产品批次号===" + seriNumStr);
			// The layout is a constant prefix, then "02" plus the batch number, then the
			// 8-character product number, then constants with personLog between them.
			mBTCInfoStr = "18120105" + seriNumStr + productNumStr
					+ "0001" + personLog
					+ "0200004C616B616C61424C570103";
			logger.debug("产品序列号===" + mBTCInfoStr);
			isInit = true;
			

		} catch (Exception e) {
			Log.e(TAG, "新大陆服务端 --初始化异常："+ e);
			// Powers the slot off on failure, matching the powerOff on the success path.
			closeLogicChannel();
			return -1;
		}
		cswiperController.powerOff(ICCardSlot.SE);
		return 0;

	}

	
	/**
	 * Returns a channel opened with openLogicalChannelByYL for aid and leaves its session open for
	 * the caller. Returns null for an empty reader array, a missing select response or any
	 * exception, closing the session in the last two cases.
	 */
	public IChannel openLogicChannel(IReader[] reader, byte[] aid) {
		// 打开逻辑通道
		if (reader.length < 1) {
			return null;
		}
		
		ISession session = null;
		try {
			session = reader[0].openSession();
			IChannel channel = session.openLogicalChannelByYL(aid);
			logger.debug("新大陆服务端 openLogicChannel-----AID--=======-"
					+ ((aid == null) ? " " : ISOUtils.hexString(aid)));
			byte[] selectRsp = channel.getSelectResponse();
			if (selectRsp == null) {
				logger.debug(" --------------channel.getSelectResp()-----结果为null----");
				channel.close();
				session.close();
				return null;
			}
			logger.debug(" ----------channel.getSelectResp()-----结果不为null----"
					+ ISOUtils.hexString(selectRsp));
			return channel;

		} catch (Exception e) {
			Log.e("openChannel出现异常", "======");
			e.printStackTrace();
			if (session != null) {
				try {
					session.close();
				} catch (Exception closeEx) {
					closeEx.printStackTrace();
				}
			}
			return null;
		}
	}
}
