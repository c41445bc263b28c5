/*
 * Handles a tap on PlayPage's rating bar, which always plays the click animation. When logged out,
 * it opens login and puts the bar back to the saved rating; when logged in, it only shows the
 * you_have_rated message.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.app.activities.LoginActivity;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class RateClickListener implements View.OnClickListener {
    final PlayPage owner;

    RateClickListener(PlayPage playPage) {
        owner = playPage;
    }

    @Override
    public final void onClick(View v) {
        owner.ratingBar.startAnimation(owner.ratingClickAnimation);
        if (!AppUtils.isLoggedIn()) {
            LoginActivity.start((Context) owner.activityRef.get());
            owner.ratingBar.restoreRating(owner.savedRating);
            return;
        }
        ToastHelper.makeText((Context) owner.activityRef.get(), owner.getString(R.string.you_have_rated), Toast.LENGTH_SHORT).show();
    }
}
