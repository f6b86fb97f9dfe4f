/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: the result of a call. */
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
