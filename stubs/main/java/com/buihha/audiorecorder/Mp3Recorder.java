// Stand-in for the com.buihha.audiorecorder library (not served by any registry): records with Android's MediaRecorder.
package com.buihha.audiorecorder;

import java.io.IOException;

import android.media.MediaRecorder;

/**
 * Voice recorder for the visit-record popup. setPath starts recording from the microphone into
 * the given file; stopRecording ends it and leaves the file at getPath().
 */
public class Mp3Recorder {
	private MediaRecorder recorder;
	private String path;

	/**
	 * Records into path from now on. A recording still running is stopped first.
	 */
	public void setPath(String path) throws IOException {
		if (recorder != null) {
			stopRecording();
		}
		this.path = path;
		MediaRecorder mediaRecorder = new MediaRecorder();
		try {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setOutputFile(path);
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (RuntimeException e) {
			mediaRecorder.release();
			throw new IOException("recording could not start: " + e.getMessage(), e);
		}
		recorder = mediaRecorder;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Ends the recording and closes the file. Fails when nothing is being recorded or the
	 * recording holds no sound.
	 */
	public void stopRecording() throws IOException {
		MediaRecorder mediaRecorder = recorder;
		recorder = null;
		if (mediaRecorder == null) {
			throw new IOException("not recording");
		}
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			throw new IOException("recording could not be finished: " + e.getMessage(), e);
		} finally {
			mediaRecorder.release();
		}
	}
}
