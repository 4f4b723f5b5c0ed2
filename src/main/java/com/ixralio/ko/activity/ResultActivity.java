/*
 * Shows one dictionary entry, loaded from the local database by id or by exact English text, and
 * then updates it from an online lookup. onCreate resolves mDefinition, prepares text-to-speech
 * and the views, binds the local data, and then sends the online request. The reply arrives in
 * onReceivedDataForHttpExecute and is told apart by its request code. That reply can replace the
 * Myanmar, Korean and tone text, fill up to three image thumbnails, show vote counts and store the
 * pronunciation URL pattern used by the Korean sound button. Favourites, history, votes, copying
 * and sharing all act on mDefinition and mostly do nothing while it is null.
 */
package com.ixralio.ko.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixralio.ko.Constants;
import com.ixralio.ko.R;
import com.ixralio.ko.Utility;
import com.ixralio.ko.lazyload.ImageLoader;
import com.ixralio.ko.model.Definition;
import com.ixralio.ko.model.DefinitionVote;
import com.ixralio.ko.model.GoogleImageModel;
import com.ixralio.ko.model.ResultModel;
import com.ixralio.ko.model.SearchMode;
import com.ixralio.ko.service.DownloaderService;
import com.ixralio.ko.service.SpeechService;
import com.ixralio.ko.util.JsonUtil;
import com.ixralio.ko.util.ToastUtil;
import com.ixralio.ko.util.Util;
import com.ixralio.ko.view.ButtonStyled;
import com.ixralio.ko.view.SBSpeechView;
import com.ixralio.ko.view.TextViewLang;
import com.ixralio.ko.view.TextViewStyled;
import com.ixralio.ko.view.TextViewZawgyi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResultActivity extends BaseActivity implements TextToSpeech.OnInitListener {

	/**
	 * Any broadcast with this action finishes this screen through receiver.
	 */
	public static final String ACTION_CLOSE_APP = "ACTION_CLOSE_APP";

	private Definition mDefinition;
	private TextViewStyled tvDefinitionEn;
	private SBSpeechView sbSpeechEnglish;
	private SBSpeechView sbSpeechKorean;
	private TextViewZawgyi tvDefinitionMm;
	private TextViewLang tvLang;
	private LinearLayout llImagesContainer;
	private ButtonStyled imgBtnVoteUp;
	private ButtonStyled imgBtnVoteDown;
	private TextViewStyled tvTone;
	private MenuItem menuItemFav;
	private TextToSpeech tts;
	private PublisherInterstitialAd interstitial;

	/**
	 * Format pattern taken from the online result; it is null until that reply arrives, and the
	 * Korean sound button can download only while it is set.
	 */
	private String ttsUrl;
	private String english;
	/**
	 * JSON of the last image list drawn, passed on to the image screen; null until an image list
	 * with entries arrives.
	 */
	private String imageResultJson;
	private int mDataId;
	/**
	 * Request codes that tell the two HTTP replies apart in onReceivedDataForHttpExecute.
	 */
	private static final int TASK_HTTP_EXECUTE_FOR_DEFINITION_RESULT = 1002;
	private static final int TASK_HTTP_EXECUTE_FOR_VOTE = 1022;

	@Override
	protected void onActionBarHomeBtnClick(MenuItem item) {
		finishActivityWithAnimation();
	}

	/**
	 * Both codes are checked on their own, and a null body is ignored. A vote reply only updates
	 * the two counters. A definition reply overwrites the local text only for fields that are
	 * present, so a reply without a tone keeps the local tone. Any exception while parsing or
	 * showing the reply becomes an error toast instead of ending the screen.
	 */
	@Override
	protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
		if (taskRequestCode == TASK_HTTP_EXECUTE_FOR_VOTE && data != null) {
			Gson gson = new Gson();
			DefinitionVote vote = gson.fromJson(data, DefinitionVote.class);
			if (vote != null) {
				imgBtnVoteUp.setBoldText(String.valueOf(vote.getLike()));
				imgBtnVoteDown.setBoldText(String.valueOf(vote.getDislike()));
			}
		}
		if (taskRequestCode == TASK_HTTP_EXECUTE_FOR_DEFINITION_RESULT && data != null) {
			Gson gson = new Gson();
			try {
				ResultModel onlineDefinition = gson.fromJson(data, ResultModel.class);
				if (onlineDefinition != null) {
					if (onlineDefinition.getDefinition() != null) {
						if (onlineDefinition.getDefinition().getMm() != null) {
							tvDefinitionMm.setText(Html.fromHtml(onlineDefinition.getDefinition().getMm()));
						}
						if (onlineDefinition.getDefinition().getKo() != null) {
							tvLang.setText(Html.fromHtml(onlineDefinition.getDefinition().getKo()));
						}
						if (onlineDefinition.getDefinition().getTone() != null) {
							tvTone.setText(Html.fromHtml("<b>" + onlineDefinition.getDefinition().getTone() + "</b>"));
						}
					}
					//images
					if (onlineDefinition.getImages() != null) {
						drawImageResult(onlineDefinition.getImages());
					}
					//vote
					if (onlineDefinition.getVote() != null) {
						imgBtnVoteUp.setBoldText(String.valueOf(onlineDefinition.getVote().getLike()));
						imgBtnVoteDown.setBoldText(String.valueOf(onlineDefinition.getVote().getDislike()));
					}
					// Assigned even when null, so a reply without a URL clears a URL stored
					// earlier.
					ttsUrl = onlineDefinition.getTtsUrl();
				}
			} catch (Exception e) {
				ToastUtil.showLongErrorToast(this, e.getMessage());
			}
		}
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, new IntentFilter(ACTION_CLOSE_APP));
		setContentView(R.layout.activity_result);
		setTitle(getString(R.string.label_result));
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// Without the "id" and "en" extras, mDefinition stays null.
		mDataId = getIntent().getIntExtra("id", -1);
		english = getIntent().getStringExtra("en");
		// The id is used only when no English text is given, so English text takes priority over
		// any id.
		if (mDataId >= 1 && english == null) {
			mDefinition = getControllerHelper().getDefinitionController().queryForId(mDataId);
		} else if (english != null) {
			StringBuilder definitionMyanmar;

			List<Definition> definitions = getControllerHelper().getDefinitionController().queryForExactString(english,
					SearchMode.MODE_EN, false);
			// The Myanmar text of every match is joined with " <br>", so matches "a" and "b" give
			// "a <br>b <br>". The rest of the entry comes from the Korean data of the first match.
			if (definitions.isEmpty() == false) {
				definitionMyanmar = new StringBuilder();
				for (Definition def : definitions) {
					if (def.getMm() != null) {
						definitionMyanmar.append(def.getMm() + " <br>");
					}
				}
				mDefinition = getControllerHelper().getDefinitionController().getKoreanData(definitions.get(0));
				mDefinition.setMm(definitionMyanmar.toString());
			} else {
				// An empty Definition keeps the screen working when the search finds nothing.
				mDefinition = new Definition();
			}
		}
		// initTTS comes before initViews because the English sound listener speaks through tts.
		// bindData fills tvDefinitionEn before the event below reads its text, and initFirebase
		// comes before the logging.
		initTTS();
		initViews();
		bindData();
		executeDefinitionSearch();
		initFirebase();
		Bundle b = new Bundle();
		b.putString("value", tvDefinitionEn.getText().toString());
		b.putString("content_type", "definitionSearch");
		logFirebaseEvent(b);
	}

	/**
	 * Sends nothing while offline or without a definition, so the screen then shows only local
	 * data. The request asks for image results but not for synonyms or opposites.
	 */
	private void executeDefinitionSearch() {
		if (mDefinition != null) {
			if (Utility.isNetworkConnected(getBaseContext())) {
				JsonObject json = new JsonObject();
				json.addProperty("q", mDefinition.getEnOriginal());
				json.addProperty("JSON_KEY_APP_PACKAGE", "com.ixralio.korean");
				json.addProperty("JSON_KEY_IMAGE_RESULT", 1);
				json.addProperty("JSON_KEY_SYNONYM", 0);
				json.addProperty("JSON_KEY_OPPOSITE", 0);

				Gson gson = new Gson();
				executeHttp("definitionSearch/get",
						JsonUtil.packageJsonAsString(this, gson.toJsonTree(json)), TASK_HTTP_EXECUTE_FOR_DEFINITION_RESULT);
			}
		}
	}

	private void initViews() {
		llImagesContainer = findViewById(R.id.llImagesContainer);
		tvDefinitionEn = findViewById(R.id.tvDefinitionEn);
		sbSpeechEnglish = findViewById(R.id.sbSpeechEnglish);
		sbSpeechKorean = findViewById(R.id.sbSpeechLang);
		tvDefinitionMm = findViewById(R.id.tvDefinitionMm);
		imgBtnVoteUp = findViewById(R.id.imgBtnVoteUp);
		imgBtnVoteDown = findViewById(R.id.imgBtnVoteDown);
		tvDefinitionMm.setMovementMethod(LinkMovementMethod.getInstance());
		tvLang = findViewById(R.id.tvDefinitionLang);
		tvTone = findViewById(R.id.tvTone);

		sbSpeechEnglish.setSBSpeechViewListener(new SBSpeechView.SBSpeechViewListener() {

			@Override
			public void OnClickSoundBtn() {
				if (mDefinition == null) {
					return;
				}
				// QUEUE_ADD appends to what the engine is already saying instead of cutting it
				// off.
				tts.speak(mDefinition.getEn(), TextToSpeech.QUEUE_ADD, null);
			}
		});

		sbSpeechKorean.setSBSpeechViewListener(new SBSpeechView.SBSpeechViewListener() {

			@Override
			public void OnClickSoundBtn() {
				if (mDefinition == null) {
					return;
				}
				// A saved sound is named by the Korean text plus ".sound", the same suffix that
				// OfflineSoundsActivity strips for display.
				final File f = new File(Constants.APP_EXTERNAL_DIR_SOUND, mDefinition.getKo() + ".sound");
				// Offline, only a sound already saved on the SD card can play.
				if(!Utility.isNetworkConnected(getBaseContext()) && !f.exists()){
					ToastUtil.showLongErrorToast(ResultActivity.this, getString(R.string.message_internet_required));
					return;
				}
				// A saved file plays through SpeechService. Otherwise, when online and holding a
				// pattern from the server, it starts DownloaderService with the Korean text and
				// the URL built by formatting ttsUrl with that text.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						//Check if in SD card, play directly
						if (f.exists()) {
							//Play from SDCard
							Intent intent = new Intent(ResultActivity.this, SpeechService.class);
							intent.putExtra(SpeechService.EXTRA_URL, f.toString());
							startService(intent);
						} else {
							if(!Utility.isNetworkConnected(getBaseContext())){
								ToastUtil.showLongErrorToast(ResultActivity.this, getString(R.string.message_internet_required));
								return null;
							}
							if(ttsUrl == null){
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										// The toast is posted to the UI thread because
										// doInBackground runs off it.
										ToastUtil.showLongInfoToast(ResultActivity.this, "Cannot play this sound at this time. Please try again later!.");
									}
								});
								return null;
							}
							try {
								String url = String.format(ttsUrl, mDefinition.getKo());
								Intent intent = new Intent(ResultActivity.this, DownloaderService.class);
								// The Korean text goes with the download as EXTRA_TEXT, and the
								// URL as EXTRA_URL.
								intent.putExtra(Intent.EXTRA_TEXT, mDefinition.getKo());
								intent.putExtra(SpeechService.EXTRA_URL, url);
								startService(intent);
							} catch (Exception e) {
							}
						}
						return null;
					}
				}.execute();
			}
		});
		initAds();
	}

	@Override
	protected void onPause() {
		getAdView().pause();
		super.onPause();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		getAdView().resume();
	}

	@Override
	public void onDestroy() {
		// Ad and TTS resources are released before the superclass call; stop ends the current
		// speech and shutdown frees the engine.
		unregisterReceiver(receiver);
		if (getAdView() != null) {
			getAdView().destroy();
		}
		// Shutdown TTS
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * Resets the displayed English to its original form before showing it. The Korean field falls
	 * back to the English text when Korean is missing, and empty Myanmar text clears its field.
	 * Every bound entry is recorded in history by its id.
	 */
	public void bindData() {
		if (mDefinition != null) {
			mDefinition.setEn(mDefinition.getEnOriginal());
			if(mDefinition.getKo() != null){
				tvLang.setClickableText(mDefinition.getKo());
			}else{
				tvLang.setClickableText(mDefinition.getEn());
			}
			if (mDefinition.getTone() != null) {
				tvTone.setText(Html.fromHtml("<b>" + mDefinition.getTone() + "</b>"));
			}
			if (mDefinition.getMm() != null && mDefinition.getMm().length() > 0) {
				tvDefinitionMm.setText(Html.fromHtml(mDefinition.getMm()));
			} else {
				tvDefinitionMm.setText("");
			}

			if (mDefinition.getEn() != null) {
				tvDefinitionEn.setText(Html.fromHtml("<b>" + mDefinition.getEn() + "</b>"));
			}
			getControllerHelper().getHistoryController().save(mDefinition.getId());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.dict, menu);
		menuItemFav = menu.findItem(R.id.menu_bookmark);
		invalidateFav();
		return true;
	}

	/**
	 * Reads the favourite state from the controller each time, so the icon matches the stored data
	 * when the menu is created.
	 */
	private void invalidateFav() {
		if (mDefinition != null) {
			// Show the favourite state in the menu icon
			if (getControllerHelper().getFavouriteController().isFavourite(mDefinition.getId()) == true
					&& menuItemFav != null) {
				menuItemFav.setIcon(R.drawable.icon_favorite_active);
			} else {
				menuItemFav.setIcon(R.drawable.icon_favorite);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finishActivityWithAnimation();
			break;
		// The icon and the stored state are toggled together, based on the controller's current
		// answer rather than on the icon.
		case R.id.menu_bookmark:
			if (mDefinition != null) {
				// Toggle bookmark
				if (getControllerHelper().getFavouriteController().isFavourite(mDefinition.getId()) == false) {
					item.setIcon(R.drawable.icon_favorite_active);
					getControllerHelper().getFavouriteController().save(mDefinition.getId());
					ToastUtil.showLongSuccessToast(this, getString(R.string.message_added_to_favourite));
				} else {
					item.setIcon(R.drawable.icon_favorite);
					getControllerHelper().getFavouriteController().deleteByDefinitionId(mDefinition.getId());
					ToastUtil.showLongInfoToast(this, getString(R.string.message_remove_favourite));
				}
			} else {
				ToastUtil.showLongErrorToast(this, getString(R.string.message_cannot_add_or_remove_from_favourites));
			}
			break;
		default:
			break;
		}
		// Returns true for every item, including ones it does not handle.
		return true;
	}

	public File getSoundFileFromSDCard() {
		return mDefinition != null ? new File(Constants.APP_EXTERNAL_DIR_SOUND + mDefinition.getId() + ".sound")
				: null;
	}

	@Override
	public void onInit(int status) {
		// On success, English speech uses the UK locale. A failure is only reported by a toast.
		if (status == TextToSpeech.SUCCESS) {
			tts.setLanguage(Locale.UK);
		} else {
			ToastUtil.showLongErrorToast(this, "TTS Initilization Failed!");
		}
	}

	@SuppressWarnings("deprecation")
	public void onClick_copyDefinitionMyanmar(View v) {
		// From Honeycomb on, the content clipboard with ClipData is used; older versions use the
		// text clipboard. The text is trimmed before it is copied.
		if (Util.getApiVersion() >= Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("label", tvDefinitionMm.getText().toString().trim());
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(tvDefinitionMm.getText().toString().trim());
		}
		ToastUtil.showLongInfoToast(this, "Explanation was copied");
	}

	@SuppressWarnings("deprecation")
	public void onClick_copyTraditional(View v) {
		if (Util.getApiVersion() >= Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("label", tvLang.getText().toString().trim());
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(tvLang.getText().toString().trim());
		}
		ToastUtil.showLongInfoToast(this, "Traditional Chinese Explanation was copied");
	}

	public void onClick_scriptTraditional(View v) {
		Intent intent = new Intent(this, ScriptActivity.class);
		intent.putExtra(Intent.EXTRA_TEXT, tvLang.getText().toString().trim());
		startActivityWithAnimation(intent);
	}

	private void initTTS() {
		tts = new TextToSpeech(this, this);
		// 0.7 is slower than the default rate of 1.0.
		tts.setSpeechRate(0.7f);
	}

	/**
	 * The tapped button is disabled at once so it sends only one vote, and the reply sets both
	 * counts. The button id decides like or dislike, so any other view counts as a dislike.
	 */
	public void onClick_Vote(View v) {
		if (mDefinition == null) {
			return;
		}
		v.setEnabled(false);
		v.setClickable(false);
		
		JsonObject json = new JsonObject();
		json.addProperty("q", mDefinition.getEnOriginal());
		if (v.getId() == R.id.imgBtnVoteUp) {
			json.addProperty("type", Definition.VOTE_LIKE);
		} else {
			json.addProperty("type", Definition.VOTE_DISLIKE);
		}
		Gson gson = new Gson();
		executeHttp("definitionSearch/vote", JsonUtil.packageJsonAsString(this, gson.toJsonTree(json)),
				TASK_HTTP_EXECUTE_FOR_VOTE);
	}

	public void onClick_ShareFb(View v) {
		Bundle b = new Bundle();
		b.putString("value", english);
		// Logs the "en" extra, which is null when the screen was opened by id.
		logFirebaseEvent(b);

		// The displayed English text fills %1$s in the search link, which is encoded whole as the
		// share URL's u parameter.
		startActivityForUrl(String.format("https://www.facebook.com/sharer/sharer.php?u=%1$s",
				Uri.encode(String.format("https://dictionary.example/search?lang=chinese&q=%1$s",
						Uri.encode(tvDefinitionEn.getText().toString())))));
	}
	
	/**
	 * Hides the image area for a null or empty list. Otherwise only the first three entries are
	 * shown, each in its own preview slot, so five images fill three previews, while the full list
	 * is still saved as JSON.
	 */
	void drawImageResult(ArrayList<GoogleImageModel> imageList) {
		if (imageList == null || imageList.isEmpty()) {
			llImagesContainer.setVisibility(View.GONE);
			return;
		}
		// Save to instance
		imageResultJson = new Gson().toJson(imageList);
		llImagesContainer.setVisibility(View.VISIBLE);
		ImageLoader imageLoader = new ImageLoader(this);

		for (int i = 0; i < imageList.size(); i++) {
			if (i > 2) {
				break;
			}
			if (i == 0) {
				imageLoader.DisplayImage(imageList.get(i).getImage().getThumbnailLink(),
						llImagesContainer.findViewById(R.id.imgPreview1));
			}
			if (i == 1) {
				imageLoader.DisplayImage(imageList.get(i).getImage().getThumbnailLink(),
						llImagesContainer.findViewById(R.id.imgPreview2));
			}
			if (i == 2) {
				imageLoader.DisplayImage(imageList.get(i).getImage().getThumbnailLink(),
						llImagesContainer.findViewById(R.id.imgPreview3));
			}
		}
	}

	public void onClick_googleImageResult(View v) {
		// Opens the image screen only after images have arrived, since only drawImageResult sets
		// imageResultJson.
		if (tvDefinitionEn.getText().toString() != null && imageResultJson != null) {
			Intent intent = new Intent(this, GoogleImageResultActivity.class);
			intent.putExtra("en", tvDefinitionEn.getText().toString());
			intent.putExtra("jsonStringData", imageResultJson);
			startActivityWithAnimation(intent);
		}
	}
}
