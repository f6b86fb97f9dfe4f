/*
 * Stand-in for the Adobe AIR runtime's FREObject: an ActionScript value. It holds a String, Integer,
 * Double or Boolean, or an object of a named ActionScript class with its constructor arguments and
 * properties. Reading a value as another type throws FRETypeMismatchException, as the runtime does.
 */
package com.adobe.fre;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class FREObject {
	private final Object value;
	private final String className;
	private final FREObject[] constructorArgs;
	protected final Map<String, FREObject> properties = new LinkedHashMap<String, FREObject>();

	protected FREObject(Object value, String className, FREObject[] constructorArgs) {
		this.value = value;
		this.className = className;
		this.constructorArgs = constructorArgs;
	}

	public static FREObject newObject(String value) throws FREWrongThreadException {
		return new FREObject(value, "String", null);
	}

	public static FREObject newObject(int value) throws FREWrongThreadException {
		return new FREObject(value, "int", null);
	}

	public static FREObject newObject(double value) throws FREWrongThreadException {
		return new FREObject(value, "Number", null);
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException {
		return new FREObject(value, "Boolean", null);
	}

	/** An object of the ActionScript class named, built with the constructor arguments given. */
	public static FREObject newObject(String className, FREObject[] constructorArgs)
			throws FRETypeMismatchException, FREInvalidObjectException, FREASErrorException, FREWrongThreadException {
		// Only a null or empty class name is refused here; the class is not looked up and no
		// ActionScript constructor runs, whereas the AIR runtime builds a real instance of the
		// class.
		if (className == null || className.isEmpty()) {
			throw new FREASErrorException("No class name");
		}
		return new FREObject(null, className, constructorArgs);
	}

	private <T> T as(Class<T> type) throws FRETypeMismatchException {
		if (!type.isInstance(value)) {
			throw new FRETypeMismatchException("A " + className + " is not a " + type.getSimpleName());
		}
		return type.cast(value);
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		return as(String.class);
	}

	public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		return as(Integer.class);
	}

	public double getAsDouble() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		return value instanceof Integer ? (Integer) value : as(Double.class);
	}

	public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		return as(Boolean.class);
	}

	public FREObject getProperty(String name)
			throws FRETypeMismatchException, FREInvalidObjectException, FREASErrorException, FREWrongThreadException {
		if (!properties.containsKey(name)) {
			throw new FREASErrorException("No property " + name + " on " + className);
		}
		return properties.get(name);
	}

	public void setProperty(String name, FREObject propertyValue)
			throws FRETypeMismatchException, FREInvalidObjectException, FREASErrorException, FREWrongThreadException {
		if (value != null) {
			throw new FREASErrorException("A " + className + " has no properties");
		}
		properties.put(name, propertyValue);
	}

	/** The ActionScript class of this value. */
	public String getClassName() {
		return className;
	}

	@Override
	public String toString() {
		if (value != null) {
			return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
		}
		StringBuilder out = new StringBuilder(className);
		if (constructorArgs != null) {
			out.append(Arrays.toString(constructorArgs).replace('[', '(').replace(']', ')'));
		}
		return out.append(properties).toString();
	}
}
