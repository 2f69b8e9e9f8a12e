// Stand-in for Play services' data buffer: the entries of one load, empty once closed.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataBuffer<T> {
	private final List<T> entries;

	protected DataBuffer(List<T> entries) {
		this.entries = new ArrayList<T>(entries);
	}

	public int getCount() {
		return entries.size();
	}

	public T get(int position) {
		return entries.get(position);
	}

	public void close() {
		entries.clear();
	}
}
