/*
 * Robolectric tests of the database layer against the bundled dictionary data. setUp installs the
 * data through the real installer and opens a separate DbHelper on the same database. Each test
 * then checks one controller rule.
 */
package com.ixralio.ko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixralio.ko.db.ControllerHelper;
import com.ixralio.ko.db.DefinitionController;
import com.ixralio.ko.db.DbHelper;
import com.ixralio.ko.db.FavouriteController;
import com.ixralio.ko.model.Definition;
import com.ixralio.ko.model.SearchMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The database rules the result screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

	private ControllerHelper controllers;

	@Before
	public void setUp() {
		// This must come before install so the installer's background work has finished before
		// queries start.
		AndroidHost.runBackgroundTasksAtOnce();
		AndroidHost.install();
		// A new DbHelper opened under the same database name sees the rows the installer wrote.
		controllers = new ControllerHelper(new DbHelper(RuntimeEnvironment.getApplication()));
	}

	/**
	 * Reduces results to their ids so expectations compare as short lists like [3, 4].
	 */
	private List<Integer> ids(String text, SearchMode mode, boolean caseSensitive) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Definition definition : controllers.getDefinitionController().queryForExactString(text, mode, caseSensitive)) {
			ids.add(definition.getId());
		}
		return ids;
	}

	@Test
	public void exactStringMatchesTheColumnOfTheMode() {
		// House finds ids 3 and 4 only when matching ignores case. A prefix such as hous finds
		// nothing because matching is exact.
		assertEquals("[3, 4]", ids("House", SearchMode.MODE_EN, false).toString());
		assertEquals("[]", ids("House", SearchMode.MODE_EN, true).toString());
		assertEquals("[]", ids("hous", SearchMode.MODE_EN, false).toString());
		// The Korean and Myanmar modes reach data_en through the shared English word, so an
		// English word searched in Korean mode finds nothing.
		assertEquals("[3, 4]", ids("집", SearchMode.MODE_LANG, false).toString());
		assertEquals("[1]", ids("ရေ", SearchMode.MODE_MYANMAR, false).toString());
		assertEquals("[]", ids("water", SearchMode.MODE_LANG, false).toString());
		assertEquals("book", controllers.getDefinitionController().queryForId(2).getEn());
		assertNull(controllers.getDefinitionController().queryForId(99));
	}

	@Test
	public void koreanDataAddsKoreanWhereTheEnglishWordHasIt() {
		DefinitionController definitions = controllers.getDefinitionController();
		Definition water = definitions.getKoreanData(definitions.queryForId(1));
		assertEquals("물", water.getKo());
		assertEquals("mul", water.getTone());
		Definition unknown = new Definition();
		unknown.setEnOriginal("nothing");
		// With no data_ko row for the word, the same object comes back untouched and its ko stays
		// null.
		assertSame(unknown, definitions.getKoreanData(unknown));
		assertNull(unknown.getKo());
	}

	@Test
	public void favouritesAreSavedAndDeletedByDefinitionId() {
		FavouriteController favourites = controllers.getFavouriteController();
		// The second save must neither fail nor add a duplicate, because the insert replaces on
		// the key.
		favourites.save(3);
		favourites.save(3);
		assertTrue(favourites.isFavourite(3));
		// Only the saved id counts as a favourite.
		assertFalse(favourites.isFavourite(4));
		favourites.deleteByDefinitionId(3);
		assertFalse(favourites.isFavourite(3));
	}
}
