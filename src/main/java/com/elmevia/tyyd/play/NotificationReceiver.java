/*
 * Turns the notification's button and click broadcasts into PlayerService commands or activity
 * starts, matching the intent's action against the service's action constants in one if-else
 * chain, so at most one branch runs per broadcast. The LOGIN action clears the service's book and
 * chapter purchase state.
 */
package com.elmevia.tyyd.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elmevia.tyyd.app.activities.MainActivity;
import com.elmevia.tyyd.app.activities.PlayerActivity;

/** Handles the notification's buttons and clicks, and the service's LOGIN action. */
final class NotificationReceiver extends BroadcastReceiver {
	final PlayerService service;

	NotificationReceiver(PlayerService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Play/pause goes by the service's own playing flag: whenever nothing plays, the button
		// starts the current chapter.
		if (PlayerService.ACTION_NOTIFICATION_PP_CLICK.equals(action)) {
			if (service.isPlaying()) {
				service.pausePlayback();
			} else {
				service.playCurrentChapter();
			}
		} else if (PlayerService.ACTION_NOTIFICATION_NT_CLICK.equals(action)) {
			service.playNext(true);
		} else if (PlayerService.ACTION_NOTIFICATION_LT_CLICK.equals(action)) {
			service.playPrevious();
		} else if (PlayerService.ACTION_NOTIFICATION_STOP_CLICK.equals(action)) {
			// Stop releases playback first, then drops the foreground state and removes its
			// notification (true) before the service stops itself.
			service.stopPlayback();
			service.stopForeground(true);
			service.stopSelf();
		} else if (PlayerService.ACTION_NOTIFICATION_CLICK.equals(action)
				|| PlayerService.ACTION_NOTIFICATION_CLICK_SIMPLE.equals(action)) {
			// Without a startingPage extra the player opens on PAGE_BOOKPLAYER.
			PlayerActivity.startFromNotification(context, intent.getStringExtra("bookId"),
					intent.getIntExtra("startingPage", PlayerActivity.PAGE_BOOKPLAYER));
		} else if (PlayerService.ACTION_NOTIFICATION_CLICK_MAIN.equals(action)) {
			Intent main = new Intent(context, MainActivity.class);
			// The receiver's context is not an activity, so starting an activity from it needs a
			// new task.
			main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(main);
		} else if (PlayerService.ACTION_LOGIN.equals(action)) {
			service.resetBookPurchase();
			service.resetChapterPurchases();
		}
	}
}
