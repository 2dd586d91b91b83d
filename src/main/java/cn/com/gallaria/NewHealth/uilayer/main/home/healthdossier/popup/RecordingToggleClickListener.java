/*
 * Toggles audio recording. When recordingOnPause is true a click starts recording and clears the
 * flag; otherwise it sets the flag and stops recording, so the flag is true after a stop and false
 * after a start.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

class RecordingToggleClickListener implements View.OnClickListener {
    final MedicalRecordsPopupAddRecodActivity activity;

    RecordingToggleClickListener(MedicalRecordsPopupAddRecodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.recordingOnPause) {
            activity.startRecording();
            activity.recordingOnPause = false;
        } else {
            activity.recordingOnPause = true;
            activity.stopRecording();
        }
    }
}
