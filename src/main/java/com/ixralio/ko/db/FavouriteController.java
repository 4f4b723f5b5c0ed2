/*
 * Stores favourite definition ids in the favourite table and answers membership by counting
 * matching rows.
 */
package com.ixralio.ko.db;

import android.database.DatabaseUtils;

public class FavouriteController {

	private final DbHelper mDbHelper;

	public FavouriteController(DbHelper dbHelper) {
		mDbHelper = dbHelper;
	}

	public boolean isFavourite(int definitionId) {
		return DatabaseUtils.longForQuery(mDbHelper.getReadableDatabase(),
				"SELECT Count(1) FROM favourite WHERE definition_id = ?", new String[] { String.valueOf(definitionId) }) > 0;
	}

	public void save(int definitionId) {
		// Because definition_id is the primary key, INSERT OR REPLACE makes a repeated save leave
		// a single row, as ControllerTest checks.
		mDbHelper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO favourite (definition_id) VALUES (?)",
				new Object[] { definitionId });
	}

	/**
	 * Deleting an id that is not a favourite changes nothing.
	 */
	public void deleteByDefinitionId(int definitionId) {
		mDbHelper.getWritableDatabase().execSQL("DELETE FROM favourite WHERE definition_id = ?",
				new Object[] { definitionId });
	}
}
