/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: receives a PendingResult's result. */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
	void onResult(R result);
}
