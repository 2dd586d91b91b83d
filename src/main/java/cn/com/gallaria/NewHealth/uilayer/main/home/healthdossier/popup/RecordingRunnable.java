/*
 * Prepares a new audio recording. It creates the audio file, registers it in pendingFiles under
 * its path, and then points the recorder at that path.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;

class RecordingRunnable implements Runnable {
    final MedicalRecordsPopupAddRecodActivity activity;

    RecordingRunnable(MedicalRecordsPopupAddRecodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starting at null lets the catch tell whether createAudioFile itself failed, in which
        // case no pending entry exists yet; an entry registered before a later step fails is
        // removed.
        String path = null;
        try {
            path = activity.createAudioFile();
            File file = new File(path);
            activity.pendingFiles.put(path, new PendingFile(activity, file, false));
            activity.audioRecorder.setPath(path);
        } catch (IOException e) {
            // On failure the flag, the pending entry registered by this attempt and the button icon
            // are all reset, and a toast is shown.
            activity.recordingOnPause = false;
            if (path != null) {
                activity.pendingFiles.remove(path);
            }
            ToastUtil.showToast(activity, "录音失败!", Toast.LENGTH_SHORT);
            activity.recordButton.setImageResource(R.drawable.icon_sound);
            e.printStackTrace();
        }
    }
}
