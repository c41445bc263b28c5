/*
 * Handles the answer to an about request for AboutUsActivity. On success it stores the returned
 * entries on the activity and hands at most the first three of them, with their positions, to
 * onLicenseLoaded. A failure is ignored.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.network.AboutRequest;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.AboutEntry;

import java.util.ArrayList;

final class AboutUsResponseHandler extends BaseCallback {
    
    final AboutUsActivity activity;
    AboutUsResponseHandler(AboutUsActivity context, Activity activity, HttpRequest request) {
        super(activity, request);
        this.activity = context;
    }

    @Override
    protected final void onSuccess(HttpRequest baseResponse) {
        AboutRequest response = (AboutRequest)baseResponse;
        activity.entries = response.entries;
        int index = 0;
        for(AboutEntry info: (ArrayList<AboutEntry>) activity.entries) {
            activity.onLicenseLoaded(index++, info);
            // index goes up after each call, so after the entries at 0, 1 and 2 it is 3 and the
            // loop stops; with fewer entries the loop simply ends.
            if(index > 2) {
                break;
            }
        }
    }
    
    @Override
    protected final void onFailure(HttpRequest baseResponse) {
    }
}
