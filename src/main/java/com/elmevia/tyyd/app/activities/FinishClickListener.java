/*
 * Click handler that finishes the held activity on any click, whichever view was tapped.
 */
package com.elmevia.tyyd.app.activities;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final BaseActivity activity;

    FinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
