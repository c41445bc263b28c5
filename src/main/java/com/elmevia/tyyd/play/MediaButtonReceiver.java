/*
 * Maps media-button and noisy-audio broadcasts onto service calls. An unplugged headset pauses,
 * and each key acts only on its ACTION_DOWN, so the matching ACTION_UP does not act a second time.
 */
package com.elmevia.tyyd.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

/** Headset buttons, and pause when the headset is unplugged. */
final class MediaButtonReceiver extends BroadcastReceiver {
	final PlayerService service;

	MediaButtonReceiver(PlayerService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
			service.pausePlayback();
			return;
		}
		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// A missing key event or a key release does nothing.
		if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HEADSETHOOK:
		// The headset hook and play/pause keys toggle based on isPlaying.
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			if (service.isPlaying()) {
				service.pausePlayback();
			} else {
				service.playCurrentChapter();
			}
			break;
		case KeyEvent.KEYCODE_MEDIA_PLAY:
			service.playCurrentChapter();
			break;
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			service.pausePlayback();
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			service.playNext(true);
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			service.playPrevious();
			break;
		default:
			// Unhandled keys return before the abort, so other receivers still get them.
			return;
		}
		// abortBroadcast is allowed only for ordered broadcasts; a handled key stops there.
		if (isOrderedBroadcast()) {
			abortBroadcast();
		}
	}
}
