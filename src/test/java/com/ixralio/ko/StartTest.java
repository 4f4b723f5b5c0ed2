/*
 * Checks where SplashActivity routes, what InstallerActivity leaves in the database, and
 * MainActivity's first-run wizard, search and settings menu. All tests share one writable database
 * from DbHelper, opened in setUp. fill loads that database with identical rows so the row counts
 * can be pushed right up to what splash requires.
 */
package com.ixralio.ko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.widget.EditText;

import com.ixralio.ko.activity.InstallerActivity;
import com.ixralio.ko.activity.MainActivity;
import com.ixralio.ko.activity.ResultActivity;
import com.ixralio.ko.activity.SettingsActivity;
import com.ixralio.ko.activity.SplashActivity;
import com.ixralio.ko.activity.WelcomeScreenSlideActivity;
import com.ixralio.ko.db.DbHelper;
import com.ixralio.ko.model.Font;
import com.ixralio.ko.service.SearchIxralioDictionariesService;
import com.ixralio.ko.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Splash routing, installer, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private SQLiteDatabase db;

	@Before
	public void setUp() {
		AndroidHost.runBackgroundTasksAtOnce();
		db = new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	/**
	 * Splash must finish itself and leave one started activity, whose class name is returned.
	 */
	private String splashOpens() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Inserts the given number of en = 'word' rows in one transaction, which keeps tens of
	 * thousands of inserts fast. The table name is pasted into the SQL, so it must name an
	 * existing table.
	 */
	private void fill(String table, int rows) {
		db.beginTransaction();
		SQLiteStatement insert = db.compileStatement("INSERT INTO " + table + " (en) VALUES ('word')");
		for (int i = 0; i < rows; i++) {
			insert.executeInsert();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	@Test
	public void splashOpensTheInstallerUntilBothTablesAreFull() throws Exception {
		String installer = InstallerActivity.class.getName();
		assertEquals(installer, splashOpens());
		fill("data_ko", 66077);
		fill("data_en", 71934);
		// With 66077 ko and 71934 en rows, splash still opens the installer. One more ko row
		// (66078) opens main, and removing one en row (71933) sends it back, so each table must
		// reach its count.
		assertEquals(installer, splashOpens());
		fill("data_ko", 1);
		assertEquals(MainActivity.class.getName(), splashOpens());
		db.execSQL("DELETE FROM data_en WHERE id = 1");
		assertEquals(installer, splashOpens());
	}

	@Test
	public void installerReplacesTheTablesWithTheBundledDataAndOpensMain() throws Exception {
		// Five extra rows go into data_en first; the count of 8 afterwards shows the installer
		// replaced the table instead of appending to it.
		fill("data_en", 5);
		Robolectric.buildActivity(InstallerActivity.class).setup();
		assertEquals(MainActivity.class, AndroidHost.launchNextActivity().getClass());
		assertEquals(8, DatabaseUtils.queryNumEntries(db, "data_en"));
		assertEquals(7, DatabaseUtils.queryNumEntries(db, "data_ko"));
		assertEquals(8, DatabaseUtils.queryNumEntries(db, "data_mm"));
		assertEquals("물", DatabaseUtils.stringForQuery(db, "SELECT ko FROM data_ko WHERE en = 'water'", null));
	}

	@Test
	public void mainOpensTheWizardOnFirstRunAndSearchesTheTypedWord() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no font stored yet, main opens the wizard and starts the dictionaries service.
		assertEquals(WelcomeScreenSlideActivity.class, AndroidHost.launchNextActivity().getClass());
		assertEquals(SearchIxralioDictionariesService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());

		((EditText) main.findViewById(R.id.etSearch)).setText("  water ");
		// The spaces around the word are trimmed before the search starts ResultActivity with
		// water as the en extra.
		main.findViewById(R.id.btnSearch).performClick();
		Intent result = shadowOf(main).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("water", result.getStringExtra("en"));

		shadowOf(main).clickMenuItem(R.id.menu_settings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		PreferenceUtil.getInstance(main).setFont(Font.FONT_UNICODE);
		Robolectric.buildActivity(MainActivity.class).setup();
		// Once a font is stored, building another MainActivity must leave nothing in the
		// started-activity queue checked here.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
