/*
 * UI-thread step of the finish broadcast: it calls release on the activity before finish, so
 * cleanup runs before the activity closes.
 */
package com.elmevia.tyyd.app.activities;

final class ExperienceFinishRunnable implements Runnable {
    final ExperienceFinishReceiver receiver;

    ExperienceFinishRunnable(ExperienceFinishReceiver experienceFinishReceiver) {
        super();
        receiver = experienceFinishReceiver;
    }

    @Override
    public final void run() {
        receiver.activity.release();
        receiver.activity.finish();
    }
}
