/*
 * Drives the device's combined card reader as a standard module: openCardReader sends one
 * asynchronous open command and returns at once. A converter turns the device's reply into an
 * OpenCardReaderEvent for the caller's listener. The reader types reported in that reply are kept
 * in lastReaderTypes. The last command sent is kept in currentRead so that cancelCardRead can
 * cancel it, and both fields are shared between the caller's thread and the thread that delivers
 * the reply.
 */
package com.newland.me.module.cardreader;

import com.newland.me.command.cardreader.OpenCardReaderCommand;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.swiper.TradeShowMsg;
import com.newland.mtypex.AbstractDeviceModule;
import com.newland.mtypex.DeviceDriver;
import com.newland.mtypex.ResponseHandling;
import com.newland.mtypex.command.CommandResponse;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class CardReaderModule extends AbstractDeviceModule implements CardReader {

	private DeviceLogger logger = DeviceLoggerFactory
			.getLogger(CardReaderModule.class);
	
	private ModuleType[] lastReaderTypes;

	public CardReaderModule(DeviceDriver deviceDriver) {
		super(deviceDriver);
		lastReaderTypes = null;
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
		return ModuleType.COMMON_CARDREADER;
	}

	@Override
	public void openCardReader(ModuleType[] supportMagneticModules,
			final long timeout, TimeUnit unit, TradeShowMsg showMsg,
			String promptMsg, BigDecimal amount, String merchantName,
			DeviceEventListener<OpenCardReaderEvent> listener) {

		// TimeUnit.toSeconds truncates, so a timeout of 1500 ms is sent to the device as 1 second
		// and 500 ms as 0.
		int _timeout = (int) unit.toSeconds(timeout);
		logger.debug("start card reader,timeout:" + _timeout);
		final OpenCardReaderCommand _cardReader = new OpenCardReaderCommand(
				supportMagneticModules, _timeout, showMsg, promptMsg, amount,
				merchantName);
		// Cleared before sending, so getLastReaderTypes returns null from this call until a
		// successful reply arrives.
		lastReaderTypes = null;
		// The host waits 3 seconds longer than the device timeout, so a device timeout of 30
		// seconds gets a host wait of 33 seconds.
		executeAsync(_cardReader, _timeout + 3, TimeUnit.SECONDS, listener,
				new ResponseHandling.EventConverter() {
					public OpenCardReaderEvent createEvent(
							CommandResponse data) {
						// A reply that resolves to null yields an empty event. Any exception while
						// resolving is wrapped in an event rather than thrown to the listener
						// thread.
						try {
							OpenCardReaderCommand.OpenCardReaderResponse cardReaderResult = (OpenCardReaderCommand.OpenCardReaderResponse) CardReaderModule.this.resolveResponse(
									data);
							if (cardReaderResult == null) {
								return new OpenCardReaderEvent();
							}
							lastReaderTypes = cardReaderResult.getReaderTypes();
							return new OpenCardReaderEvent(lastReaderTypes);
						} catch (Exception e) {
							return new OpenCardReaderEvent(e);
						}
					}

					@Override
					public DeviceEvent toEvent(
							CommandResponse data) {
						return createEvent(data);
					}

				});
		// Assigned after executeAsync returns, so a cancelCardRead that runs before this line
		// finds the previous command or null.
		currentRead = _cardReader;
	}

	private OpenCardReaderCommand currentRead = null;

	@Override
	public void cancelCardRead() {
		// The field is read once into a local and cleared before cancelling, so a second call does
		// nothing.
		OpenCardReaderCommand _current = currentRead;
		if (_current != null) {
			currentRead = null;
			_current.cancel();
		}
	}

	@Override
	public ModuleType[] getSupportCardReaderModule() {
		// Only the swiper is reported, whatever device is attached.
		return new ModuleType[] { ModuleType.COMMON_SWIPER };
	}

	@Override
	public ModuleType[] getLastReaderTypes() {
		return lastReaderTypes;
	}

}
