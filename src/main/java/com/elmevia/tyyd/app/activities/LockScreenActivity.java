/*
 * Runs a lock-screen player over the keyguard. onCreate draws the clock and the current book, and
 * it starts a detail request when a bookId extra is present. It also registers the minute-tick
 * receiver and the playback listener, which onDestroy removes again. A button click goes as an
 * event code to eventListener; handleEvent turns each code into a finish or a PlaybackManager
 * call. A playback stop posts a message to closeHandler rather than acting inline.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.DetailRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;
import com.elmevia.tyyd.dz.j1bd1.settings.LockScreenEventListener;
import com.elmevia.tyyd.play.PlayListener;
import com.elmevia.tyyd.play.PlaybackManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shown over the keyguard while a book plays (screen off, lock screen setting on): clock, book,
 * summary and controls. It closes on unlock or when playback ends.
 */
public final class LockScreenActivity extends BaseActivity {
	/**
	 * Event codes bound to the four buttons in onCreate; handleEvent switches on these values.
	 */
	static final int EVENT_UNLOCK = 0;
	static final int EVENT_TOGGLE = 1;
	static final int EVENT_NEXT = 2;
	static final int EVENT_PREVIOUS = 3;
	TextView clockView;
	/**
	 * Formats the clock in 24-hour form, so 7:05 pm shows as "19:05".
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	private final LockScreenEventListener eventListener = new LockScreenListener(this);
	/**
	 * Created during construction, so its messages run on the UI thread whichever thread reports a
	 * stop; LockScreenHandlerCallback handles them.
	 */
	private final Handler closeHandler = new Handler(new LockScreenHandlerCallback(this));
	private final LockScreenClockReceiver clockReceiver = new LockScreenClockReceiver(this);
	/**
	 * Only play state and a full stop matter here; book, progress and chapter-stop events are
	 * ignored.
	 */
	private final PlayListener playListener = new PlayListener() {
		@Override
		public void onBookChanged(Book book, int state) {
		}

		@Override
		public void onPlayStateChanged(Chapter chapter, boolean playing) {
			((ImageView) findViewById(R.id.play_pause)).setImageResource(playing
					? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		}

		@Override
		public void onChapterProgress(Chapter chapter) {
		}

		@Override
		public void onChapterStopped(Chapter chapter) {
		}

		@Override
		public void onPlaybackStopped() {
			closeHandler.sendEmptyMessage(0);
		}
	};

	public static void start(Context context, String bookId) {
		Intent intent = new Intent(context, LockScreenActivity.class);
		// NEW_TASK lets this start from a context that is not an activity, such as a service or
		// receiver.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("bookId", bookId);
		context.startActivity(intent);
	}

	/** Carries out a lock screen event. */
	static void handleEvent(LockScreenActivity activity, int event) {
		switch (event) {
		case EVENT_UNLOCK:
			activity.finish();
			break;
		case EVENT_TOGGLE:
			PlaybackManager.togglePlay(activity);
			break;
		case EVENT_NEXT:
			PlaybackManager.playNext(activity);
			break;
		case EVENT_PREVIOUS:
			PlaybackManager.playPrevious(activity);
			break;
		// Unknown codes do nothing.
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SHOW_WHEN_LOCKED draws the window above the keyguard; DISMISS_KEYGUARD removes a
		// non-secure keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.activity_lock_screen);
		clockView = (TextView) findViewById(R.id.clock);
		// Set once here because TIME_TICK only arrives when the minute changes, which could leave
		// the clock blank for up to a minute.
		clockView.setText(dateFormat.format(new Date()));
		bind(R.id.unlock, EVENT_UNLOCK);
		bind(R.id.play_pause, EVENT_TOGGLE);
		bind(R.id.next, EVENT_NEXT);
		bind(R.id.previous, EVENT_PREVIOUS);
		Book book = PlaybackManager.getInstance().getState().book;
		// With no current book, the title and cover keep their layout defaults.
		if (book != null) {
			((TextView) findViewById(R.id.text_1)).setText(book.getName());
			ImageLoader.getInstance().displayImage(book.getCoverUrl(), (ImageView) findViewById(R.id.cover));
		}
		String bookId = getIntent().getStringExtra("bookId");
		if (bookId != null) {
			RequestManager.getInstance().execute(new LockScreenCallback(this, this, new DetailRequest(bookId)));
		}
		// Registered here and unregistered in onDestroy; both calls must stay paired.
		registerReceiver(clockReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		PlaybackManager.getInstance().addListener(playListener);
	}

	private void bind(int viewId, final int event) {
		findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks go through eventListener, not straight to handleEvent.
				eventListener.onLockScreenEvent(event);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before the activity is torn down, so no play event reaches a
		// destroyed screen.
		PlaybackManager.getInstance().removeListener(playListener);
		unregisterReceiver(clockReceiver);
		super.onDestroy();
	}

	@Override
	protected ItemInfo getPageStat() {
		// Null means this screen reports no page statistics.
		return null;
	}
}
