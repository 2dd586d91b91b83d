/*
 * Passed to AudioPlayer.play as the prepared callback; it does nothing when the player is ready.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener{
	final PlayClickListener owner;
	PreparedListener(PlayClickListener owner){
		this.owner = owner;
	}
	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		
	}
}
