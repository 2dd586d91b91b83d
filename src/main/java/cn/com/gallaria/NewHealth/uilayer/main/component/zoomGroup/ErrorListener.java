/*
 * On a playback error, puts the owning page's play button back to the start icon and returns true,
 * which tells MediaPlayer the error has been handled so no completion callback follows.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup;

import android.media.MediaPlayer;

import cn.com.gallaria.NewHealth.R;

class ErrorListener implements MediaPlayer.OnErrorListener{

	final PlayClickListener owner;
	
	ErrorListener(PlayClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		owner.fragment.playButton.setImageResource(R.drawable.icon_start);
		return true;
	}
}
