/*
 * Default completion listener set by AudioPlayer. It keeps its owner but does nothing when
 * playback ends.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.audio;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final AudioPlayer owner;

	PlayerCompletionListener(AudioPlayer player) {
		this.owner = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}
}
