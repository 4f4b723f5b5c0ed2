/*
 * Returns the device's Android API level from Build.VERSION.SDK_INT.
 */
package com.ixralio.ko.util;

import android.os.Build;

public class Util {

	public static int getApiVersion() {
		return Build.VERSION.SDK_INT;
	}
}
