/*
 * Reads and writes TLV message data on a connected device: each call wraps its byte array in a
 * command passed to the inherited execute. It reports itself as the standard COMMON_TLVMSGMANAGE
 * module, with no description and no extended type.
 */
package com.newland.me.module.tlvmsgmanage;

import com.newland.me.command.tlvmsgmanage.GetTlvMsgCommand;
import com.newland.me.command.tlvmsgmanage.SetTlvMsgCommand;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.tlvmsgmanage.TLVMsgManage;
import com.newland.mtypex.AbstractDeviceModule;
import com.newland.mtypex.DeviceConnective;

public class TlvMsgManageModule extends AbstractDeviceModule implements TLVMsgManage {

	public TlvMsgManageModule(DeviceConnective deviceConnective) {
		super(deviceConnective);
	}

	@Override
	public byte[] getTLVMsg(byte[] data) {
		// Returns the data field of the GetTlvMsgCommand response; the cast expects execute to
		// return exactly that Response type.
		return ((GetTlvMsgCommand.Response) this.execute(new GetTlvMsgCommand(data))).getData();
	}

	@Override
	public void setTLVMsg(byte[] data) {
		this.execute(new SetTlvMsgCommand(data));
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_TLVMSGMANAGE;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public String getExModuleType() {
		return null;
	}
}
