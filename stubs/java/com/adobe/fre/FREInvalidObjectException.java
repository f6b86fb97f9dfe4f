/* Stand-in for the Adobe AIR runtime's exception of this name (the runtime is a host program that no registry serves). */
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
	public FREInvalidObjectException(String message) {
		super(message);
	}
}
