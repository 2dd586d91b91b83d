/*
 * MediaPlayer error listener that resets the last clicked play button to the start icon; returning
 * false leaves the error unhandled, so MediaPlayer also calls its completion listener.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.media.MediaPlayer;

import cn.com.gallaria.NewHealth.R;

class PlayerErrorListener implements MediaPlayer.OnErrorListener
{

	/**
	 * MedicalRecordsSection的外部实例引用
	 */
	final MedicalRecordsSection medicalRecordsSection;

	PlayerErrorListener(MedicalRecordsSection medicalrecordssection)
	{
		medicalRecordsSection = medicalrecordssection;
	}

	@Override
	public boolean onError(MediaPlayer mediaplayer, int i, int j)
	{
		medicalRecordsSection.lastClicked.setImageResource(R.drawable.icon_start);
		return false;
	}
}
