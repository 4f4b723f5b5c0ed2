/*
 * Appends one history row per call, so saving the same definition id again adds a separate row.
 */
package com.ixralio.ko.db;

public class HistoryController {

	private final DbHelper mDbHelper;

	public HistoryController(DbHelper dbHelper) {
		mDbHelper = dbHelper;
	}

	public void save(int definitionId) {
		mDbHelper.getWritableDatabase().execSQL("INSERT INTO history (definition_id) VALUES (?)",
				new Object[] { definitionId });
	}
}
