/*
 * Toggles audio for a voice page. The first tap creates the page's AudioPlayer. After that, each
 * tap either starts playback of medicaName with three listeners and shows the stop icon, or pauses
 * playback and shows the start icon.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup;

import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.audio.AudioPlayer;

class PlayClickListener implements View.OnClickListener{

	final MedicaFragment fragment;
	
	PlayClickListener(MedicaFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if(fragment.playController==null){
			fragment.playController = new AudioPlayer();
		}
		if(!fragment.playController.isPlaying()){
			fragment.playButton.setImageResource(R.drawable.icon_stop);
			// The completion and error listeners put the start icon back, so the button matches
			// the player once playback ends.
			fragment.playController.play(fragment.medica.medicaName,  new PreparedListener(this), new CompletionListener(this), new ErrorListener(this));
		}else{
			fragment.playButton.setImageResource(R.drawable.icon_start);
			fragment.playController.pause();
		}
	}

}
