/*
 * Retries loading after a network error: it hides the error image and shows the loading view. Only
 * inside a PlayerActivity does it reload the data, passing false; in any other activity only the
 * views change.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.app.Activity;
import android.view.View;

import com.elmevia.tyyd.app.activities.PlayerActivity;

final class RetryClickListener implements View.OnClickListener {
    final BookDetailView owner;

    RetryClickListener(BookDetailView bookdetailview) {
        owner = bookdetailview;
    }

    @Override
    public final void onClick(View v) {
        owner.errorImage.setVisibility(View.GONE);
        owner.loadingView.setVisibility(View.VISIBLE);
        Activity activity = owner.getActivity();
        if (activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).loadData(false);
        }
    }
}
