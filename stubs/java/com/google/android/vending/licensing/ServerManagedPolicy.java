/*
 * Stand-in for the Google Play licensing library (no registry serves it): a policy that keeps the
 * server's last response in obfuscated SharedPreferences and allows access only after LICENSED.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.util.Log;

public class ServerManagedPolicy implements Policy {
	private static final String PREFS_FILE = "com.google.android.vending.licensing.ServerManagedPolicy";
	private static final String PREF_LAST_RESPONSE = "lastResponse";

	protected PreferenceObfuscator mPreferences;
	private int mLastResponse;

	public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
		mPreferences = new PreferenceObfuscator(context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE), obfuscator);
		mLastResponse = Integer.parseInt(mPreferences.getString(PREF_LAST_RESPONSE, String.valueOf(RETRY)));
	}

	/** Reports what the policy does; subclasses pass it on. */
	protected void message(String msg) {
		Log.i("ServerManagedPolicy", msg);
	}

	@Override
	public void processServerResponse(int response, ResponseData rawData) {
		mLastResponse = response;
		mPreferences.putString(PREF_LAST_RESPONSE, String.valueOf(response));
		mPreferences.commit();
		message("Recorded server response " + response);
	}

	@Override
	public boolean allowAccess() {
		boolean allow = mLastResponse == LICENSED;
		message("Last response " + mLastResponse + ": access " + (allow ? "allowed" : "denied"));
		return allow;
	}
}
