package com.elmevia.tyyd.dz.j1bd1.widgets;

/** Told by UploadVoiceView when its back button is pressed. */
public interface BackListener {
	void onBack();
}
