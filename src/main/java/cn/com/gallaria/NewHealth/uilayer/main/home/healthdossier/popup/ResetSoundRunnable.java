/*
 * Resumes a paused recording: when recordingOnPause is set, clears it, puts the sound icon back on
 * the record button and starts recording again; otherwise it does nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import cn.com.gallaria.NewHealth.R;

class ResetSoundRunnable implements Runnable {
	final MedicalRecordsPopupAddRecodActivity activity;

	ResetSoundRunnable(MedicalRecordsPopupAddRecodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.recordingOnPause) {
			activity.recordingOnPause = false;
			activity.recordButton.setImageResource(R.drawable.icon_sound);
			activity.startRecording();
		}
	}
}
