/*
 * Plays audio from the path or URL passed as EXTRA_URL in a start intent. Each start command
 * releases any earlier MediaPlayer and builds a fresh one. It then sets the source and prepares
 * the player synchronously, and onPrepared starts playback. A failed prepare is reported as a
 * toast broadcast. The player field is shared by these callbacks and by onDestroy, which stops and
 * releases it.
 */
package com.ixralio.ko.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import com.ixralio.ko.R;
import com.ixralio.ko.util.BroadcastUtil;

import java.io.IOException;

public class SpeechService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener {
	public static final String EXTRA_URL = "EXTRA_URL";

	private MediaPlayer player;
	private Handler mHandler = new Handler();
	private String mUrlToPlay;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent, as delivered when the system restarts a sticky service, plays nothing.
		if (intent == null) {
			return START_STICKY_COMPATIBILITY;
		}

		mUrlToPlay = intent.getStringExtra(EXTRA_URL);
		if (!mUrlToPlay.isEmpty()) {
			initPlayer();
			playSong();
		}

		return START_STICKY;
	}

	void notifyPlaylistCreated(int initPlaySelectionPosition) {

	}

	/**
	 * Releases the previous media player, then creates a new one and sets its stream type, looping
	 * and volume.
	 */
	private void initPlayer() {
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setLooping(false);
		player.setVolume(100, 100);
	}

	/**
	 * Attempts to play the path that was supplied via the start intent.
	 */
	void playSong() {
		if (player.isPlaying()) {
			player.stop();
			player.reset();
		}
		try {
			player.setDataSource(mUrlToPlay);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnBufferingUpdateListener(this);
		try {
			// prepare() blocks the service's main thread until the source is ready, which for a
			// remote URL includes network buffering.
			player.prepare();
		} catch (IllegalStateException e) {
			BroadcastUtil.broadcastToastMessage(this, getString(R.string.error_occured));
			e.printStackTrace();
		} catch (IOException e) {
			BroadcastUtil.broadcastToastMessage(this, getString(R.string.error_occured));
			e.printStackTrace();
		} catch (Exception e) {
			BroadcastUtil.broadcastToastMessage(this, getString(R.string.error_occured));
		}
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			// isPlaying throws IllegalStateException once the player has been released, for
			// instance by onCompletion, so the check is guarded before release.
			try {
				if (player.isPlaying()) {
					player.stop();
				}
			} catch (IllegalStateException ex) {
			}
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	/**
	 * Called when MediaPlayer is ready
	 */
	public void onPrepared(MediaPlayer player) {
		// Points the field at the player that reported ready before starting it.
		this.player = player;
		player.start();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Releases the player as soon as playback ends; the next start command builds a new one in
		// initPlayer.
		mp.release();
	}

}
