package com.elmevia.tyyd.dz.j1bd1.download;

import android.content.Context;

/** Application start: restores the saved download tasks and resumes the unfinished ones. */
public final class DownloadHelper {
	public static void init(Context context) {
		DownloadManager.getInstance().restore(context.getApplicationContext());
	}
}
