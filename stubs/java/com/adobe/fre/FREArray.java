/* Stand-in for the Adobe AIR runtime's FREArray: an ActionScript Array of a fixed number of slots. */
package com.adobe.fre;

import java.util.Arrays;

public class FREArray extends FREObject {
	private final FREObject[] elements;

	private FREArray(int numElements) {
		super(null, "Array", null);
		elements = new FREObject[numElements];
	}

	public static FREArray newArray(int numElements) throws FREASErrorException, FREWrongThreadException {
		if (numElements < 0) {
			throw new FREASErrorException("Negative array length " + numElements);
		}
		return new FREArray(numElements);
	}

	public long getLength() throws FREInvalidObjectException, FREWrongThreadException {
		return elements.length;
	}

	public FREObject getObjectAt(long index) throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException {
		checkIndex(index);
		return elements[(int) index];
	}

	public void setObjectAt(long index, FREObject value) throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException {
		checkIndex(index);
		elements[(int) index] = value;
	}

	private void checkIndex(long index) throws FREInvalidObjectException {
		if (index < 0 || index >= elements.length) {
			throw new FREInvalidObjectException("Index " + index + " outside an Array of " + elements.length);
		}
	}

	@Override
	public String toString() {
		return Arrays.toString(elements);
	}
}
