/*
 * Shows long toasts. The error, info and success variants behave the same way, each a plain
 * LENGTH_LONG toast with the given text.
 */
package com.ixralio.ko.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showLongErrorToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showLongInfoToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showLongSuccessToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
