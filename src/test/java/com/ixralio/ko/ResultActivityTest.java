/*
 * Drives ResultActivity under Robolectric against a local ApiServer on a free port, whose address
 * each test publishes in the api.url system property before any screen opens. Each test builds the
 * screen from an Intent carrying either an en word or an integer id. It then asserts on the
 * screen's TextViews, the history table, the clipboard, toasts, and the services and activities
 * recorded by Robolectric's shadows. Tests that check fields filled by a request call
 * AndroidHost.runNextService before asserting; tests on locally shown text assert right after
 * setup.
 */
package com.ixralio.ko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixralio.ko.activity.GoogleImageResultActivity;
import com.ixralio.ko.activity.ResultActivity;
import com.ixralio.ko.activity.ScriptActivity;
import com.ixralio.ko.db.DbHelper;
import com.ixralio.ko.service.SpeechService;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The result screen against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	/**
	 * Created fresh for each test and stopped in tearDown, so votes the server keeps in memory
	 * never carry from one test into another.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		AndroidHost.runBackgroundTasksAtOnce();
		AndroidHost.install();
		// Port 0 lets the operating system pick a free port; url() then reports the port actually
		// bound, so the property set next can only be built after the server is up.
		server = new ApiServer(0);
		System.setProperty("api.url", server.url());
	}

	@After
	public void tearDown() {
		server.stop();
		// Cleared together with stopping the server, because the address it held is no longer
		// served.
		System.clearProperty("api.url");
	}

	/**
	 * The extra's type follows the value: an Integer goes in as an int extra (the id lookup), and
	 * anything else is cast to String, so another type throws ClassCastException. setup() runs
	 * create, start and resume before the screen is returned.
	 */
	private ResultActivity open(String extra, Object value) {
		Intent intent = new Intent();
		if (value instanceof Integer) {
			intent.putExtra(extra, (Integer) value);
		} else {
			intent.putExtra(extra, (String) value);
		}
		return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
	}

	/** Opens the word and lets the online definition request run. */
	private ResultActivity openOnline(String en) throws Exception {
		ResultActivity result = open("en", en);
		AndroidHost.runNextService();
		return result;
	}

	/**
	 * The view must be a TextView, or the cast throws ClassCastException; an id missing from the
	 * layout gives a NullPointerException.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void lookUpByEnglishJoinsTheMeaningsAddsKoreanAndSavesHistory() {
		ResultActivity result = open("en", "house");
		assertEquals("house", text(result, R.id.tvDefinitionEn));
		// Whitespace runs are collapsed and trimmed so the check does not depend on how the joined
		// meanings are spaced or broken across lines.
		assertEquals("အိမ် နေအိမ်", text(result, R.id.tvDefinitionMm).replaceAll("\\s+", " ").trim());
		assertEquals("집", text(result, R.id.tvDefinitionLang));
		assertEquals("jip", text(result, R.id.tvTone));
		// group_concat giving just 3 means this single lookup saved exactly one history row, and
		// it points at definition id 3.
		assertEquals("3", DatabaseUtils.stringForQuery(new DbHelper(result).getReadableDatabase(),
				"SELECT group_concat(definition_id) FROM history", null));
	}

	@Test
	public void lookUpByIdShowsThatRow() {
		// Passed as an int extra; row 2 has the same text, book, in the English and the Korean
		// field.
		ResultActivity result = open("id", 2);
		assertEquals("book", text(result, R.id.tvDefinitionEn));
		assertEquals("book", text(result, R.id.tvDefinitionLang));
		assertEquals("စာအုပ်", text(result, R.id.tvDefinitionMm));
	}

	@Test
	public void onlineReplyFillsVotesAndImagesAndTheGalleryShowsThem() throws Exception {
		// The dislike is posted straight to the server before the screen opens, so the counters
		// the screen shows later must come from the server's reply.
		HttpURLConnection vote = (HttpURLConnection) new URL(server.url() + "definitionSearch/vote").openConnection();
		vote.setDoOutput(true);
		try (OutputStream out = vote.getOutputStream()) {
			// The server finds q and type anywhere in the body, so the data wrapper is accepted;
			// any type other than like raises the second counter.
			out.write("{\"data\":{\"q\":\"water\",\"type\":\"dislike\"}}".getBytes("UTF-8"));
		}
		assertEquals(200, vote.getResponseCode());

		ResultActivity result = openOnline("water");
		// The vote buttons carry their counters as text: no likes, and the one dislike posted
		// above.
		assertEquals("0", text(result, R.id.imgBtnVoteUp));
		assertEquals("1", text(result, R.id.imgBtnVoteDown));
		// For a known word the reply lists three image links, so the image strip is visible and
		// its third preview has a drawable.
		assertEquals(View.VISIBLE, result.findViewById(R.id.llImagesContainer).getVisibility());
		assertNotNull(((ImageView) result.findViewById(R.id.imgPreview3)).getDrawable());

		result.findViewById(R.id.llImagesContainer).performClick();
		Activity gallery = AndroidHost.launchNextActivity();
		assertTrue(gallery instanceof GoogleImageResultActivity);
		assertEquals("water", gallery.getTitle().toString());
		// Idling the main looper runs the gallery's pending main-thread work before its images are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout images = gallery.findViewById(R.id.llImages);
		// Three children match the three links, n from 1 to 3, that the server lists for a known
		// word.
		assertEquals(3, images.getChildCount());
		assertNotNull(((ImageView) images.getChildAt(2)).getDrawable());
	}

	@Test
	public void voteUpdatesTheCountersAndDisablesTheButton() throws Exception {
		ResultActivity result = openOnline("book");
		View up = result.findViewById(R.id.imgBtnVoteUp);
		// The button is disabled at once, before any request runs; runNextService then lets the
		// vote through, and a fresh server replies 1 like and 0 dislikes.
		up.performClick();
		assertFalse(up.isEnabled());
		AndroidHost.runNextService();
		assertEquals("1", text(result, R.id.imgBtnVoteUp));
		assertEquals("0", text(result, R.id.imgBtnVoteDown));
	}

	@Test
	public void bookmarkTogglesTheFavourite() {
		ResultActivity result = open("en", "water");
		RoboMenuItem item = new RoboMenuItem(R.id.menu_bookmark);
		// The same menu item toggles: the first selection marks the shown definition, id 1 for
		// water, as favourite with a toast, and the second unmarks it.
		result.onOptionsItemSelected(item);
		assertTrue(result.getControllerHelper().getFavouriteController().isFavourite(1));
		assertEquals(result.getString(R.string.message_added_to_favourite), ShadowToast.getTextOfLatestToast());
		result.onOptionsItemSelected(item);
		assertFalse(result.getControllerHelper().getFavouriteController().isFavourite(1));
	}

	@Test
	public void speakerButtonsSpeakEnglishAndPlayTheDownloadedKoreanSound() throws Exception {
		ResultActivity result = open("en", "water");
		result.findViewById(R.id.sbSpeechEnglish).performClick();
		// English speech goes through TextToSpeech and is read back from the shadow of the last
		// instance created.
		assertEquals("water", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

		View korean = result.findViewById(R.id.sbSpeechLang);
		korean.performClick();
		// With no download run yet, the Korean click only reports in a toast that the sound cannot
		// be played.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot play this sound"));

		AndroidHost.runNextService();
		// Deleting the file after the queued work runs forces the next click to download it again.
		new File(Constants.APP_EXTERNAL_DIR_SOUND, "물.sound").delete();
		korean.performClick();
		AndroidHost.runNextService();
		File sound = new File(Constants.APP_EXTERNAL_DIR_SOUND, "물.sound");
		// 44 header bytes plus samples: the server's WAV gives each character 8000 / 10 = 800
		// one-byte samples, and 물 is one character, so the file is 844 bytes.
		assertEquals(44 + 800, sound.length());
		assertEquals("Download completed!", ShadowToast.getTextOfLatestToast());
		// After the download, the sound is handed to SpeechService by its file path.
		Intent play = shadowOf(result).getNextStartedService();
		assertEquals(SpeechService.class.getName(), play.getComponent().getClassName());
		assertEquals(sound.toString(), play.getStringExtra(SpeechService.EXTRA_URL));

		// With the file now present, a further click starts SpeechService at once, without another
		// runNextService.
		korean.performClick();
		assertEquals(sound.toString(), shadowOf(result).getNextStartedService().getStringExtra(SpeechService.EXTRA_URL));
	}

	@Test
	public void copyButtonsPutTheTextOnTheClipboard() {
		ResultActivity result = open("en", "water");
		ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy handlers are called directly with a null View.
		result.onClick_copyDefinitionMyanmar(null);
		assertEquals("ရေ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		result.onClick_copyTraditional(null);
		assertEquals("물", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void scriptScreenShowsTheKoreanTextAndClosesWithoutIt() throws Exception {
		ResultActivity result = open("en", "water");
		// The script screen receives the Korean word; a ScriptActivity built with no extras
		// finishes itself during setup.
		result.onClick_scriptTraditional(null);
		Activity script = AndroidHost.launchNextActivity();
		assertEquals("물", text(script, R.id.tvScript));
		assertTrue(Robolectric.buildActivity(ScriptActivity.class).setup().get().isFinishing());
	}

	@Test
	public void shareOpensTheShareUrlForTheWord() {
		ResultActivity result = open("en", "water");
		result.onClick_ShareFb(null);
		Intent share = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		// The share URL's u parameter is itself a URL carrying the word as q, so it is parsed
		// twice.
		assertEquals("water", Uri.parse(share.getData().getQueryParameter("u")).getQueryParameter("q"));
	}

	@Test
	public void soundAndVoteButtonsDoNothingWithoutADefinition() {
		// An empty Intent carries neither an en nor an id extra, so no definition is loaded and
		// none of the clicks may start a service.
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, new Intent()).setup().get();
		result.findViewById(R.id.sbSpeechEnglish).performClick();
		result.findViewById(R.id.sbSpeechLang).performClick();
		result.findViewById(R.id.imgBtnVoteUp).performClick();
		assertNull(shadowOf(result).getNextStartedService());
	}

	@Test
	public void closeAppBroadcastFinishesTheScreen() {
		ResultActivity result = open("en", "water");
		result.sendBroadcast(new Intent(ResultActivity.ACTION_CLOSE_APP));
		// The broadcast is delivered through the main looper, so it must be idled before
		// isFinishing can turn true.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(result.isFinishing());
	}
}
