/*
 * Callback that receives the ThemeCustomProgressBar, its int progress and a fromUser flag on each
 * progress change.
 */
package com.elmevia.tyyd.dz.skin.theme;

/**
 * 定制进度Listener
 * 
 */
public interface CustomProgressListener {

	void onProgressChanged(ThemeCustomProgressBar progressBar, int progress,
			boolean fromUser);
}
