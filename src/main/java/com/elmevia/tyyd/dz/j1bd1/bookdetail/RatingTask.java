/*
 * Handles the result of the rating request for the PlayPage reached through the listener's owner.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.BookCommentRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class RatingTask extends BaseCallback {

    final RatingSelectListener owner;

    RatingTask(RatingSelectListener ratingselectlistener, Activity activity, HttpRequest httpresponse) {
        super(activity, httpresponse);
        owner = ratingselectlistener;
    }

    @Override
    protected final void onFailure(HttpRequest httpresponse) {
        // Error code 1005 still marks the bar as rated; every failure then restores the saved
        // rating and shows the server's message.
        if (httpresponse.errorCode == 1005) {
            owner.owner.ratingBar.setRated(true);
        }
        owner.owner.ratingBar.restoreRating(owner.owner.savedRating);
        ToastHelper.makeText((Context) owner.owner.activityRef.get(), httpresponse.message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected final void onSuccess(HttpRequest httpresponse) {
        // Only a BookCommentRequest response marks the bar as rated and shows the thanks text with
        // its star value; other response types are ignored.
        if (httpresponse instanceof BookCommentRequest) {
            owner.owner.ratingBar.setRated(true);
            BookCommentRequest commentRequest = (BookCommentRequest) httpresponse;
            ToastHelper.makeText((Context) owner.owner.activityRef.get(), String.format(owner.owner.getString(R.string.thanks_for_rating), new Object[]{
                    commentRequest.star
            }), Toast.LENGTH_SHORT).show();
        }
    }
}
