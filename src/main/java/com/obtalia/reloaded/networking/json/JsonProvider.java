package com.obtalia.reloaded.networking.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.lang.reflect.Type;

/**
 * Reads JSON into objects through Gson; JSON that does not fit fails with DataException.
 */
public class JsonProvider {
	private static final Gson gson = new Gson();

	public static <T> T getObject(String json, Type type) throws DataException {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			throw new DataException(e.getMessage(), e);
		}
	}

	public static <T> T getObject(String json, Class<T> type) throws DataException {
		return getObject(json, (Type) type);
	}
}
