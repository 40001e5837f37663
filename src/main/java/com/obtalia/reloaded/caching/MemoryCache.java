package com.obtalia.reloaded.caching;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps values in memory for as long as the cache lives.
 */
public class MemoryCache<T> {
	private final Map<String, T> values = new HashMap<String, T>();

	public synchronized void put(String key, T value) {
		values.put(key, value);
	}

	public synchronized T get(String key) {
		return values.get(key);
	}
}
