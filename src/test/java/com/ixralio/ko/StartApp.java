/*
 * Walks the app's startup from SplashActivity to MainActivity under Robolectric and prints each
 * screen's visible text along the way.
 */
package com.ixralio.ko;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixralio.ko.activity.MainActivity;
import com.ixralio.ko.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric (README): launches SplashActivity, lets each started screen
 * come up, and prints every screen with its visible text until MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AndroidHost.runBackgroundTasksAtOnce();
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		print(screen);
		// Each launched screen replaces the last one, and the loop stops only on a MainActivity.
		while (!(screen instanceof MainActivity)) {
			screen = AndroidHost.launchNextActivity();
			print(screen);
		}
	}

	private static void print(Activity screen) {
		StringBuilder text = new StringBuilder();
		collect(screen.getWindow().getDecorView(), text);
		System.out.println("== " + screen.getClass().getSimpleName() + ":" + text);
	}

	private static void collect(View view, StringBuilder text) {
		// A view that is invisible or gone cuts off its whole subtree, so text inside a hidden
		// container is never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews are skipped; buttons and edit fields are TextViews too, so their text is
		// printed.
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			text.append(" [").append(((TextView) view).getText()).append("]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
