/*
 * Lists the files in the app's external sound directory, sorted by name ignoring case, and plays
 * one when it is tapped. onCreate creates the list and the directory before initViews creates the
 * adapter, and refreshFilesList needs that adapter, so this order matters. The adapter reads mList
 * directly, so each change to mList is followed by notifyDataSetChanged. A tap finds the file
 * again from the directory and the row's name, then restarts SpeechService with that path on a
 * background thread.
 */
package com.ixralio.ko.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixralio.ko.Constants;
import com.ixralio.ko.R;
import com.ixralio.ko.service.SpeechService;
import com.ixralio.ko.view.TextViewStyled;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfflineSoundsActivity extends BaseActivity {

	private TextViewStyled tvEmpty;
	private ListView lvDict;
	private OfflineSoundAdapter adapter;
	/**
	 * Shared by the adapter, the sort and the click handler; a row position is an index into this
	 * list.
	 */
	private List<OfflineSound> mList;
	private File mDirectory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_activity);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		setAbTitle(R.string.label_offline_sounds, R.drawable.icon_menu_speaker_loud);
		mList = new ArrayList<OfflineSound>();
		mDirectory = new File(Constants.APP_EXTERNAL_DIR_SOUND);
		initViews();
		refreshFilesList();
	}

	@Override
	protected void onActionBarHomeBtnClick(MenuItem item) {
		finishActivityWithAnimation();
	}

	@Override
	protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
	}

	/**
	 * When the directory is missing, this shows the no-sounds text and leaves the list as it was.
	 * Otherwise it rebuilds the list from scratch and skips hidden files. listFiles can return
	 * null, and that case is treated like an empty directory.
	 */
	protected void refreshFilesList() {
		if (mDirectory.exists() == false) {
			tvEmpty.setText(R.string.label_no_offline_sounds);
		} else {
			mList.clear();
			File[] files = mDirectory.listFiles();
			if (files != null && files.length > 0) {
				for (File f : files) {
					if (f.isHidden()) {
						continue;
					}
					String fileName = f.getName();
					String filePath = f.getAbsolutePath();
					mList.add(new OfflineSound(fileName, filePath));
				}
				Collections.sort(mList, new FileComparator());
			}
			// Runs even when no files were found, so a list shown earlier is cleared from the
			// view.
			adapter.notifyDataSetChanged();
			// The empty view starts with the please-wait text from initViews and switches to
			// no-sounds only once a scan finds nothing.
			if (mList.isEmpty()) {
				tvEmpty.setText(R.string.label_no_offline_sounds);
			}
		}
	}
	
	/**
	 * Orders by the full file name ignoring case, so "b.sound" sorts after "A.sound". The same
	 * object compares as 0 without looking at names.
	 */
	private class FileComparator implements Comparator<OfflineSound> {

		@Override
		public int compare(OfflineSound f1, OfflineSound f2) {
			return (f1 == f2 ? 0 : (f1.getSoundFileNameWithExt().compareToIgnoreCase(f2.getSoundFileNameWithExt())));
		}
	}

	private void initViews() {
		lvDict = findViewById(R.id.lvDict);
		tvEmpty = findViewById(R.id.tvEmpty);
		// Shown through the empty view until the first scan has finished.
		tvEmpty.setText(R.string.label_please_wait);
		lvDict.setEmptyView(tvEmpty);
		adapter = new OfflineSoundAdapter();
		lvDict.setAdapter(adapter);

		lvDict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						File f = new File(Constants.APP_EXTERNAL_DIR_SOUND,
								mList.get(position).getSoundFileNameWithExt());
						if (f.exists()) {
							// Restart playback with the selected file
							Intent intent = new Intent(OfflineSoundsActivity.this, SpeechService.class);
							intent.putExtra(SpeechService.EXTRA_URL, f.toString());
							// Stopping first makes a new tap replace whatever is playing, instead
							// of being handed to a service that is already running.
							stopService(intent);
							startService(intent);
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
	protected void onDestroy() {
		getAdView().destroy();
		super.onDestroy();
	}
	public class OfflineSoundAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			OfflineSound model = mList.get(position);
			if (convertView == null) {
				// Inflated only when there is no recycled row; the holder stored in the tag avoids
				// repeated findViewById calls on reuse.
				convertView = getLayoutInflater().inflate(R.layout.listitem_simple, null);
				holder = new ViewHolder();
				holder.tvLabel = convertView.findViewById(R.id.tvLabel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvLabel.setText(model.getSoundFileName());
			return convertView;
		}

		public class ViewHolder {
			public TextViewStyled tvLabel;
		}
	}

	public class OfflineSound {
		private String soundFileName;
		private String soundFilePath;
		private String soundFileNameWithExt;
		
		public OfflineSound(String fileName, String filePath) {
			super();
			this.soundFilePath = filePath;
			this.soundFileNameWithExt = fileName;
			// Only names containing ".sound" get a display name, with every ".sound" removed, so
			// "hello.sound" gives "hello". Other names leave soundFileName null.
			if (this.soundFileNameWithExt != null && this.soundFileNameWithExt.contains(".sound")) {
				setSoundFileName(this.soundFileNameWithExt.replace(".sound", ""));
			}
		}
		
		public String getSoundFileNameWithExt() {
			return soundFileNameWithExt;
		}

		public void setSoundFileNameWithExt(String soundFileNameWithExt) {
			this.soundFileNameWithExt = soundFileNameWithExt;
		}

		public String getSoundFilePath() {
			return soundFilePath;
		}

		public void setSoundFilePath(String soundFilePath) {
			this.soundFilePath = soundFilePath;
		}

		public String getSoundFileName() {
			return soundFileName;
		}

		public void setSoundFileName(String soundFileName) {
			this.soundFileName = soundFileName;
		}
		
	}
}
