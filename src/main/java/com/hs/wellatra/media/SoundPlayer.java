package com.hs.wellatra.media;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one sound at a time (a list item's voice message); the item's position comes back when
 * it ends or fails.
 */
public class SoundPlayer {
	public interface SoundPlayCallback {
		public void onOver(int position);

		public void onError(int position);
	}

	private static SoundPlayer instance;
	private MediaPlayer player;
	private int position = -1;

	public static SoundPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new SoundPlayer();
		}
		return instance;
	}

	/** Plays a sound at an address. */
	public void play(int position, String url, SoundPlayCallback callback) {
		start(position, url, callback);
	}

	/** Plays a sound file. */
	public void playLocal(int position, String path, SoundPlayCallback callback) {
		start(position, path, callback);
	}

	private void start(final int position, String source, final SoundPlayCallback callback) {
		stop();
		this.position = position;
		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
				callback.onOver(position);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				stop();
				callback.onError(position);
				return true;
			}
		});
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			player.setDataSource(source);
			player.prepareAsync();
		} catch (Exception e) {
			stop();
			callback.onError(position);
		}
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		position = -1;
	}

	/** The position of the item playing, or -1. */
	public int isPlaying() {
		return position;
	}
}
