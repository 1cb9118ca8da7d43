/*
 * Exposes the security module of a connected device as plain method calls. Each method wraps its
 * arguments in its own command object and passes it to the inherited execute, which sends it over
 * the DeviceConnective given to the constructor. Methods that return data cast the response to
 * that command's Response type and return the one field it carries; void methods ignore the
 * response. The module reports itself as the standard COMMON_SECURITY type with no extended type
 * name.
 */
package com.newland.me.module.security;

import com.newland.me.command.security.Call1935Command;
import com.newland.me.command.security.ChangeBtNameCommand;
import com.newland.me.command.security.ChangeOtaModeCommand;
import com.newland.me.command.security.CloseSerialPortCommand;
import com.newland.me.command.security.CycleTestCommand;
import com.newland.me.command.security.FlushBalanceCommand;
import com.newland.me.command.security.GetCrcCommand;
import com.newland.me.command.security.GetDeviceInfoCommand;
import com.newland.me.command.security.GetSecurityRandomCommand;
import com.newland.me.command.security.PowerOff1935Command;
import com.newland.me.command.security.PowerOn1935Command;
import com.newland.me.command.security.ReadSel78Command;
import com.newland.me.command.security.SetBluetoothParamsCommand;
import com.newland.me.command.security.SetProductParamsCommand;
import com.newland.me.command.security.UkeyCommand;
import com.newland.me.command.security.UkeyPowerOffCommand;
import com.newland.me.command.security.UkeyPowerOnCommand;
import com.newland.me.command.security.WriteSel78Command;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.security.SecurityModule;
import com.newland.mtypex.AbstractDeviceModule;
import com.newland.mtypex.DeviceConnective;

import java.util.concurrent.TimeUnit;

public class SecurityModuleImpl extends AbstractDeviceModule implements SecurityModule {
	
	/**
	 * Only getDeviceInfo uses this, paired with TimeUnit.SECONDS; every other method calls the
	 * execute overload that takes no timeout.
	 */
	private static final int TIMEOUT_SECONDS = 15;


	public SecurityModuleImpl(DeviceConnective deviceConnective) {
		super(deviceConnective);
	}

	@Override
	public void changeBTName(String name) {
		this.execute(new ChangeBtNameCommand(name));
	}

	@Override
	public void changeOTAMode(byte otaMode) {
		this.execute(new ChangeOtaModeCommand(otaMode));
	}

	@Override
	public void closeSerialport(boolean enable) {
		this.execute(new CloseSerialPortCommand(enable));
	}

	@Override
	public byte[] cycleTest(byte[] data) {
		// The cast expects execute to return the Response of the command just sent; any other
		// response type throws ClassCastException here, and the same holds for every
		// data-returning method below.
		return ((CycleTestCommand.Response) this
				.execute(new CycleTestCommand(data))).getData();
	}

	@Override
	public void flushBalance(byte[] data) {
		this.execute(new FlushBalanceCommand(data));
	}

	@Override
	public byte[] getCRC() {
		return ((GetCrcCommand.Response) this
				.execute(new GetCrcCommand())).getCrc();
	}

	@Override
	public GetDeviceInfo getDeviceInfo() {
		// This is the only call in the module with an explicit wait, 15 seconds.
		GetDeviceInfoCommand.Response resp = (GetDeviceInfoCommand.Response) this
				.execute(new GetDeviceInfoCommand(), TIMEOUT_SECONDS, TimeUnit.SECONDS);

		// The thirteen response fields are passed by position, first through thirteenth, so the
		// GetDeviceInfo constructor's parameter order must match the response's field order.
		return new GetDeviceInfo(resp.getFirst(),resp.getSecond(),resp.getThird(),
								resp.getFourth(),resp.getFifth(),resp.getSixth(),
				            resp.getSeventh(),resp.getEighth(),resp.getNinth(),
				            resp.getTenth(),resp.getEleventh(),resp.getTwelfth(),resp.getThirteenth());
	}

	@Override
	public byte[] getSecurityRandom() {
		GetSecurityRandomCommand.Response resp = (GetSecurityRandomCommand.Response) this
				.execute(new GetSecurityRandomCommand());
		// Unlike the other data-returning methods, which call the getter straight on the cast
		// result, this one checks for a null response and throws NullPointerException with its own
		// message.
		if (resp == null) {
			throw new NullPointerException("response is null!");
		} else {
			return resp.getRandom();
		}
	}

	@Override
	public byte[] readSEL78(byte[] data, int off) {
		// off is handed to the command unchanged, next to data.
		return ((ReadSel78Command.Response) this
				.execute(new ReadSel78Command(data, off))).getData();
	}

	@Override
	public void setBlueToothParams(byte out, byte adv) {
		this.execute(new SetBluetoothParamsCommand(out, adv));
	}

	@Override
	public void setProductParams(byte infotype, String info) {
		this.execute(new SetProductParamsCommand(infotype, info));
	}

	@Override
	public byte[] ukeyCmd(byte[] data) {
		return ((UkeyCommand.Response) this
				.execute(new UkeyCommand(data))).getData();
	}

	@Override
	public void ukeyPowerOff() {
		this.execute(new UkeyPowerOffCommand());
	}

	@Override
	public void ukeyPowerOn() {
		this.execute(new UkeyPowerOnCommand());
	}

	@Override
	public byte[] writeSEL78(byte[] data) {
		return ((WriteSel78Command.Response) this
				.execute(new WriteSel78Command(data))).getData();
	}

	@Override
	public void powerOn1935() {
		this.execute(new PowerOn1935Command());
	}

	@Override
	public void powerOff1935() {
		this.execute(new PowerOff1935Command());
	}

	@Override
	public byte[] call1935(byte[] data) {
		return ((Call1935Command.Response) this.execute(
				new Call1935Command(data))).getData();
	}


	@Override
	public boolean isStandardModule() {
		// Paired with getStandardModuleType below, while getExModuleType returns null for this
		// standard module.
		return true;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_SECURITY;
	}

	@Override
	public String getExModuleType() {
		return null;
	}
}
