/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: an OAuth scope that a client asks for. */
package com.google.android.gms.common.api;

public final class Scope {
	private final String uri;

	public Scope(String uri) {
		this.uri = uri;
	}

	@Override
	public String toString() {
		return uri;
	}
}
