/*
 * Checks the offline-sound list screen and three services: DownloaderService, SpeechService and
 * SearchIxralioDictionariesService, each built directly with Robolectric instead of being reached
 * through a screen. The sound folder from Constants is emptied before each test, so file listings
 * and existence checks start clean. Service starts and broadcasts are read back from the
 * application's shadow. Only the downloader test starts an ApiServer, and it stops the server in a
 * finally block so a failed assertion cannot leave it running.
 */
package com.ixralio.ko;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralio.ko.activity.OfflineSoundsActivity;
import com.ixralio.ko.service.DownloaderService;
import com.ixralio.ko.service.SearchIxralioDictionariesService;
import com.ixralio.ko.service.SpeechService;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/** Offline sounds and the services. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/**
	 * Shared by all tests; setUp deletes the files in it but not the folder itself, which one test
	 * removes on purpose.
	 */
	private final File folder = new File(Constants.APP_EXTERNAL_DIR_SOUND);
	private Application app;

	@Before
	public void setUp() {
		AndroidHost.runBackgroundTasksAtOnce();
		app = RuntimeEnvironment.getApplication();
		// listFiles gives null when the folder is missing, and the loop then runs over an empty
		// array.
		File[] files = folder.listFiles();
		for (File file : files == null ? new File[0] : files) {
			file.delete();
		}
	}

	/**
	 * Builds a new screen on each call, so it reads the folder as it is at that moment.
	 */
	private String emptyText() {
		OfflineSoundsActivity activity = Robolectric.buildActivity(OfflineSoundsActivity.class).setup().get();
		return ((TextView) activity.findViewById(R.id.tvEmpty)).getText().toString();
	}

	@Test
	public void offlineSoundsListsTheFolderSortedAndPlaysTheTappedFile() throws Exception {
		String none = app.getString(R.string.label_no_offline_sounds);
		folder.delete();
		// Both a missing folder and an empty one must show the no-sounds label.
		assertEquals(none, emptyText());
		folder.mkdirs();
		assertEquals(none, emptyText());

		new File(folder, "b.sound").createNewFile();
		new File(folder, "A.sound").createNewFile();
		OfflineSoundsActivity activity = Robolectric.buildActivity(OfflineSoundsActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.lvDict);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("A", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		// A comes before b, which both plain and case-blind ordering give, and the shown names
		// drop the .sound suffix.
		assertEquals("b", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

		// Position 1 is b after sorting, so its full path is what SpeechService must receive.
		list.performItemClick(null, 1, 0);
		Intent play = shadowOf(app).getNextStartedService();
		assertEquals(SpeechService.class.getName(), play.getComponent().getClassName());
		assertEquals(new File(folder, "b.sound").toString(), play.getStringExtra(SpeechService.EXTRA_URL));
	}

	/**
	 * The text names the saved file (abc gives abc.sound), and the URL is what gets fetched.
	 */
	private Intent download(String text, String url) {
		Intent intent = new Intent(app, DownloaderService.class);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(SpeechService.EXTRA_URL, url);
		return intent;
	}

	@Test
	public void downloaderSavesTheSoundAndHandsItToSpeechOrDeletesItOnFailure() throws Exception {
		ApiServer server = new ApiServer(0);
		try {
			// The checks right after startCommand require the download to be finished by the time
			// it returns.
			Robolectric.buildService(DownloaderService.class, download("abc", server.url() + "tts?q=abc")).create().startCommand(0, 1);
			File sound = new File(folder, "abc.sound");
			// The saved bytes must equal a second fetch of the same URL, because the server builds
			// the same WAV every time for the same text.
			try (InputStream served = new URL(server.url() + "tts?q=abc").openStream()) {
				assertArrayEquals(served.readAllBytes(), java.nio.file.Files.readAllBytes(sound.toPath()));
			}
			assertEquals(sound.toString(), shadowOf(app).getNextStartedService().getStringExtra(SpeechService.EXTRA_URL));

			// The server answers 404 for any path it does not know, so this download fails: no
			// file is left, a broadcast carries the failure text, and no speech starts.
			Robolectric.buildService(DownloaderService.class, download("xyz", server.url() + "missing")).create().startCommand(0, 1);
			assertFalse(new File(folder, "xyz.sound").exists());
			Intent toast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
			assertEquals("Download failed! Please try again later.", toast.getStringExtra(Intent.EXTRA_TEXT));
			assertNull(shadowOf(app).getNextStartedService());

			// An empty text gets a WAV of only the 44 header bytes from the server; no .sound file
			// may come of it, and nothing is played.
			Robolectric.buildService(DownloaderService.class, download("", server.url() + "tts?q=")).create().startCommand(0, 1);
			assertFalse(new File(folder, ".sound").exists());
			assertNull(shadowOf(app).getNextStartedService());
		} finally {
			server.stop();
		}
	}

	@Test
	public void speechServicePlaysThePreparedFile() {
		String path = new File(folder, "a.sound").toString();
		// Registers media info so the shadow MediaPlayer can prepare this path with no real file:
		// 500 ms long, with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(500, 0));
		Intent intent = new Intent(app, SpeechService.class).putExtra(SpeechService.EXTRA_URL, path);
		SpeechService service = Robolectric.buildService(SpeechService.class, intent).create().startCommand(0, 1).get();
		// The private field player is read by reflection.
		MediaPlayer player = ReflectionHelpers.getField(service, "player");
		assertTrue(player.isPlaying());
	}

	@Test
	public void dictionariesServiceLogsInstalledPackagesAndIxralioIcons() {
		PackageInfo other = new PackageInfo();
		other.packageName = "com.ixralio.other";
		shadowOf(app.getPackageManager()).installPackage(other);
		// installPackage leaves applicationInfo set, so the icon can be assigned afterwards; its
		// value is then looked for in the log.
		other.applicationInfo.icon = 42;
		// handleIntent runs the service's work on the test thread with the empty Intent.
		Robolectric.buildIntentService(SearchIxralioDictionariesService.class, new Intent()).create().handleIntent();
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			log += item.tag + ":" + item.msg + "\n";
		}
		// Log items are joined as tag:message lines, so the package line must be directly followed
		// by its Icon line, both under tag T.
		assertTrue(log.contains("T:Installed package :com.ixralio.other\nIcon:42\n"));
	}
}
