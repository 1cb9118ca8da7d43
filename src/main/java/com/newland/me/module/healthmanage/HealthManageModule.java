/*
 * Reads and writes personal health parameters on the device as TLV data, using reflection over
 * HealthParam fields marked with DeclareField. To read, tags are gathered from the annotations or
 * passed in by the caller. encodeTags concatenates them, the get command returns TLV bytes, and
 * unpack copies each known tag's string value into a new object. To write, packParam walks the
 * same annotations and validates and formats each value into a TLV package for the set command.
 * mapFieldsByTag links tags to fields for unpacking.
 */
package com.newland.me.module.healthmanage;

import com.newland.me.command.healthmanage.GetHealthParamCommand;
import com.newland.me.command.healthmanage.SetHealthParamCommand;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.healthmanage.AbstractTlvPackage;
import com.newland.mtype.module.common.healthmanage.BeanUtils;
import com.newland.mtype.module.common.healthmanage.DeclareField;
import com.newland.mtype.module.common.healthmanage.HealthManage;
import com.newland.mtype.module.common.healthmanage.HealthParam;
import com.newland.mtype.module.common.manage.FieldType;
import com.newland.mtype.tlv.TLVMsg;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractDeviceModule;
import com.newland.mtypex.DeviceDriver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HealthManageModule extends AbstractDeviceModule implements
		HealthManage {
	
	
	private DeviceLogger logger = DeviceLoggerFactory
			.getLogger(HealthManageModule.class);

	public HealthManageModule(DeviceDriver deviceDriver) {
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
		return ModuleType.COMMON_HEALTHMANAGE;
	}
	
	/**
	 * Each tag is turned into bytes by ISOUtils.intToBytes and the results are appended in the
	 * set's iteration order. A HashSet gives no fixed order, and an empty set gives an empty
	 * array.
	 */
	static byte[] encodeTags(Set<Integer> tags) {
		ByteArrayOutputStream requiredTagsBaos = new ByteArrayOutputStream();
		for (Integer requiredTag : tags) {
			byte[] bytes = ISOUtils.intToBytes(requiredTag, true);
			try {
				requiredTagsBaos.write(bytes);
			} catch (IOException e) {
				throw new DeviceRTException(-100,
						"init trans context required tag failed!");
			}
		}
		return requiredTagsBaos.toByteArray();
	}

	@Override
	public HealthParam getAllPersonalHealthParam() {
		Set<Integer> tags=new HashSet<Integer>();
		for(Field field : HealthParam.class.getDeclaredFields()) {
			DeclareField declareField = field.getAnnotation(DeclareField.class);
			if(declareField==null){
				continue;
			}
			// Only fields marked BOTH or REQUEST are requested, and unannotated fields are
			// skipped.
			if(declareField.fieldType()==FieldType.BOTH || declareField.fieldType()==FieldType.REQUEST){
				tags.add(declareField.tag());
			}
		}
		return unpack(((GetHealthParamCommand.GetHealthParamResponse) execute(
				new GetHealthParamCommand(encodeTags(tags)))).getTlvData(), HealthParam.class);
	}

	@Override
	public HealthParam getPersonalHealthParam(Set<Integer> tags) {
		// The caller's tags are sent as given. Tags that match no annotated field are dropped
		// later by unpack.
		return unpack(((GetHealthParamCommand.GetHealthParamResponse) execute(
				new GetHealthParamCommand(encodeTags(tags)))).getTlvData(), HealthParam.class);
	}

	@Override
	public boolean setPersonalHealthParam(HealthParam healthParam) {
		// packParam runs outside the try, so its exceptions reach the caller; only a failed
		// execute turns into false.
		byte[] tlvs = packParam(healthParam);
		try {
			execute(new SetHealthParamCommand(tlvs));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

		/**
		 * The bytes are sent unchanged, with none of the length or padding checks that packParam
		 * applies.
		 */
		@Override
		public boolean setPersonalHealthParam(byte[] tlvData) {
			try {
				execute(new SetHealthParamCommand(tlvData));
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		
		
		/**
		 * The result is built through its no-argument constructor, made accessible so that a
		 * non-public one also works, and a failure is reported as error -105. Every TLV element
		 * whose tag maps to a field gets that tag's value as a String. A field that cannot take a
		 * String is logged and left unset, and tags with no field are ignored.
		 */
		public <T extends AbstractTlvPackage> T unpack(byte[] data,Class<T> resultClass) {
			Map<Integer, Field> packageFields = mapFieldsByTag(resultClass);
			T resultTlvs;
			try {
				Constructor<T> constructor = resultClass.getDeclaredConstructor();
				constructor.setAccessible(true);
				resultTlvs = constructor.newInstance();
			} catch (Exception e) {
				throw new DeviceRTException(-105,"failed to create new instance of:"+resultClass.getName(),e);
			}
			TLVPackage tlvp = ISOUtils.newTlvPackage();
			tlvp.unpack(data);
			Enumeration<TLVMsg> elements = tlvp.elements();
			while (elements.hasMoreElements()) {
				int tag = elements.nextElement().getTag();
				Field field = packageFields.get(tag);
				if (field != null) {
					try {
						field.set(resultTlvs, tlvp.getString(tag));
					} catch (Exception e) {
						logger.warn("unpack field failed!"+field.getName()+" at "+resultClass.getName());
					} 
				}
			}
			return resultTlvs;
		}
		
		/**
		 * When two fields declare the same tag, the later one in getDeclaredFields order replaces
		 * the earlier one in the map.
		 */
		public Map<Integer, Field> mapFieldsByTag(Class<? extends AbstractTlvPackage> tlvPackage){
			Map<Integer, Field> tlvFields = new HashMap<Integer, Field>();
			Field[] declaredFields =tlvPackage.getDeclaredFields();
			for (Field field : declaredFields) {
				DeclareField annotation = field.getAnnotation(DeclareField.class);
				tlvFields.put(annotation.tag(), field);
			}

			return tlvFields;
		}
		
		
		/**
		 * Values are read with BeanUtils.forceGetProperty by field name. Any exception, including
		 * the -105 length errors thrown below, reaches the caller wrapped in a RuntimeException.
		 */
		public byte[] packParam(HealthParam healthParam) {
			TLVPackage tlvp = ISOUtils.newTlvPackage();
			try {
				Field[] declaredFields = HealthParam.class.getDeclaredFields();
				for (Field field : declaredFields) {
					DeclareField annotation = field.getAnnotation(DeclareField.class);
					if(annotation==null){
						continue;
					}
					int tag = annotation.tag();
					if (annotation.fieldType() == FieldType.BOTH
							|| annotation.fieldType() == FieldType.REQUEST) {
						Object value = BeanUtils.forceGetProperty(healthParam, field.getName());
						if (value == null)
							continue;
						if (value instanceof String) {
							String valStr = value.toString();
	
							if (valStr.trim().equals("")) { // 对空字符串不压包
								continue;
							}
	
							// A String longer than maxLength is rejected, not cut short.
							if (valStr.length() > annotation.maxLength()) {
								throw new DeviceRTException(-105,"tag:" + tag + ", scope len is bigger!expected:["
										+ annotation.maxLength() + "],but is:"+ valStr.length());
							}
	
							// A minLength of -1 or below turns padding off. Otherwise a shorter
							// value is left-padded: with minLength 4, "12" is padded on the left
							// with two of the annotation's padding characters.
							if (annotation.minLength() > -1 && valStr.length() < annotation.minLength()) {
								valStr = ISOUtils.padleft(valStr, annotation.minLength(),annotation.getPadding());
								tlvp.append(annotation.tag(), valStr);
								
							} else {
								tlvp.append(annotation.tag(), valStr);
							}							
	
						} else if (value instanceof Integer) {
							Integer valInt = (Integer) value;
							// The limit applies to the decimal digit count, so with maxLength 3
							// the value 1000 (4 digits) is rejected.
							if (String.valueOf(valInt).length() > annotation.maxLength()) {
								throw new DeviceRTException(-105,"tag:" + tag + ", scope len is bigger!expected:["
												+ annotation.maxLength() + "],but is:"+ String.valueOf(valInt).length());
							}
								// The integer takes ceil(maxLength/2) bytes: maxLength 5 gives 5/2
								// + 5%2 = 3 bytes. Values that are neither String nor Integer are
								// not packed.
								tlvp.append(
										annotation.tag(),
										ISOUtils.intToBytes(valInt,												
										annotation.maxLength() / 2 	+ annotation.maxLength() % 2, true));
						
	
						} 
					}
	
				}
	
				return tlvp.pack();
			} catch (Exception e) {
				throw new RuntimeException("failed to packup !", e);
			}
		}

}
