/* Stand-in for the Google Play licensing library (no registry serves it): hides values kept on the device. */
package com.google.android.vending.licensing;

public interface Obfuscator {
	String obfuscate(String original, String key);

	String unobfuscate(String obfuscated, String key) throws ValidationException;
}
