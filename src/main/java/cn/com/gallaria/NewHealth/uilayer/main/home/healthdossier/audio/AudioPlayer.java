/*
 * Plays one audio path at a time through a single reusable MediaPlayer. On first use, play creates
 * and synchronously prepares the player. When a different path is requested, play resets and
 * re-prepares the existing player, then attaches the caller's listeners and starts it. All calls
 * share the player and currentPath. release drops the player but keeps currentPath, so the next
 * play builds a fresh player.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.audio;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {

	private MediaPlayer player = null;
	private boolean prepared = false;
	private String currentPath;

	/**
	 * Prepares synchronously. If setting the source or preparing throws, the half-built player is
	 * released before the exception is rethrown, so it holds no native resources.
	 */
	private MediaPlayer preparePlayer(String path) throws IOException {
		MediaPlayer newPlayer = new MediaPlayer();
		try {
			newPlayer.setDataSource(path);
			newPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
			newPlayer.prepare();
		} catch (IOException e) {
			newPlayer.release();
			throw e;
		}
		return newPlayer;
	}

	/**
	 * Does nothing while no player exists, so play then falls through to preparePlayer.
	 */
	private void resetAndPrepare(String path) throws IOException {
		if (player != null) {
			player.stop();
			player.reset();
			player.setDataSource(path);
			player.prepare();
		}
	}

	public void start() {
		if (player != null) {
			player.start();
		}
	}

	public void play(String path,
			MediaPlayer.OnPreparedListener preparedListener,
			MediaPlayer.OnCompletionListener mediaStatusListener,
			MediaPlayer.OnErrorListener errorListener) {

		try {
			if (currentPath != null && !currentPath.equals(path)) {
				resetAndPrepare(path);
			}

			if (player == null) {
				player = preparePlayer(path);
			}

			if (mediaStatusListener != null) {
				player.setOnCompletionListener(mediaStatusListener);
			}

			if (errorListener != null) {
				player.setOnErrorListener(errorListener);
			}

			if (preparedListener != null) {
				player.setOnPreparedListener(preparedListener);
			}

			currentPath = path;
			player.start();

		} catch (IOException e) {
			e.printStackTrace();
			if (errorListener != null) {
				errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
			}
		}
	}

	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	public void stop() {
		if (player != null) {
			player.stop();
		}
	}

	public void release() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}


	public boolean isPlaying() {
		return player == null ? false : player.isPlaying();
	}

	public String getCurrentPath() {
		return currentPath;
	}

}
