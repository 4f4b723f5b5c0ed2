/*
 * Holds the app's fixed locations: the web API base URL, which a system property can override, and
 * the external storage folder for downloaded sound files.
 */
package com.ixralio.ko;

import android.os.Environment;

public class Constants {

	/**
	 * Base URL of the app's web API, ending in "/". The system property api.url points it elsewhere.
	 */
	public static String getApiUrl() {
		return System.getProperty("api.url", "https://dictionary.example/api/");
	}

	/**
	 * Folder of the downloaded Korean sounds, ending in "/".
	 */
	public static final String APP_EXTERNAL_DIR_SOUND = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/ixralio/ko/sound/";
}
