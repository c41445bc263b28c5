/*
 * Lazily created singleton that the app uses both to drive PlayerService and to mirror its state.
 * Static command methods wrap each command in an intent aimed at the service. The service's notify
 * calls update the shared PlaybackState and PlayInfo and then fan out to the PlayListeners,
 * followed by the PlaybackListeners through updated(). getState and getCurrentPlayInfo return the
 * live objects, so holders see each later update.
 */
package com.elmevia.tyyd.play;

import android.content.Context;
import android.content.Intent;

import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;

import java.util.ArrayList;

/**
 * The app's side of playback. Commands go to PlayerService as intents; the service reports its
 * state back through the notify methods, which are kept here and passed on to the listeners.
 */
public final class PlaybackManager {
	private static PlaybackManager instance;
	private final ArrayList playbackListeners = new ArrayList();
	private final ArrayList playListeners = new ArrayList();
	private final PlaybackState state = new PlaybackState();
	private final PlayInfo playInfo = new PlayInfo();

	/**
	 * Synchronized so that two first callers cannot create two instances; getInstance goes through
	 * this on every call.
	 */
	public static synchronized void init() {
		if (instance == null) {
			instance = new PlaybackManager();
		}
	}

	public static PlaybackManager getInstance() {
		init();
		return instance;
	}

	/**
	 * Fixes the target class, so the action string only selects the command; startService also
	 * creates the service when it is not running.
	 */
	private static void send(Context context, Intent intent) {
		intent.setClass(context, PlayerService.class);
		context.startService(intent);
	}

	/** Makes the book current in the service and plays it (next action 2). */
	public static void play(Context context, Book book) {
		Intent intent = new Intent(PlayerService.ACTION_SET_BOOK);
		intent.putExtra("book", book);
		intent.putExtra("next_action", 2);
		send(context, intent);
	}

	public static void togglePlay(Context context) {
		send(context, new Intent(PlayerService.ACTION_TOGGLE_PAUSE));
	}

	public static void playNext(Context context) {
		send(context, new Intent(PlayerService.ACTION_NEXT));
	}

	public static void playPrevious(Context context) {
		send(context, new Intent(PlayerService.ACTION_PREV));
	}

	public static void seekTo(Context context, int position) {
		send(context, new Intent(PlayerService.ACTION_SEEKTO).putExtra("seek_to", position));
	}

	public static void seekToFraction(Context context, float ratio) {
		send(context, new Intent(PlayerService.ACTION_SEEK).putExtra("seek_ratio", ratio));
	}

	public final void addListener(PlaybackListener l) {
		// Adding the same listener twice is ignored, so each listener is told once per event.
		if (!playbackListeners.contains(l)) {
			playbackListeners.add(l);
		}
	}

	public final void removeListener(PlaybackListener l) {
		playbackListeners.remove(l);
	}

	public final void addListener(PlayListener l) {
		if (!playListeners.contains(l)) {
			playListeners.add(l);
		}
	}

	public final void removeListener(PlayListener l) {
		playListeners.remove(l);
	}

	public final PlaybackState getState() {
		return state;
	}

	public final PlayInfo getCurrentPlayInfo() {
		return playInfo;
	}

	private void updated() {
		// Iterates over a copy, so a listener may add or remove listeners while it is being
		// notified without breaking the loop.
		for (Object l : new ArrayList(playbackListeners)) {
			((PlaybackListener) l).onPlaybackUpdate();
		}
	}

	public final void notifyChapterSelected(String bookId, String chapterId) {
		playInfo.bookId = bookId;
		playInfo.chapterId = chapterId;
		updated();
	}

	public final void notifyBookState(Book book, int bookState) {
		state.book = book;
		state.bookState = bookState;
		for (Object l : new ArrayList(playListeners)) {
			((PlayListener) l).onBookChanged(book, bookState);
		}
		updated();
	}

	public final void notifyPlayState(Chapter chapter, boolean playing) {
		state.playing = playing;
		// playInfo follows the chapter that reported, so a play-state change also moves the
		// selection to that book and chapter.
		playInfo.bookId = chapter.getBookId();
		playInfo.chapterId = chapter.getId();
		for (Object l : new ArrayList(playListeners)) {
			((PlayListener) l).onPlayStateChanged(chapter, playing);
			// When playing is false, each listener gets onChapterStopped right after its own
			// onPlayStateChanged, before the next listener hears anything.
			if (!playing) {
				((PlayListener) l).onChapterStopped(chapter);
			}
		}
		updated();
	}

	/** Position or duration of the current chapter changed. */
	public final void notifyChapterChanged(Chapter chapter) {
		// Progress reaches only the PlayListeners; updated() is not called, so PlaybackListeners
		// hear nothing from this method.
		for (Object l : new ArrayList(playListeners)) {
			((PlayListener) l).onChapterProgress(chapter);
		}
	}

	public final void notifyReleased() {
		state.playing = false;
		for (Object l : new ArrayList(playListeners)) {
			((PlayListener) l).onPlaybackStopped();
		}
		updated();
	}
}
