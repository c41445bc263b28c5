package com.elmevia.tyyd.app.fragment;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Shows the clear button while there is text (and brings the voice button back when it is gone),
 * and searches for the text once typing has paused; an empty box shows the keywords again.
 */
final class SearchTextWatcher implements TextWatcher {
	final SearchFragment fragment;
	private final View abandon;
	private final Animation inAnim;
	private final ImageView voice;
	private final Animation voiceAnim;
	private final Animation outAnim;
	private final Handler handler;
	private boolean empty = true;

	SearchTextWatcher(SearchFragment fragment, View abandon, Animation inAnim, ImageView voice, Animation voiceAnim, Animation outAnim, SearchCallback callback) {
		this.fragment = fragment;
		this.abandon = abandon;
		this.inAnim = inAnim;
		this.voice = voice;
		this.voiceAnim = voiceAnim;
		this.outAnim = outAnim;
		handler = new Handler(callback);
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		handler.removeMessages(0);
		if (text.length() == 0) {
			if (!empty) {
				abandon.setEnabled(false);
				abandon.startAnimation(outAnim);
				voice.startAnimation(voiceAnim);
			}
			fragment.flipper.setDisplayedChild(0);
		} else {
			if (empty) {
				abandon.setEnabled(true);
				abandon.startAnimation(inAnim);
			}
			handler.sendMessageDelayed(handler.obtainMessage(0, text), 800L);
		}
		empty = text.length() == 0;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
