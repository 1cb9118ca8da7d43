/*
 * Carries out the IC card slot commands on the device: slot state, power on and off, card type,
 * and APDU exchange. Each method sends one command and returns the typed response, except call. In
 * call, the device's status word decides whether the APDU is resent with a corrected length or
 * followed by a single GET RESPONSE. The authority and unbundling commands pass their arguments or
 * nothing to the device.
 */
package com.newland.me.module.iccard;

import com.newland.me.command.iccard.ApduCommand;
import com.newland.me.command.iccard.AuthorityCommand;
import com.newland.me.command.iccard.CheckSlotsStateCommand;
import com.newland.me.command.iccard.PowerOffCommand;
import com.newland.me.command.iccard.PowerOnCommand;
import com.newland.me.command.iccard.SetICCardTypeCommand;
import com.newland.me.command.iccard.UnbundlingCommand;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.iccard.ICCardModule;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardSlotState;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractDeviceModule;
import com.newland.mtypex.DeviceDriver;
import com.newland.mtypex.command.CommandResponse;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ICCardModuleImpl extends AbstractDeviceModule implements ICCardModule {

	private DeviceLogger logger = DeviceLoggerFactory
			.getLogger(ICCardModuleImpl.class);

	public ICCardModuleImpl(DeviceDriver deviceDriver) {
		super(deviceDriver);
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_ICCARD;
	}

	@Override
	public Map<ICCardSlot, ICCardSlotState> checkSlotsState() {
		CheckSlotsStateCommand.SlotsStateResponse data = (CheckSlotsStateCommand.SlotsStateResponse) execute(new CheckSlotsStateCommand());
		return data.getSlotStates();
	}

	@Override
	public byte[] powerOn(ICCardSlot slot, ICCardType type) {
		return ((PowerOnCommand.PowerOnResponse) execute(new PowerOnCommand(slot, type))).getAtr();
	}

	/**
	 * Sends an APDU. A 6C status resends the command with the length from the reply;
	 * a 61 status fetches the remaining data once with GET RESPONSE.
	 */
	@Override
	public byte[] call(ICCardSlot slot, ICCardType type, byte[] command,
			long timeout, TimeUnit unit) {
		
		// The seconds are truncated and then given 3 more: a 2500 ms timeout becomes 2 + 3 = 5
		// seconds for each exchange.
		int _timeout = (int) unit.toSeconds(timeout);
		_timeout += 3;
		int sw1;//sw1 sw2
		byte[] reply;
		byte[] apdu;
		byte[] rcommand;
		byte lastCom;
		ApduCommand.ApduResponse response;
		
		// The first byte of the original command is kept for the class byte of a later GET
		// RESPONSE. apdu refers to the caller's own array, so the 6C handling below changes the
		// caller's command in place.
		lastCom=command[0];
		apdu=command;
		logger.debug("=====Acme=req[0]==="+lastCom);

		//组装对象
		ApduCommand reqIccard = new ApduCommand(slot,type,apdu);
		//发送APDU指令
		CommandResponse res =  executeWithTimeout(reqIccard,_timeout,TimeUnit.SECONDS);

		while(true){
			response=(ApduCommand.ApduResponse)res;
			reply=response.getApduResponse();
			logger.debug("=====Acme===="+ ISOUtils.hexString(reply));
			// A reply shorter than two bytes has no status word and is returned as it is.
			if(reply.length < 2){
				return response.getApduResponse();
			}
			// SW1 is the second-to-last byte. For a reply ending 6C 10, the last byte of the APDU
			// becomes 0x10 and the command is resent; this repeats as long as the device keeps
			// answering 6C.
			sw1 = reply[reply.length-2] & 0XFF;
			if((sw1 ) != 0x6c){
				break;
			}
			//取应答包后一个字节的值
			apdu[apdu.length-1]= reply[reply.length-1];
			//重新补发APDU命令
			logger.debug("=============6c====command===========Acme==="+ ISOUtils.hexString(apdu));
			res =  executeWithTimeout(new ApduCommand(slot,type,apdu),_timeout,TimeUnit.SECONDS);
		}
		// For a reply ending 61 1A after a command starting 0x80, the request becomes 00 C0 00 00
		// 1A, because 0x80 & 0x03 = 0x00. The GET RESPONSE reply is returned without checking its
		// status.
		if((sw1 ) == 0x61){
			rcommand = ISOUtils.hex2byte("00c0000000");
			rcommand[0]= (byte) (lastCom&0x03);
			logger.debug("=============61====command============Acme==="+ rcommand[0]);
			//取应答包后一个字节的值
			rcommand[4]= reply[reply.length-1];
			logger.debug("=============61====command==============Acme==="+ ISOUtils.hexString(rcommand));
			//重新补发APDU命令
			return ((ApduCommand.ApduResponse)executeWithTimeout(new ApduCommand(slot,type,rcommand),_timeout,TimeUnit.SECONDS)).getApduResponse();
		}
		logger.debug("=============command===========Acme==="+ ISOUtils.hexString(apdu));
		// Any other status word, including 9000 and errors, is returned to the caller unchanged.
		return response.getApduResponse();
	}

	@Override
	public void powerOff(ICCardSlot slot, ICCardType type) {
		execute(new PowerOffCommand(slot, type));
	}

	@Override
	public void setICCardType(ICCardSlot slot, ICCardType type) {
		execute(new SetICCardTypeCommand(slot, type));
	}

	@Override
	public void authority(String sdkKey, String companyId, String merchantKey) {
		execute(new AuthorityCommand(sdkKey, companyId, merchantKey));
	}

	@Override
	public void unbundling() {
		execute(new UnbundlingCommand());
	}
}
