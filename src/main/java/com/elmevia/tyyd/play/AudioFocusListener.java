/*
 * Turns audio focus changes into the service's pause and play calls, with focusLost and paused as
 * shared flags remembering a pause caused by a temporary loss.
 */
package com.elmevia.tyyd.play;

import android.media.AudioManager;

/** Pauses on focus loss (calls, other players) and resumes when a transient loss ends. */
final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final PlayerService service;

	AudioFocusListener(PlayerService service) {
		this.service = service;
	}

	@Override
	public final void onAudioFocusChange(int focusChange) {
		// A loss that would allow ducking also pauses instead of lowering the volume.
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
				|| focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
			// Flags are set only when something was playing, so a later gain never starts a book
			// the user had paused.
			if (service.isPlaying()) {
				service.focusLost = true;
				service.paused = true;
				service.pausePlayback();
			}
		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
			// A permanent loss clears the flags, so no later gain resumes.
			service.focusLost = false;
			service.paused = false;
			service.pausePlayback();
		} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			if (service.focusLost && service.paused) {
				service.playCurrentChapter();
			}
			service.focusLost = false;
			service.paused = false;
		}
	}
}
