/*
 * Relays GoogleApiClient connection callbacks to a PlayServicesCallback supplied at construction.
 * This lets an object such as ConnectActivity receive them without implementing the client's
 * listener interfaces itself. Each method passes its argument through unchanged.
 */
package com.dortator.ane.googleplay;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class PlayServicesCallbackHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public interface PlayServicesCallback {
		public void onConnected(Bundle bundle);

		public void onConnectionSuspended(int cause);

		public void onConnectionFailed(ConnectionResult result);
	}

	/**
	 * Set only in the constructor; a null value makes every forwarded call throw
	 * NullPointerException.
	 */
	private PlayServicesCallback callback;

	public PlayServicesCallbackHelper(PlayServicesCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onConnected(Bundle bundle) {
		this.callback.onConnected(bundle);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		this.callback.onConnectionSuspended(cause);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		this.callback.onConnectionFailed(result);
	}

}
