package com.elmevia.tyyd.audiobook.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.TytsApplication;

/**
 * Speaks the player's voice prompts one after another while the voice-attention setting is on:
 * message 1 = the free part of the book has ended, 2 = the book has ended.
 */
public final class SequenceManager extends Handler implements TextToSpeech.OnInitListener {
	private static SequenceManager instance;
	private TextToSpeech speech;
	private boolean ready;

	private SequenceManager() {
		super(Looper.getMainLooper());
	}

	public static synchronized SequenceManager getInstance() {
		if (instance == null) {
			instance = new SequenceManager();
		}
		return instance;
	}

	public void sendMessage(int what) {
		sendEmptyMessage(what);
	}

	@Override
	public void handleMessage(Message msg) {
		if (!Settings.isVoiceAttention()) {
			return;
		}
		if (speech == null) {
			speech = new TextToSpeech(TytsApplication.getInstance(), this);
		}
		if (!ready) {
			// spoken once the engine is up
			sendEmptyMessageDelayed(msg.what, 500);
			return;
		}
		int text = msg.what == 1 ? R.string.voice_prompt_trial_end : R.string.voice_prompt_book_end;
		speech.speak(TytsApplication.getInstance().getString(text), TextToSpeech.QUEUE_ADD, null);
	}

	@Override
	public void onInit(int status) {
		ready = status == TextToSpeech.SUCCESS;
		if (!ready) {
			speech = null;
		}
	}
}
