/*
 * Builds a JSON request envelope around the given element and returns it as compact text, e.g. the
 * element [1] becomes "data":[1] next to the package name.
 */
package com.ixralio.ko.util;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonUtil {

	/**
	 * Wraps a request as {"package": the app's package name, "data": json}.
	 */
	public static String packageJsonAsString(Context context, JsonElement json) {
		JsonObject packaged = new JsonObject();
		packaged.addProperty("package", context.getPackageName());
		packaged.add("data", json);
		return packaged.toString();
	}
}
