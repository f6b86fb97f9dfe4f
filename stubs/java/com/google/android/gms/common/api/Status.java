/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: a call's status code (GamesStatusCodes) and message. */
package com.google.android.gms.common.api;

import com.google.android.gms.games.GamesStatusCodes;

public final class Status {
	private final int statusCode;
	private final String statusMessage;

	public Status(int statusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	public boolean isSuccess() {
		return statusCode == GamesStatusCodes.STATUS_OK;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}
}
