/*
 * Stand-in for the Adobe AIR runtime's FREByteArray: an ActionScript ByteArray. Its "length" property
 * sizes it; its bytes can be reached only between acquire and release.
 */
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class FREByteArray extends FREObject {
	private byte[] bytes = new byte[0];
	private ByteBuffer acquired;

	private FREByteArray() {
		super(null, "flash.utils.ByteArray", null);
	}

	public static FREByteArray newByteArray() throws FREWrongThreadException {
		return new FREByteArray();
	}

	@Override
	public FREObject getProperty(String name)
			throws FRETypeMismatchException, FREInvalidObjectException, FREASErrorException, FREWrongThreadException {
		return "length".equals(name) ? FREObject.newObject(bytes.length) : super.getProperty(name);
	}

	@Override
	public void setProperty(String name, FREObject value)
			throws FRETypeMismatchException, FREInvalidObjectException, FREASErrorException, FREWrongThreadException {
		if (!"length".equals(name)) {
			super.setProperty(name, value);
		} else if (acquired != null) {
			throw new FREInvalidObjectException("ByteArray is acquired");
		} else {
			bytes = Arrays.copyOf(bytes, value.getAsInt());
		}
	}

	public void acquire() throws FREInvalidObjectException, FREWrongThreadException {
		acquired = ByteBuffer.wrap(bytes);
	}

	public long getLength() throws FREInvalidObjectException, FREWrongThreadException {
		checkAcquired();
		return bytes.length;
	}

	public ByteBuffer getBytes() throws FREInvalidObjectException, FREWrongThreadException {
		checkAcquired();
		return acquired;
	}

	public void release() throws FREInvalidObjectException, FREWrongThreadException {
		checkAcquired();
		acquired = null;
	}

	private void checkAcquired() throws FREInvalidObjectException {
		if (acquired == null) {
			throw new FREInvalidObjectException("ByteArray is not acquired");
		}
	}

	@Override
	public String toString() {
		return "ByteArray(" + bytes.length + " bytes)";
	}
}
