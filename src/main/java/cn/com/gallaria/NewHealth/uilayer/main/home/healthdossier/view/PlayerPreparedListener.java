/*
 * MediaPlayer prepared listener that switches the last clicked play button in
 * MedicalRecordsSection to the stop icon once the recording is ready to play.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.media.MediaPlayer;

import cn.com.gallaria.NewHealth.R;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener
{

	/**
	 * MedicalRecordsSection的外部实例引用
	 */
	final MedicalRecordsSection medicalRecordsSection;

	PlayerPreparedListener(MedicalRecordsSection medicalrecordssection)
	{
		medicalRecordsSection = medicalrecordssection;
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer)
	{
		medicalRecordsSection.lastClicked.setImageResource(R.drawable.icon_stop);
	}
}
