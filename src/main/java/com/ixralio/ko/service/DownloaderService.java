/*
 * Downloads a sound from a URL into a local file named after the given text, then starts
 * SpeechService to play that file. onStartCommand checks the extras and launches an AsyncTask. Its
 * onPreExecute creates the folder and an empty file, doInBackground copies the HTTP body into it,
 * and onPostExecute either starts playback or deletes the file. Each stage is reported as a toast
 * broadcast. The fileName field is shared between onStartCommand and the task, while the URL is
 * copied into the task.
 */
package com.ixralio.ko.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixralio.ko.Constants;
import com.ixralio.ko.R;
import com.ixralio.ko.activity.ResultActivity;
import com.ixralio.ko.util.BroadcastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class DownloaderService extends Service {

	private String mText, mUrl;

	public static final String EXTRA_FILE_TO_DOWNLOAD = "EXTRA_FILE_TO_DOWNLOAD";
	public static final String EXTRA_FILE_SAVE_AS_NAME = "EXTRA_FILE_SAVE_AS_NAME";
	public static final String TAG = "DownloadService";

	/**
	 * Connect timeout of 50,000 ms (50 s) and read timeout of 300,000 ms (5 min) for the
	 * HttpURLConnection.
	 */
	private final int TIMEOUT_CONNECTION = 50000;
	private final int TIMEOUT_SOCKET = 300000;

	private String fileName;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		boolean run = false;
		if (intent != null) {
			mText = intent.getStringExtra(Intent.EXTRA_TEXT);
			mUrl = intent.getStringExtra(SpeechService.EXTRA_URL);
			// A download starts only when both extras are present and the text is non-empty; for
			// the text "hello" the file becomes hello.sound in the sound folder.
			if (mText != null && mUrl != null && mText.length() != 0) {
				run = true;
				fileName = mText + ".sound";
				new AsyncTask<Void, Void, Boolean>() {

					private File file;
					// Read when the command arrives, so a later command cannot change this download.
					private final String downloadUrl = mUrl;

					// Runs on the thread that calls execute(), before any background work, so
					// fileName is read before a later command can overwrite it; mkdirs also
					// creates missing parent folders.
					protected void onPreExecute() {
						super.onPreExecute();
						File saveToFolder = new File(Constants.APP_EXTERNAL_DIR_SOUND);
						if (!saveToFolder.exists()) {
							saveToFolder.mkdirs();
						}
						file = new File(saveToFolder, fileName);
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
						BroadcastUtil.broadcastToastMessage(getBaseContext(), "Downloading");
					};

					@Override
					protected Boolean doInBackground(Void... params) {
						long startTime = System.currentTimeMillis();
						try {
							URL url = new URL(downloadUrl);
							Log.e("Chinese Sound URL", url.toString());
							HttpURLConnection connection = (HttpURLConnection) url.openConnection();
							connection.setInstanceFollowRedirects(true);
							connection.setDoOutput(false);
							connection.setConnectTimeout(TIMEOUT_CONNECTION);
							connection.setReadTimeout(TIMEOUT_SOCKET);

							connection.connect();
							InputStream inputStream = connection.getInputStream();
							BufferedInputStream inStream = new BufferedInputStream(inputStream, 1024 * 5);
							FileOutputStream outStream = new FileOutputStream(file);
							// Copies the body in 5,120-byte chunks until read returns -1 at end of
							// stream, writing only the len bytes actually read each time.
							byte[] buffer = new byte[1024 * 5];
							int len = 0;
							while ((len = inStream.read(buffer)) != -1) {
								outStream.write(buffer, 0, len);
							}
							outStream.flush();
							outStream.close();
							inStream.close();
							// Integer division reports whole seconds, so a 2,500 ms download logs
							// as 2 sec.
							Log.i(TAG, "download completed in " + ((System.currentTimeMillis() - startTime) / 1000)
									+ " sec");
							return true;
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							Log.e("Error", e.getMessage());
						} catch (Exception e) {
						}
						// Any exception, including a timeout (a kind of IOException), ends here
						// and yields false.
						return false;
					}

					protected void onPostExecute(Boolean result) {
						// On success the local file path, not the remote URL, goes to
						// SpeechService as EXTRA_URL, so playback reads the downloaded file; on
						// failure the empty or partly written file is removed.
						if (result) {
							BroadcastUtil.broadcastToastMessage(getBaseContext(), "Download completed!");
							Intent intent = new Intent(DownloaderService.this, SpeechService.class);
							intent.putExtra(SpeechService.EXTRA_URL, file.toString());
							startService(intent);
						} else {
							file.delete();
							BroadcastUtil.broadcastToastMessage(getBaseContext(),
									"Download failed! Please try again later.");
						}
					};
				}.execute();
			}
		}

		// START_STICKY only when a download was launched, otherwise START_STICKY_COMPATIBILITY.
		return run ? START_STICKY : START_STICKY_COMPATIBILITY;
	}

	/**
	 * Posts an auto-cancelling notification that opens ResultActivity, on API level 11 and above
	 * only, then plays the default notification sound; failures in either step are ignored.
	 */
	private void showNotification(String title, String message) {
		Intent intent = new Intent(this, ResultActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
				builder.setContentTitle(title);
				builder.setContentText(message);
				builder.setContentIntent(pIntent);
				builder.setSmallIcon(R.drawable.ic_launcher);
				Notification notification = builder.build();
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.notify(getRandomNumber(), notification);
			} catch (Exception e) {
			}
		}
		try {
			Uri soundNotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), soundNotification);
			ringtone.play();
		} catch (Exception e) {
		}
	}

	/**
	 * nextInt(90) gives 0 to 89, so ids fall in 10 to 99; two notifications that draw the same id
	 * share one slot, and the later replaces the earlier.
	 */
	int getRandomNumber() {
		int min = 10, max = 100;
		Random random = new Random();
		return random.nextInt(max - min) + min;
	}

}
