/* Stand-in for the Google Play licensing library (no registry serves it): SharedPreferences whose values pass through an Obfuscator. */
package com.google.android.vending.licensing;

import android.content.SharedPreferences;

public class PreferenceObfuscator {
	private final SharedPreferences mPreferences;
	private final Obfuscator mObfuscator;
	private SharedPreferences.Editor mEditor;

	public PreferenceObfuscator(SharedPreferences sp, Obfuscator o) {
		mPreferences = sp;
		mObfuscator = o;
	}

	public void putString(String key, String value) {
		if (mEditor == null) {
			mEditor = mPreferences.edit();
		}
		mEditor.putString(key, mObfuscator.obfuscate(value, key));
	}

	/** The stored value, or defValue when there is none or it fails to unobfuscate. */
	public String getString(String key, String defValue) {
		String value = mPreferences.getString(key, null);
		if (value == null) {
			return defValue;
		}
		try {
			return mObfuscator.unobfuscate(value, key);
		} catch (ValidationException e) {
			return defValue;
		}
	}

	public void commit() {
		if (mEditor != null) {
			mEditor.commit();
			mEditor = null;
		}
	}
}
