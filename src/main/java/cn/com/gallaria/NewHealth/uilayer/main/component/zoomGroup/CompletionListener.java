/*
 * Puts the owning page's play button back to the start icon when audio playback ends. It reaches
 * the page through the PlayClickListener that created it.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup;

import android.media.MediaPlayer;

import cn.com.gallaria.NewHealth.R;

class CompletionListener implements MediaPlayer.OnCompletionListener{
	final PlayClickListener owner;
	
	CompletionListener(PlayClickListener owner){
		this.owner = owner;;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.fragment.playButton.setImageResource(R.drawable.icon_start);
	}
}
