/*
 * Drives the player page. The constructor finds the views, builds the animations and wires each
 * button to a listener, most of them separate classes that take this page and read its
 * package-private fields. setBook stores the book shown, while refresh and showProgress copy the
 * player's state onto the views. positionMs and durationMs keep the last values shown, and the
 * skip-forward button reads them. A Handler runs controlsHideTask five seconds after the last
 * touch; onUserInteraction shows the controls and restarts it, and onPause and onDestroyView
 * remove it so it does not run on a paused or destroyed page.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;
import com.elmevia.tyyd.dz.skin.theme.ThemeCustomProgressBar;
import com.elmevia.tyyd.dz.skin.theme.ThemeRatingBar;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.play.PlaybackState;
import com.elmevia.tyyd.share.dialogs.DialogManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The player page of PlayerActivity: cover, chapter, rating, collect/download/share, progress
 * bar with seek, and the controls, which hide after a few seconds without a touch.
 */
public final class PlayPage extends BasePage {
	/**
	 * Milliseconds between the last touch and hiding the controls, used by resetControlsTimer.
	 */
	private static final long CONTROLS_TIMEOUT = 5000L;
	/**
	 * Milliseconds a forward skip moves, that is 15 seconds.
	 */
	static final int SKIP_MS = 15000;
	View rewindButton;
	View forwardButton;
	View previousButton;
	View nextButton;
	View actionIcon;
	View actionEffect;
	TextView seekTimeLabel;
	Animation controlsFadeOutAnimation;
	Animation rewindAnimation;
	Animation ratingClickAnimation;
	Animation actionIconAnimation;
	Animation actionEffectAnimation;
	Animation seekTimeFadeInAnimation;
	Animation seekTimeFadeOutAnimation;
	ThemeCustomProgressBar progressBar;
	ThemeRatingBar ratingBar;
	int savedRating;
	/**
	 * The last values given to showProgress, in milliseconds; a zero duration means it is unknown.
	 */
	int durationMs;
	int positionMs;
	/**
	 * Not set in this class, so onDestroyView checks both for null before removing the task.
	 */
	Handler seekTimeHandler;
	Runnable hideSeekTimeTask;
	Book bookInfo;
	private final Handler controlsHandler = new Handler();
	private final Runnable controlsHideTask = new ControlsHideTask(this);
	private final ImageView playButton;
	private int selectedIndex;
	private boolean playing;

