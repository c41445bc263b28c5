/*
 * Retry button handler that hides the fragment's error view and then reloads its content.
 */
package com.elmevia.tyyd.app.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final MyClassFragment fragment;

    RetryClickListener(MyClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.error.setVisibility(View.GONE);
        MyClassFragment.reload(fragment);
    }
}
