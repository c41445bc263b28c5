/*
 * Each new chapter gets a fresh MediaPlayer that is prepared asynchronously. onPrepared restores
 * the chapter's saved position and starts playback, and a one-second handler task then reports
 * progress while it plays. The prepared flag guards player calls, because player is null or not
 * ready otherwise, and releasePlayer resets it. Asking for the chapter already loaded only resumes
 * it. Errors release the player and report the chapter through onChapterError.
 */
package com.elmevia.tyyd.dz.j1bd1.play.engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.network.BitratedUrls;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;

import java.io.IOException;

/**
 * Plays one chapter at a time on android.media.MediaPlayer: the downloaded file when the chapter
 * has one, else the stream for the quality setting. Reports through its PlayerEngineListener.
 */
public final class DefaultPlayerEngine implements PlayerEngine, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private static final int PROGRESS_INTERVAL = 1000;
	private final Context context;
	private final Handler handler = new Handler();
	private PlayerEngineListener listener;
	private MediaPlayer player;
	private Chapter chapter;
	private boolean prepared;

	/**
	 * Reposts itself only while playing, so a pause, completion or release ends the loop without
	 * extra state.
	 */
	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (prepared && player.isPlaying() && listener != null) {
				int position = player.getCurrentPosition();
				listener.onProgressUpdate(position, player.getDuration());
				listener.onPositionChanged(position);
			}
			if (prepared && player.isPlaying()) {
				handler.postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	public DefaultPlayerEngine(Context context) {
		this.context = context;
	}

	@Override
	public void setListener(PlayerEngineListener listener) {
		this.listener = listener;
	}

	@Override
	public void play(Chapter c) {
		if (c == null) {
			return;
		}
		// For the same chapter id in the same book the existing player is kept, and a prepared,
		// paused player resumes instead of reloading from the start.
		if (player != null && chapter != null && TextUtils.equals(chapter.getId(), c.getId())
				&& TextUtils.equals(chapter.getBookId(), c.getBookId())) {
			chapter = c;
			if (prepared && !player.isPlaying()) {
				start();
			}
			return;
		}
		// The outgoing chapter is reported as played only if it was actually playing when
		// replaced.
		if (chapter != null && isPlaying() && listener != null) {
			listener.onChapterPlayed(chapter);
		}
		releasePlayer();
		chapter = c;
		if (listener != null) {
			listener.onPlaybackReset();
		}
		// A downloaded file takes priority; otherwise the URL for the effective quality setting is
		// used, and having no source at all is a chapter error.
		String source = c.getLocalPath();
		if (TextUtils.isEmpty(source)) {
			BitratedUrls.BitratedUrl url = c.getBitratedUrl();
			source = url != null ? url.url : null;
		}
		if (TextUtils.isEmpty(source)) {
			if (listener != null) {
				listener.onChapterError(c);
			}
			return;
		}
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setDataSource(source);
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			releasePlayer();
			if (listener != null) {
				listener.onChapterError(c);
			}
		}
	}

	private void start() {
		// If the listener refuses audio focus, the player stays prepared but silent; a later play
		// of the same chapter tries start again.
		if (listener != null && !listener.requestFocus()) {
			return;
		}
		player.start();
		if (listener != null) {
			listener.onChapterStart(chapter);
		}
		handler.removeCallbacks(progressTask);
		handler.post(progressTask);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		int position = chapter.getPosition();
		// Positions outside (0, duration) are ignored, so 0 or a value past the end starts from
		// the beginning.
		if (position > 0 && position < mp.getDuration()) {
			mp.seekTo(position);
		}
		start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(progressTask);
		if (listener != null) {
			listener.onChapterCompleted(chapter);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Chapter failed = chapter;
		releasePlayer();
		if (listener != null) {
			listener.onChapterError(failed);
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void pause() {
		if (prepared && player.isPlaying()) {
			player.pause();
			handler.removeCallbacks(progressTask);
			if (listener != null) {
				listener.onChapterStopped(chapter);
			}
		}
	}

	@Override
	public void stop() {
		if (isPlaying() && listener != null) {
			listener.onChapterStopped(chapter);
		}
		// onEngineReleased fires only when a player existed, while onPlaybackStopped fires on
		// every stop.
		boolean hadPlayer = player != null;
		releasePlayer();
		if (listener != null) {
			listener.onPlaybackStopped();
			if (hadPlayer) {
				listener.onEngineReleased();
			}
		}
	}

	private void releasePlayer() {
		handler.removeCallbacks(progressTask);
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
	}

	@Override
	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	@Override
	public void seekTo(int position) {
		if (prepared) {
			player.seekTo(position);
			if (listener != null) {
				listener.onProgressUpdate(position, player.getDuration());
				listener.onPositionChanged(position);
			}
		} else if (chapter != null) {
			chapter.setPosition(position);
		}
	}

	@Override
	public void seekToRatio(float ratio) {
		int duration = getDuration();
		if (duration > 0) {
			// For example, ratio 0.25 with a duration of 200000 ms seeks to 50000 ms; a duration
			// of 0 makes the call do nothing.
			seekTo((int) (ratio * duration));
		}
	}

	@Override
	public Chapter getCurrentChapter() {
		return chapter;
	}

	@Override
	public int getDuration() {
		if (prepared) {
			return player.getDuration();
		}
		return chapter != null ? chapter.getDuration() : 0;
	}

	@Override
	public int getCurrentPosition() {
		if (prepared) {
			return player.getCurrentPosition();
		}
		return chapter != null ? chapter.getPosition() : 0;
	}
}
