/*
 * Retry handler for the features pack details error view: it hides the error view when one exists,
 * then has the details activity load its data again.
 */
package com.elmevia.tyyd.app.activities;

import android.view.View;

final class DetailsRetryListener implements View.OnClickListener {
    final FeaturesPackDetailsCallback owner;

    DetailsRetryListener(FeaturesPackDetailsCallback featuresPackDetailsCallback) {
        super();
        owner = featuresPackDetailsCallback;
    }

    @Override
    public final void onClick(View view) {
        if (owner.activity.errorView != null)
            owner.activity.errorView.setVisibility(View.GONE);
        owner.activity.loadData();
    }
}
