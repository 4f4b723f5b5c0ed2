/*
 * Handles each received intent on the IntentService worker thread, walking the
 * installed-application list from the PackageManager with metadata requested.
 */
package com.ixralio.ko.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;

/**
 * Logs every installed package. For names containing "ixralio", except "com.ixralio.korean", it
 * also logs the icon resource id.
 */
public class SearchIxralioDictionariesService extends IntentService {

	/**
	 * Both constructors name the worker thread after HttpExecuteService's class.
	 */
	public SearchIxralioDictionariesService() {
		super(HttpExecuteService.class.getName());
	}

	public SearchIxralioDictionariesService(String name) {
		super(HttpExecuteService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages) {
			Log.e("T", "Installed package :" + packageInfo.packageName);
			// Matching is a case-sensitive substring test, and only the exact name
			// com.ixralio.korean is excluded, so for example com.ixralio.korean.pro would still
			// have its icon logged.
			if (packageInfo.packageName.contains("ixralio") && !"com.ixralio.korean".equals(packageInfo.packageName)) {
				Log.e("Icon", packageInfo.icon + "");
			}
		}
	}
}
