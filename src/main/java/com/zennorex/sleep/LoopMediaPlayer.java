package com.zennorex.sleep;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound resource over and over until it is paused.
 */
public class LoopMediaPlayer {
	private MediaPlayer mPlayer;

	public LoopMediaPlayer(Context context, int resId) {
		// create() gives back an already prepared player, so start() can follow without prepare().
		mPlayer = MediaPlayer.create(context, resId);
		mPlayer.setLooping(true);
	}

	public void onStartPlayer() {
		mPlayer.start();
	}

	public void onPausePlayer() {
		mPlayer.pause();
	}

	public void onReleasePlayer() {
		mPlayer.release();
	}
}
