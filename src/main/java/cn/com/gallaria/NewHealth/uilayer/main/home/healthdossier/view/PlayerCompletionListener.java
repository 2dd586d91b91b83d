/*
 * MediaPlayer completion listener that resets the last clicked play button in
 * MedicalRecordsSection to the start icon when playback ends.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.media.MediaPlayer;

import cn.com.gallaria.NewHealth.R;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener
{

	/**
	 * MedicalRecordsSection的外部实例引用
	 */
	final MedicalRecordsSection medicalRecordsSection;

	PlayerCompletionListener(MedicalRecordsSection medicalrecordssection)
	{
		medicalRecordsSection = medicalrecordssection;
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer)
	{
		medicalRecordsSection.lastClicked.setImageResource(R.drawable.icon_start);
	}
}
