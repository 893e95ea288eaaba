/*
 * Converts a JSON string into an object of the given type, using a new Gson instance for each
 * call.
 */
package com.elrono.android.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Parses JSON into models
 */
public class ParsorUtility {

	public Object parseJSONObject(String json, Type type) {
		return new Gson().fromJson(json, type);
	}
}