	public PlayPage(Activity activity) {
		super(activity, R.layout.player_page);
		rewindButton = findView(R.id.rewind);
		forwardButton = findView(R.id.forward);
		previousButton = findView(R.id.previous);
		nextButton = findView(R.id.next);
		actionIcon = findView(R.id.action_icon);
		actionEffect = findView(R.id.action_effect);
		seekTimeLabel = (TextView) findView(R.id.seek_time);
		progressBar = (ThemeCustomProgressBar) findView(R.id.progress);
		ratingBar = (ThemeRatingBar) findView(R.id.rating_bar);
		playButton = (ImageView) findView(R.id.play_pause);
		// The bar runs from 0 to 1000, so showProgress maps the position to tenths of a percent.
		progressBar.setMax(1000);
		controlsFadeOutAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
		seekTimeFadeInAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
		seekTimeFadeOutAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
		// One full counterclockwise turn around the view's center, taking 400 ms.
		rewindAnimation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rewindAnimation.setDuration(400);
		ratingClickAnimation = pulse(1.2f, 200);
		actionIconAnimation = pulse(1.3f, 300);
		// With a shared interpolator, the scale and the fade run together over 500 ms: the effect
		// grows to twice its size while fading out.
		AnimationSet effect = new AnimationSet(true);
		effect.addAnimation(new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		effect.addAnimation(new AlphaAnimation(1f, 0f));
		effect.setDuration(500);
		actionEffectAnimation = effect;
		playButton.setOnClickListener(new PlayToggleClickListener(this));
		rewindButton.setOnClickListener(new RewindClickListener(this));
		View.OnClickListener skip = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onUserInteraction();
				Context context = getActivity();
				if (v == forwardButton) {
					// Skips only when the target stays before the end. At position 100000 of
					// 110000, the target 115000 is past the end, so nothing happens; with an
					// unknown zero duration nothing happens either.
					if (durationMs > 0 && positionMs + SKIP_MS < durationMs) {
						PlaybackManager.seekTo(context, positionMs + SKIP_MS);
					}
				} else if (v == nextButton) {
					PlaybackManager.playNext(context);
				} else {
					// Any other view is the previous button, the only one left that this listener
					// is set on.
					PlaybackManager.playPrevious(context);
				}
			}
		};
		forwardButton.setOnClickListener(skip);
		nextButton.setOnClickListener(skip);
		previousButton.setOnClickListener(skip);
		progressBar.setOnProgressChangedListener(new PlaybackSeekListener(this));
		ratingBar.setOnRatingChangeListener(new RatingSelectListener(this));
		ratingBar.setOnClickListener(new RateClickListener(this)); // taps once rated
		findView(R.id.collect).setOnClickListener(new CollectClickListener(this));
		findView(R.id.download).setOnClickListener(new PlayPageDownloadClickListener(this));
		findView(R.id.share).setOnClickListener(new PlayPageShareClickListener(this));
		// Starts the hide timer at once, so the controls hide five seconds after the page is built
		// even without a touch.
		resetControlsTimer();
	}

	private static Animation pulse(float scale, long duration) {
		Animation a = new ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		a.setDuration(duration);
		// One repeat in REVERSE mode grows the view and then shrinks it back, so each pulse ends
		// at normal size and lasts twice its duration.
		a.setRepeatCount(1);
		a.setRepeatMode(Animation.REVERSE);
		return a;
	}

	/** Plays a chapter of a book from a position (a link or a message asked for it). */
	public final void play(String bookId, String chapterId, int position) {
		Book book = new Book(bookId);
		book.setCurrentChapterId(chapterId);
		book.setStartPosition(position);
		// Passes the page's selected index to the player along with the book.
		book.searchIndex = selectedIndex;
		// Sets the order source for this book before playback starts.
		DialogManager.setOrderSource("bk_plyr", bookId);
		PlaybackManager.play(getActivity(), book);
	}

	public final void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	/** Shows the book the chapter list holds: name in the title, cover and current chapter. */
	public final void setBook(Book book) {
		bookInfo = book;
		// bookInfo is stored even when null, so CollectClickListener, which checks it, does
		// nothing after a null book.
		if (book == null) {
			return;
		}
		((TextView) findView(R.id.title)).setText(book.getName());
		// An empty cover URL leaves the current cover in place.
		if (!TextUtils.isEmpty(book.getCoverUrl())) {
			ImageLoader.getInstance().displayImage(book.getCoverUrl(), (ImageView) findView(R.id.cover));
		}
		Chapter chapter = book.getCurrentChapter();
		if (chapter != null) {
			((TextView) findView(R.id.chapter_name)).setText(chapter.getName());
		}
	}

	/** Redraws from the player's state (when the page is opened). */
	public final void refresh() {
		PlaybackState state = PlaybackManager.getInstance().getState();
		// Only the state of the same book is copied. For any other book the chapter, progress and
		// play flag stay as they are, and syncPlayState only redraws the stored flag.
		if (state.book != null && bookInfo != null
				&& TextUtils.equals(state.book.getId(), bookInfo.getId())) {
			Chapter chapter = state.book.getCurrentChapter();
			if (chapter != null) {
				((TextView) findView(R.id.chapter_name)).setText(chapter.getName());
				showProgress(chapter.getPosition(), chapter.getDuration());
			}
			setPlaying(state.playing);
		}
		syncPlayState();
	}

	public final void reset() {
		((TextView) findView(R.id.chapter_name)).setText(R.string.no_playing_chapter);
		showProgress(0, 0);
		setPlaying(false);
	}

	public final void setPlaying(boolean playing) {
		this.playing = playing;
		syncPlayState();
	}

	final void syncPlayState() {
		playButton.setImageResource(playing ? R.drawable.btn_stop_mini_normal : R.drawable.btn_play_mini_normal);
		((TextView) findView(R.id.play_pause_text)).setText(playing ? R.string.pause : R.string.play_pause);
	}

	public final void showProgress(int position, int duration) {
		positionMs = position;
		durationMs = duration;
		// The long math avoids int overflow, since 3,000,000 ms times 1000 is past the int range.
		// Example: 90000 of 360000 ms gives 250. A zero or negative duration shows 0 rather than
		// dividing by zero.
		progressBar.setProgress(duration > 0 ? (int) (position * 1000L / duration) : 0);
		((TextView) findView(R.id.position_text)).setText(AppUtils.formatDuration(position / 1000));
		((TextView) findView(R.id.duration_text)).setText(AppUtils.formatDuration(duration / 1000));
	}

	/** A touch on the controls shows them again and restarts the hide timer. */
	final void onUserInteraction() {
		View[] controls = { rewindButton, forwardButton, previousButton, nextButton };
		for (View v : controls) {
			// Only hidden controls are changed. clearAnimation stops a running fade-out, so a
			// control does not finish fading after it has been shown again.
			if (v.getVisibility() != View.VISIBLE) {
				v.clearAnimation();
				v.setVisibility(View.VISIBLE);
			}
		}
		resetControlsTimer();
	}

	final void resetControlsTimer() {
		// Removing the task first keeps only one hide pending, so each touch moves the hide five
		// seconds later instead of adding another.
		controlsHandler.removeCallbacks(controlsHideTask);
		controlsHandler.postDelayed(controlsHideTask, CONTROLS_TIMEOUT);
	}

	@Override
	public final void onResume() {
		// Coming back to the page shows the controls and restarts the timer that onPause removed.
		onUserInteraction();
	}

	@Override
	public final void onPause() {
		controlsHandler.removeCallbacks(controlsHideTask);
	}

	@Override
	public final void onDestroyView() {
		controlsHandler.removeCallbacks(controlsHideTask);
		// These fields are not set in this class, so either may still be null here.
		if (seekTimeHandler != null && hideSeekTimeTask != null) {
			seekTimeHandler.removeCallbacks(hideSeekTimeTask);
		}
	}
}
