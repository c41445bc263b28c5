/*
 * Handles a rating change on PlayPage and ignores callbacks where changed is false. A change
 * animates the bar; when logged out it opens login and restores the saved rating. When logged in
 * with a shown book, it sends the star as a comment request whose result RatingTask handles;
 * without a book nothing is sent.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.app.Activity;
import android.content.Context;

import com.elmevia.tyyd.app.activities.LoginActivity;
import com.elmevia.tyyd.audiobook.network.BookCommentRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.skin.theme.RatingChangeListener;

final class RatingSelectListener implements RatingChangeListener {
    final PlayPage owner;

    RatingSelectListener(PlayPage playPage) {
        owner = playPage;
    }

    @Override
    public final void onRatingChanged(int star, boolean changed) {
        if (changed) {
            owner.ratingBar.startAnimation(owner.ratingClickAnimation);
            if (!AppUtils.isLoggedIn()) {
                LoginActivity.start((Context) owner.activityRef.get());
                owner.ratingBar.restoreRating(owner.savedRating);
            } else if (owner.bookInfo != null) {
                RequestManager.getInstance().execute(new RatingTask(this, (Activity) owner.activityRef.get(), new BookCommentRequest(owner.bookInfo.getId(), String.valueOf(star), null)));
            }
        }
    }
}
