/*
 * Displays HTML-formatted text passed in through the launching intent, with a banner ad handled by
 * the base class and an interstitial ad. onCreate reads the text and finishes if it is absent.
 * Otherwise it renders the text and then sets up both ads. The interstitial is loaded at creation
 * and is shown only when the screen is destroyed.
 */
package com.ixralio.ko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixralio.ko.R;

public class ScriptActivity extends BaseActivity {
    private TextView tvScript;
    private String script;
    private InterstitialAd mInterstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_script);
        Intent intent = getIntent();
        script = intent.getStringExtra(Intent.EXTRA_TEXT);
        // Without the extra there is nothing to show, so the screen closes before any view or ad
        // is set up.
        if (script == null) {
            finish();
            return;
        }
        initViews();
        // Html.fromHtml turns tags in the extra into styled spans, so the extra is shown as
        // markup, not as plain text.
        tvScript.setText(Html.fromHtml(script));
        initAds();
        initInterstitialAds();
    }

    private void initInterstitialAds() {
        // Loading starts here so an ad may be ready by the time onDestroy checks isLoaded; if
        // loading has not finished by then, nothing is shown.
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(this.getResources().getString(R.string.ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("73F45BEB3C6E9B96330C1DAF66966CD5")
                .build();
        mInterstitial.loadAd(adRequest);
    }

    @Override
    protected void onPause() {
        // The banner is paused before the superclass call and resumed after it.
        getAdView().pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAdView().resume();
    }

    @Override
    protected void onDestroy() {
        getAdView().destroy();
        if (mInterstitial != null && mInterstitial.isLoaded()) {
            mInterstitial.show();
        }
        super.onDestroy();
    }

    private void initViews() {
        tvScript = findViewById(R.id.tvScript);
    }

    @Override
    protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
    }
}
