/* Stand-in for the Google Play licensing library (no registry serves it): thrown when stored data fails to unobfuscate. */
package com.google.android.vending.licensing;

public class ValidationException extends Exception {
	public ValidationException(String message) {
		super(message);
	}
}
