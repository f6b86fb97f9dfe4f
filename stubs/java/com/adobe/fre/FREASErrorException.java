/* Stand-in for the Adobe AIR runtime's exception of this name (the runtime is a host program that no registry serves). */
package com.adobe.fre;

public class FREASErrorException extends Exception {
	public FREASErrorException(String message) {
		super(message);
	}
}
