/*
 * Stand-in for Google Play services (no reachable registry serves it), kept in memory: the client
 * that signs in. connect() signs in the local player of this app and calls the connection callbacks
 * on the main looper; a test's own failNextConnect makes the next connect fail instead, and the
 * failed listeners then get that ConnectionResult.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addApi(Api api, Object options) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			callbacks.add(listener);
			return this;
		}

		public Builder setViewForPopups(View view) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks);
		}
	}

	private static ConnectionResult nextFailure;

	private final Context context;
	private final List<ConnectionCallbacks> callbacks;
	private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Player player;

	private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
		this.context = context;
		this.callbacks = new ArrayList<ConnectionCallbacks>(callbacks);
	}

	/** Test side: the next connect, of any client, fails with this result. */
	public static void failNextConnect(ConnectionResult result) {
		nextFailure = result;
	}

	public void connect() {
		final ConnectionResult failure = nextFailure;
		nextFailure = null;
		if (failure == null) {
			player = new Player("local:" + context.getPackageName(), "Local player", null);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (failure != null) {
					for (OnConnectionFailedListener l : new ArrayList<OnConnectionFailedListener>(failedListeners)) {
						l.onConnectionFailed(failure);
					}
				} else {
					for (ConnectionCallbacks c : callbacks) {
						c.onConnected(null);
					}
				}
			}
		});
	}

	public void disconnect() {
		player = null;
	}

	public boolean isConnected() {
		return player != null;
	}

	/** The signed-in player, or null. */
	public Player getPlayer() {
		return player;
	}

	public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
		failedListeners.add(listener);
	}

	public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
		failedListeners.remove(listener);
	}
}
