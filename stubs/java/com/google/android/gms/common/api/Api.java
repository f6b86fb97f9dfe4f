/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: an API that a client may use. */
package com.google.android.gms.common.api;

public final class Api {
	private final String name;

	public Api(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
