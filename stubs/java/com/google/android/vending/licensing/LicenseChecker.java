/*
 * Stand-in for the Google Play licensing library (no registry serves it) and for the Play licence
 * server behind it, which here always refuses: a key that decodes as an RSA public key gets a
 * NOT_LICENSED response, processed by the policy; a key that does not is an application error.
 * The callback is called on the main looper, as the library answers asynchronously.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

public class LicenseChecker {
	private final Policy mPolicy;
	private final String mEncodedPublicKey;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
		mPolicy = policy;
		mEncodedPublicKey = encodedPublicKey;
	}

	private boolean isRsaPublicKey() {
		try {
			byte[] decoded = Base64.decode(mEncodedPublicKey, Base64.DEFAULT);
			KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public synchronized void checkAccess(final LicenseCheckerCallback callback) {
		final boolean validKey = isRsaPublicKey();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!validKey) {
					callback.applicationError(LicenseCheckerCallback.ERROR_INVALID_PUBLIC_KEY);
					return;
				}
				mPolicy.processServerResponse(Policy.NOT_LICENSED, new ResponseData());
				if (mPolicy.allowAccess()) {
					callback.allow(Policy.NOT_LICENSED);
				} else {
					callback.dontAllow(Policy.NOT_LICENSED);
				}
			}
		});
	}
}
