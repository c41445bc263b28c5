/*
 * Stores the share type count from a reply in the fragment and redraws the counts. A failure
 * leaves the previous value.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.ThirdShareListRequest;

final class CountResponseHandler extends BaseCallback {

    final BookDetailView fragment;

    CountResponseHandler(BookDetailView fragment, Activity activity, HttpRequest request) {
        super(activity, request);
        this.fragment = fragment;
    }

    @Override
    protected final void onSuccess(HttpRequest request) {
        // The cast requires that this handler was created for a ThirdShareListRequest. A reply
        // listing three share types sets shareProgress to 3.
        ThirdShareListRequest thirdShareRequest = (ThirdShareListRequest) request;
        fragment.shareProgress = thirdShareRequest.shareTypes.size();
        fragment.refreshCounts();
    }

    @Override
    protected final void onFailure(HttpRequest request) {
    }

}
