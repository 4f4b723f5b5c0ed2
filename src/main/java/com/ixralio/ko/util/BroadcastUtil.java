/*
 * Sends an app-internal broadcast that carries the message in EXTRA_TEXT. It reaches only
 * receivers in this package, which BaseActivity registers while a screen is resumed.
 */
package com.ixralio.ko.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtil {

	public static final String ACTION_TOAST_MESSAGE = "com.ixralio.ko.ACTION_TOAST_MESSAGE";

	/**
	 * The screen in front (BaseActivity) shows the message as a toast.
	 */
	public static void broadcastToastMessage(Context context, String message) {
		Intent intent = new Intent(ACTION_TOAST_MESSAGE);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
