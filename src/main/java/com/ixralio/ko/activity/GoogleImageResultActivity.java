/*
 * Decodes the JSON list of image results passed in the launching intent and adds one ImageView per
 * result to llImages. ImageLoader fills each view asynchronously from its thumbnail link.
 */
package com.ixralio.ko.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixralio.ko.R;
import com.ixralio.ko.lazyload.ImageLoader;
import com.ixralio.ko.model.GoogleImageModel;

import java.util.List;

/**
 * Shows every image of the "jsonStringData" list, titled with "en".
 */
public class GoogleImageResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_google_image_result);
		setTitle(getIntent().getStringExtra("en"));
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// The anonymous TypeToken subclass keeps the List element type at runtime, so Gson builds
		// GoogleImageModel objects rather than generic maps.
		List<GoogleImageModel> images = new Gson().fromJson(getIntent().getStringExtra("jsonStringData"),
				new TypeToken<List<GoogleImageModel>>() {
				}.getType());
		LinearLayout llImages = findViewById(R.id.llImages);
		ImageLoader imageLoader = new ImageLoader(this);
		for (GoogleImageModel image : images) {
			ImageView imageView = new ImageView(this);
			// The view is added before its image loads, so results keep their list order while the
			// downloads finish in any order.
			llImages.addView(imageView);
			imageLoader.DisplayImage(image.getImage().getThumbnailLink(), imageView);
		}
	}

	@Override
	protected void onActionBarHomeBtnClick(MenuItem item) {
		// The up button closes this screen with the shared fade.
		finishActivityWithAnimation();
	}

	@Override
	protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
	}
}
