/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: a buffer of entries that the caller releases. */
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataBuffer<T> implements Iterable<T> {
	private List<T> entries;

	public DataBuffer(List<T> entries) {
		this.entries = new ArrayList<T>(entries);
	}

	public int getCount() {
		return entries.size();
	}

	@Override
	public Iterator<T> iterator() {
		return entries.iterator();
	}

	public void release() {
		entries = new ArrayList<T>();
	}
}
