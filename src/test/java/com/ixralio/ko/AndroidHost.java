/*
 * Test helpers that stand in for the Android runtime under Robolectric. Tests call
 * runBackgroundTasksAtOnce before install so the installer's AsyncTask runs synchronously.
 * Afterwards, launchNextActivity and runNextService carry the chain of started intents forward one
 * step at a time.
 */
package com.ixralio.ko;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.ixralio.ko.activity.InstallerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What Android itself does for the app, which Robolectric leaves to the test: background tasks
 * finish, started screens are launched, started services are run.
 */
public class AndroidHost {

	public static void runBackgroundTasksAtOnce() {
		// Runnable::run executes each submitted AsyncTask job on the calling thread instead of a
		// background pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Fills the database from the bundled data, through the app's own installer. */
	public static void install() {
		// setup drives the activity through create, start and resume, and onCreate starts
		// InstallTask, which fills the tables under the executor override.
		Robolectric.buildActivity(InstallerActivity.class).setup();
		// Clears any screen starts the installer queued, so later launchNextActivity calls see
		// only intents caused by the test.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Launches the screen started last, or returns null when none was started. */
	public static Activity launchNextActivity() throws ClassNotFoundException {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		// The class comes from the intent's component, so this needs an explicit intent.
		return Robolectric.buildActivity(classOf(intent, Activity.class), intent).setup().get();
	}

	/** Runs the service started first and not yet run, and delivers what it broadcast. */
	public static Service runNextService() throws ClassNotFoundException {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Class<? extends Service> type = classOf(intent, Service.class);
		Service service;
		// IntentService subclasses run onHandleIntent through handleIntent. Other services get
		// onStartCommand with flags 0 and start id 1.
		if (IntentService.class.isAssignableFrom(type)) {
			service = Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent().get();
		} else {
			service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
		}
		// Idling the main looper delivers what the service posted, such as HttpExecuteService's
		// result broadcast to a resumed BaseActivity.
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	private static <T> Class<? extends T> classOf(Intent intent, Class<T> base) throws ClassNotFoundException {
		// Loads the component's class by name and checks that it is a subtype of base, throwing
		// ClassCastException otherwise.
		return Class.forName(intent.getComponent().getClassName()).asSubclass(base);
	}
}
