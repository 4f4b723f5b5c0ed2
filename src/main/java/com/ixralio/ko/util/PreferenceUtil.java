/*
 * Wraps the private "settings" preferences file. The font choice is kept under the key "font" as
 * the enum constant's name. getInstance returns a new wrapper on each call.
 */
package com.ixralio.ko.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixralio.ko.model.Font;

public class PreferenceUtil {

	private static final String KEY_FONT = "font";

	private final SharedPreferences mPreferences;

	public static PreferenceUtil getInstance(Context context) {
		return new PreferenceUtil(context);
	}

	public PreferenceUtil(Context context) {
		mPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public void setFont(Font font) {
		// apply writes to disk asynchronously, but getFont sees the new value at once.
		mPreferences.edit().putString(KEY_FONT, font.name()).apply();
	}

	/**
	 * FONT_NONE until a font is stored.
	 */
	public Font getFont() {
		// A stored string that is not a constant name makes valueOf throw
		// IllegalArgumentException.
		return Font.valueOf(mPreferences.getString(KEY_FONT, Font.FONT_NONE.name()));
	}

	public boolean isFontStored() {
		return mPreferences.contains(KEY_FONT);
	}
}
