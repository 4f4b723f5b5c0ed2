/*
 * Subclasses get lazily built database helpers and must implement the two abstract hooks. They
 * send API requests through executeHttp, which starts HttpExecuteService. The reply comes back as
 * a broadcast that mReceiver routes to onReceivedDataForHttpExecute with the same request code.
 * The receiver is registered only between onResume and onPause, so a reply that arrives while the
 * screen is paused does not reach it. initFirebase must run before logFirebaseEvent, and initAds
 * needs a layout with an adView.
 */
package com.ixralio.ko.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixralio.ko.R;
import com.ixralio.ko.db.ControllerHelper;
import com.ixralio.ko.db.DbHelper;
import com.ixralio.ko.service.HttpExecuteService;
import com.ixralio.ko.util.BroadcastUtil;
import com.ixralio.ko.util.ToastUtil;

/**
 * Base of every screen: database, analytics, ads, action bar, and, while the screen is in front,
 * the HTTP replies of executeHttp and the services' toast messages.
 */
public abstract class BaseActivity extends AppCompatActivity {

	private DbHelper mDbHelper;
	private ControllerHelper mControllerHelper;
	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Any action other than the toast action is treated as an HTTP result, because the filter in
	 * onResume admits only these two actions. A missing request code arrives as 0.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BroadcastUtil.ACTION_TOAST_MESSAGE.equals(intent.getAction())) {
				ToastUtil.showLongInfoToast(BaseActivity.this, intent.getStringExtra(Intent.EXTRA_TEXT));
			} else {
				onReceivedDataForHttpExecute(intent.getStringExtra(HttpExecuteService.EXTRA_DATA),
						intent.getIntExtra(HttpExecuteService.EXTRA_REQUEST_CODE, 0));
			}
		}
	};

	protected abstract void onReceivedDataForHttpExecute(String data, int taskRequestCode);

	protected abstract void onActionBarHomeBtnClick(MenuItem item);

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(BroadcastUtil.ACTION_TOAST_MESSAGE);
		filter.addAction(HttpExecuteService.ACTION_HTTP_EXECUTE_RESULT);
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onPause() {
		// This unregister pairs with the registration in onResume. unregisterReceiver throws if
		// the receiver is not registered, so the two must stay balanced.
		unregisterReceiver(mReceiver);
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the action bar's home/up item is consumed here. Every other item falls through to
		// the framework.
		if (item.getItemId() == android.R.id.home) {
			onActionBarHomeBtnClick(item);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The helper is created on first use and kept for the activity's life, and getControllerHelper
	 * builds its controllers around this same instance.
	 */
	public DbHelper getDbHelper() {
		if (mDbHelper == null) {
			mDbHelper = new DbHelper(this);
		}
		return mDbHelper;
	}

	public ControllerHelper getControllerHelper() {
		if (mControllerHelper == null) {
			mControllerHelper = new ControllerHelper(getDbHelper());
		}
		return mControllerHelper;
	}

	protected void initFirebase() {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	}

	/**
	 * This relies on mFirebaseAnalytics having been set by initFirebase.
	 */
	protected void logFirebaseEvent(Bundle bundle) {
		mFirebaseAnalytics.logEvent("select_content", bundle);
	}

	protected void initAds() {
		getAdView().loadAd(new AdRequest.Builder().build());
	}

	/**
	 * This returns null when the current layout has no view with id adView.
	 */
	public AdView getAdView() {
		return findViewById(R.id.adView);
	}

	/**
	 * title and icon are resource ids. Without a support action bar nothing is set.
	 */
	protected void setAbTitle(int title, int icon) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title);
			getSupportActionBar().setIcon(icon);
		}
	}

	/**
	 * Results arrive later through mReceiver, and taskRequestCode is echoed back unchanged so a
	 * subclass can tell several pending replies apart.
	 */
	protected void executeHttp(String path, String json, int taskRequestCode) {
		Intent intent = new Intent(this, HttpExecuteService.class);
		intent.putExtra(HttpExecuteService.EXTRA_PATH, path);
		intent.putExtra(HttpExecuteService.EXTRA_JSON, json);
		intent.putExtra(HttpExecuteService.EXTRA_REQUEST_CODE, taskRequestCode);
		startService(intent);
	}

	protected void finishActivityWithAnimation() {
		finish();
		// overridePendingTransition must follow finish or startActivity directly for the fade to
		// apply to that transition.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	protected void startActivityWithAnimation(Intent intent) {
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	protected void startActivityForUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
