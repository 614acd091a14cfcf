/*
 * Supplies one shared Gson, built on first use, that writes java.util.Date as a JSON number of
 * epoch milliseconds and reads it back from such a number. Other types keep Gson's default
 * handling.
 */
package com.velbevik.show.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class GsonUtil {
	private static Gson gson = null;

	/**
	 * Later calls return the same instance, so the Date adapters are registered only once.
	 */
	public static Gson getGson() {
		if (gson == null) {
			gson = new GsonBuilder()
					.registerTypeAdapter(Date.class, new UtilDateSerialization())
					.registerTypeAdapter(Date.class, new UtilDateDeserialization())
					.create();
		}
		return gson;
	}

	public static class UtilDateSerialization implements JsonSerializer<Date> {

		@Override
		public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
			return this.toJson(src, typeOfSrc, context);
		}

		public JsonElement toJson(Date src, Type typeOfSrc, JsonSerializationContext context) {
			// For example, new Date(1500) is written as 1500, and reading 1500 gives back an equal
			// Date; time zones play no part.
			return new JsonPrimitive(src.getTime());
		}
	}

	public static class UtilDateDeserialization implements JsonDeserializer<Date> {

		@Override
		public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			return this.toDate(json, typeOfT, context);
		}

		public Date toDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			return new Date(json.getAsLong());
		}
	}
}
