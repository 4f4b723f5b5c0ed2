/*
 * Groups the definition, history and favourite controllers. All three are built once in the
 * constructor around the same DbHelper, and the getters always return those same instances.
 */
package com.ixralio.ko.db;

public class ControllerHelper {

	private final DefinitionController mDefinitionController;
	private final HistoryController mHistoryController;
	private final FavouriteController mFavouriteController;

	public ControllerHelper(DbHelper dbHelper) {
		mDefinitionController = new DefinitionController(dbHelper);
		mHistoryController = new HistoryController(dbHelper);
		mFavouriteController = new FavouriteController(dbHelper);
	}

	public DefinitionController getDefinitionController() {
		return mDefinitionController;
	}

	public HistoryController getHistoryController() {
		return mHistoryController;
	}

	public FavouriteController getFavouriteController() {
		return mFavouriteController;
	}
}
