/*
 * Opens dictionary.db at schema version 1 and creates all five tables when the database is first
 * created. onUpgrade has no steps.
 */
package com.ixralio.ko.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The dictionary tables, filled by InstallerActivity, and the history and favourite tables.
 */
public class DbHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "dictionary.db";

	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE data_en (id INTEGER PRIMARY KEY, en TEXT, mm TEXT)");
		db.execSQL("CREATE TABLE data_ko (id INTEGER PRIMARY KEY, ko TEXT, tone TEXT, en TEXT)");
		db.execSQL("CREATE TABLE data_mm (id INTEGER PRIMARY KEY, mm TEXT, en TEXT)");
		// history keeps one row per save, ordered by its autoincrement id. favourite uses
		// definition_id as its key, so each definition appears in it at most once.
		db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, definition_id INTEGER)");
		db.execSQL("CREATE TABLE favourite (definition_id INTEGER PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
