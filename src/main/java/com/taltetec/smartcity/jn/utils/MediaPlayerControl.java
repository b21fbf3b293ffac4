package com.taltetec.smartcity.jn.utils;

import android.media.MediaPlayer;

public class MediaPlayerControl {
	/**
	 * @Description: 保证MediaPlayer的准备过程同步处理
	 */
	public synchronized static void PrepareMediaPlayer(MediaPlayer mediaPlayer) {
		// The class lock serializes prepare across all players; a null player is silently ignored
		// and any failure is rethrown unchecked.
		try {
			if (mediaPlayer != null)
				mediaPlayer.prepare();
		} catch (Exception e) {
			throw new IllegalStateException("MediaPlayer prepare failed", e);
		}
	}
}
