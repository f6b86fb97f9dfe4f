package com.dortator.ane.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Hosts the Google Play sign-in flow. While started it listens for connection failures, runs
 * resolutions through startResolutionForResult and reports outcomes to PlayServicesContext.
 */
public class ConnectActivity extends Activity implements PlayServicesCallbackHelper.PlayServicesCallback {
	
	public static final String TAG = "DortaTor.GooglePlay";
	/**
	 * Request code for resolutions started here; onActivityResult finishes on any other code.
	 */
	private static final int REQUEST_CODE_CONNECTACTIVITY = 9000;

	private PlayServicesCallbackHelper mHelper;
	
	private boolean isConnecting = false;
	private boolean isInitialSignIn = false;
	private boolean isSignInCanceled = false;
	private boolean isRegistered = false;
	private int numCancels = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlayServicesContext.instance().addSignInActivity(this);
	}
	
	@Override
	protected void onStart() {
		// A helper registered by an earlier start is unregistered first, so a restarted activity
		// leaves one listener. The flag is then cleared, so finish() only unregisters when this
		// start actually registered the helper.
		if (isRegistered) {
			PlayServicesContext.instance().apiClient().unregisterConnectionFailedListener(mHelper);
		}
		isRegistered = false;
		super.onStart();
		GoogleApiClient apiClient = PlayServicesContext.instance().apiClient();
		if (apiClient != null && apiClient.isConnected()) {
			Log.w(TAG, "ConnectActivity: already connected");
			PlayServicesContext.instance().onConnected(null);
		}
		else if (apiClient != null) {
			mHelper = new PlayServicesCallbackHelper(this);
			apiClient.registerConnectionFailedListener(mHelper);
			isRegistered = true;
			isInitialSignIn = true;
			numCancels = 0;
			
			beginSignIn();
		}
		else {
			Log.e(TAG, "PlayServicesContext has not been initialized!");
			PlayServicesContext.instance().onConnectionFailed("Not initialized");
		}
	}
	
	@Override
	public void finish() {
		if (isRegistered) {
			isRegistered = false;
			// Unregistering before finishing stops the helper forwarding failures to an activity
			// that is going away.
			PlayServicesContext.instance().apiClient().unregisterConnectionFailedListener(mHelper);
			mHelper = null;
		}
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ConnectActivity.REQUEST_CODE_CONNECTACTIVITY) {
			// handle the case where this got called but we weren't waiting for it.
			if (!isConnecting) {
				this.finish();
			}
			else {
				if (resultCode == RESULT_OK) {
					// If the error resolution was successful then continue, but
					// don't start the resolution process again.
					connect();
				}
				else if (resultCode == 10001) {
					// RESULT_RECONNECT_REQUIRED: call connect() again in order to attempt to silently sign-in.
					connect();
				}
				else if (resultCode == Activity.RESULT_CANCELED) {
					// The player canceled sign-in: disconnect and report the failure.
					isSignInCanceled = true;
					// With isSignInCanceled set and isInitialSignIn cleared, the next
					// onConnectionFailed fails with "Canceled" instead of starting another
					// resolution.
					isInitialSignIn = false;
					isConnecting = false;
					PlayServicesContext.instance().apiClient().disconnect();
					numCancels++;
					PlayServicesContext.instance().onConnectionFailed("Canceled");
				}
				else {
					PlayServicesContext.instance().onConnectionFailed("Unknown result code: " + resultCode);
				}
				
				// Every handled result ends the activity, whether the connect succeeded, was
				// retried or failed.
				this.finish();
			}
		}
		else {
			this.finish();
		}
	}
	
	/*
	 * If the client attempted to connect but failed, resolve the result and intiate sign-in flow
	 * @param result - the result object containing how to resolve the failure consult documentation for details.
	 */
	void resolveConnectionResult(ConnectionResult result) {
		if (result.hasResolution()) {
			try {
				// The outcome arrives in onActivityResult under REQUEST_CODE_CONNECTACTIVITY.
				result.startResolutionForResult(this, REQUEST_CODE_CONNECTACTIVITY);
			}
			catch (IntentSender.SendIntentException e) {
				Log.d(TAG, e.getLocalizedMessage());
				//attempt to connect this client again
				connect();
			}
		}
		else {
			isConnecting = false;
			PlayServicesContext.instance().onConnectionFailed("No resolution for code " + result.getErrorCode());
		}
	}
	
	protected void beginSignIn() {
		// A fresh sign-in starts with a zero cancel count and no cancel flag.
		numCancels = 0;
		isSignInCanceled = false;
		if (PlayServicesContext.instance().apiClient().isConnected()) {
			// already connected
			PlayServicesContext.instance().onConnected(null);
		}
		else if (isConnecting) {
			// Stops a second connect() while one is still pending.
			Log.d(TAG, "Already connecting: not beginning sign-in process.");
		}
		else {
			isInitialSignIn = true;
			connect();
		}
	}
	

	private void connect() {
		if (!PlayServicesContext.instance().apiClient().isConnected()) {
			isConnecting = true;
			Log.d(TAG, "Connecting to Google Play from connect activity.");
			try {
				PlayServicesContext.instance().apiClient().connect();
			}
			catch (Exception e) {
				Log.d(TAG, "Connect failed: " + e.getMessage());
				PlayServicesContext.instance().onConnectionFailed(e.getLocalizedMessage());
			}
		}
	}

	private void disconnect() {
		if (PlayServicesContext.instance().apiClient().isConnected()) {
			Log.i(TAG, "Disconnecting Google Play from connect activity.");
			PlayServicesContext.instance().apiClient().disconnect();
		}
		else {
			Log.w(TAG, "disconnect() called when client was already disconnected.");
		}
	}
	

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d(TAG, "Connection failed: code=" + result.getErrorCode() + " resolvable=" + result.hasResolution() + " details=" + result.toString());
		// The checks run in order: initial sign-in resolves first, then a cancel fails, then the
		// cancel count decides.
		if (isInitialSignIn) {
			Log.d(TAG, "Initial sign-in: resolving");
			resolveConnectionResult(result);
		}
		else if (isSignInCanceled) {
			Log.d(TAG, "Sign-in canceled: failing");
			isConnecting = false;
			PlayServicesContext.instance().onConnectionFailed("Canceled");
		}
		else if (numCancels < PlayServicesContext.instance().getNumConnectRetries()) {
			Log.d(TAG, "Retry connection: resolving");
			resolveConnectionResult(result);
		}
		else {
			Log.d(TAG, "Too many retries: failing");
			isConnecting = false;
			PlayServicesContext.instance().onConnectionFailed("Too many retries.");
		}
	}

	@Override
	public void onConnectionSuspended(int code) {
		// A suspended connection is dropped, and isConnecting is cleared so a later beginSignIn
		// can connect again.
		disconnect();
		isConnecting = false;
	}

	@Override
	public void onConnected(Bundle bundle) {
		isConnecting = false;
		isInitialSignIn = false;
	}

}
