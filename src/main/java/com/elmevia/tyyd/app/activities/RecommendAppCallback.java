/*
 * Handles the answer to the recommended-apps request. Success hands the parsed apps to the
 * activity's adapter. Both outcomes flip the list's empty view away from its loading child.
 */
package com.elmevia.tyyd.app.activities;

import android.view.View;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.RecommendAppRequest;

/** Fills the recommended apps; a network failure shows the error image, which retries on a tap. */
final class RecommendAppCallback extends BaseCallback {
    final RecommendAppActivity activity;

    RecommendAppCallback(RecommendAppActivity activity, HttpRequest request) {
        super(activity, request);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(HttpRequest response) {
        // The apps are set before the flip, so an empty answer leaves the flipper's second child
        // visible as the empty state.
        activity.adapter.setApps(((RecommendAppRequest) response).apps);
        ((ViewFlipper) activity.listView.getEmptyView()).setDisplayedChild(1);
    }

    @Override
    protected final void onFailure(HttpRequest response) {
        ((ViewFlipper) activity.listView.getEmptyView()).setDisplayedChild(1);
        // Only errorType 1 shows the network error view and routes its clicks to the activity,
        // whose onClick hides it and calls load again. Other failures just leave the empty state.
        if (response.errorType == 1) {
            activity.findViewById(R.id.network_error_stub).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.network_error_stub).setOnClickListener(activity);
        }
    }
}
