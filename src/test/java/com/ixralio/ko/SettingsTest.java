/*
 * Covers the settings screen's font buttons and table counts, the first-run font wizard, and
 * TextViewZawgyi's typeface, with each font choice read back from PreferenceUtil. Only the first
 * test installs the bundled data, because only it reads table counts.
 */
package com.ixralio.ko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixralio.ko.activity.SettingsActivity;
import com.ixralio.ko.activity.WelcomeScreenSlideActivity;
import com.ixralio.ko.model.Font;
import com.ixralio.ko.util.PreferenceUtil;
import com.ixralio.ko.view.TextViewZawgyi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Settings and the font wizard. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The settings screen's five font buttons; after any choice, exactly one of them must show
	 * radio_on.
	 */
	private static final int[] FONT_BUTTONS = { R.id.btnConfigFontNone, R.id.btnConfigFontUnicode,
			R.id.btnConfigFontZawgyiTai, R.id.btnConfigFontZawgyiOne, R.id.btnConfigFontZawgyiSmart };

	@Before
	public void setUp() {
		AndroidHost.runBackgroundTasksAtOnce();
	}

	@Test
	public void choosingAFontStoresItAndTurnsOnOnlyItsRadio() {
		AndroidHost.install();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// These counts match the bundled table sizes that StartTest checks after installing: 7
		// Korean, 8 English and 8 Myanmar rows.
		assertEquals("Korean: 7 \nEnglish: 8 \nMyanmar: 8", ((TextView) settings.findViewById(R.id.tvStats)).getText().toString());

		settings.findViewById(R.id.btnConfigFontZawgyiTai).performClick();
		assertEquals(Font.FONT_ZAWGYI_TAI, PreferenceUtil.getInstance(settings).getFont());
		for (int id : FONT_BUTTONS) {
			// The radio is the right compound drawable (index 2 of left, top, right, bottom), and
			// its shadow tells which resource it was created from.
			int radio = shadowOf(((TextView) settings.findViewById(id)).getCompoundDrawables()[2]).getCreatedFromResId();
			assertEquals(id == R.id.btnConfigFontZawgyiTai ? R.drawable.radio_on : R.drawable.radio_off, radio);
		}

		settings.onClick_Help(null);
		assertEquals(WelcomeScreenSlideActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wizardStoresTheChosenFaceStepsBackAndLogsOnFinish() {
		WelcomeScreenSlideActivity wizard = Robolectric.buildActivity(WelcomeScreenSlideActivity.class).setup().get();
		ViewFlipper pages = wizard.findViewById(R.id.vf);
		TextView title = wizard.findViewById(R.id.tvTitle);
		wizard.findViewById(R.id.btnConfigFontZawgyi).performClick();
		// The page change is not immediate; advancing the main looper by 300 ms lets it finish
		// before the page and the title are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(WelcomeScreenSlideActivity.INDEX_FONT_FACE, pages.getDisplayedChild());
		assertEquals("ZAWGYI", title.getText().toString());

		wizard.findViewById(R.id.btnConfigFontZawgyiOne).performClick();
		// Choosing a Zawgyi face stores it and jumps straight to the congratulations page.
		assertEquals(Font.FONT_ZAWGYI_ONE, PreferenceUtil.getInstance(wizard).getFont());
		assertEquals(WelcomeScreenSlideActivity.INDEX_FONT_CONGRATULATIONS, pages.getDisplayedChild());

		wizard.onBackPressed();
		// Back from congratulations goes to the Unicode face page, not to the Zawgyi page just
		// used.
		assertEquals(WelcomeScreenSlideActivity.INDEX_FONT_FACE_UNICODE, pages.getDisplayedChild());
		assertEquals("UNICODE", title.getText().toString());

		wizard.findViewById(R.id.btnFinish).performClick();
		assertTrue(wizard.isFinishing());
		boolean logged = false;
		// The analytics class writes events to the log under this tag, so the stored font's name
		// in a message shows the finish event was logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
			logged |= item.msg.contains("FONT_ZAWGYI_ONE");
		}
		assertTrue(logged);
	}

	@Test
	public void zawgyiTextViewTakesTheStoredFont() {
		PreferenceUtil preferences = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
		preferences.setFont(Font.FONT_UNICODE);
		// Each TextViewZawgyi reads the stored font when it is constructed, so changing the
		// preference between the two constructions must give different typefaces.
		TextViewZawgyi unicode = new TextViewZawgyi(RuntimeEnvironment.getApplication(), null);
		preferences.setFont(Font.FONT_ZAWGYI_SMART);
		TextViewZawgyi zawgyi = new TextViewZawgyi(RuntimeEnvironment.getApplication(), null);
		assertNotEquals(unicode.getTypeface(), zawgyi.getTypeface());
	}
}
