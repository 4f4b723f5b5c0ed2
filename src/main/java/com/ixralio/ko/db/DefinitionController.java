/*
 * Reads Definition objects from data_en. Every lookup goes through query, which selects distinct
 * data_en rows ordered by id for a WHERE or JOIN fragment with one bound argument. getKoreanData
 * adds Korean fields to a definition by matching its English word in data_ko.
 */
package com.ixralio.ko.db;

import android.database.Cursor;

import com.ixralio.ko.model.Definition;
import com.ixralio.ko.model.SearchMode;

import java.util.ArrayList;
import java.util.List;

public class DefinitionController {

	private final DbHelper mDbHelper;

	public DefinitionController(DbHelper dbHelper) {
		mDbHelper = dbHelper;
	}

	/**
	 * The data_en row with this id, or null.
	 */
	public Definition queryForId(int id) {
		// The id is bound as text, and the INTEGER key's affinity converts it for the comparison,
		// so "2" finds row 2.
		List<Definition> definitions = query("WHERE e.id = ?", String.valueOf(id));
		return definitions.isEmpty() ? null : definitions.get(0);
	}

	/**
	 * The data_en rows whose word in the column of the mode (EN: data_en.en, LANG: data_ko.ko,
	 * MYANMAR: data_mm.mm) equals text, ignoring case unless caseSensitive, in id order.
	 */
	public List<Definition> queryForExactString(String text, SearchMode mode, boolean caseSensitive) {
		String where;
		switch (mode) {
		case MODE_LANG:
			where = "JOIN data_ko x ON x.en = e.en WHERE x.ko = ?";
			break;
		case MODE_MYANMAR:
			where = "JOIN data_mm x ON x.en = e.en WHERE x.mm = ?";
			break;
		default:
			where = "WHERE e.en = ?";
			break;
		}
		// NOCASE applies only to the comparison with the argument and folds ASCII letters only.
		// The join's x.en = e.en stays case-sensitive. "House" matches "house" only when
		// caseSensitive is false.
		return query(where + (caseSensitive ? "" : " COLLATE NOCASE"), text);
	}

	/**
	 * Adds the Korean word and its pronunciation of the data_ko row with the same English word;
	 * without one the definition comes back as it was.
	 */
	public Definition getKoreanData(Definition definition) {
		Cursor cursor = mDbHelper.getReadableDatabase().rawQuery(
				"SELECT ko, tone FROM data_ko WHERE en = ? ORDER BY id LIMIT 1", new String[] { definition.getEnOriginal() });
		try {
			if (cursor.moveToFirst()) {
				definition.setKo(cursor.getString(0));
				definition.setTone(cursor.getString(1));
			}
		} finally {
			cursor.close();
		}
		return definition;
	}

	private List<Definition> query(String where, String arg) {
		List<Definition> definitions = new ArrayList<Definition>();
		Cursor cursor = mDbHelper.getReadableDatabase().rawQuery(
				"SELECT DISTINCT e.id, e.en, e.mm FROM data_en e " + where + " ORDER BY e.id", new String[] { arg });
		try {
			while (cursor.moveToNext()) {
				Definition definition = new Definition();
				definition.setId(cursor.getInt(0));
				definition.setEn(cursor.getString(1));
				// en and enOriginal start equal, and getKoreanData later reads enOriginal.
				definition.setEnOriginal(cursor.getString(1));
				definition.setMm(cursor.getString(2));
				definitions.add(definition);
			}
		} finally {
			cursor.close();
		}
		return definitions;
	}
}
