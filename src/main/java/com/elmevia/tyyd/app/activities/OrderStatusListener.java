/*
 * Reacts to a payment result for the details screen. A result whose message does not equal the
 * screen's book id is ignored. For a match, the data text is shown as a short toast. On success
 * the monthly button is marked ordered and disabled; on failure it returns to the payment label,
 * with the activity handling clicks.
 */
package com.elmevia.tyyd.app.activities;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayResult;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class OrderStatusListener implements PayListener {
    final FeaturesPackDetailsActivity activity;

    OrderStatusListener(FeaturesPackDetailsActivity featuresPackDetailsActivity) {
        super();
        activity = featuresPackDetailsActivity;
    }

    @Override
    public final void onResult(PayResult payResult) {
        if (payResult.message != null && payResult.message.equals(activity.bookId)) {
            ToastHelper.makeText(activity, payResult.data, 0).show();
            if (payResult.success) {
                activity.monthlyButton.setText(R.string.monthly_ordered);
                activity.monthlyButton.setClickable(false);
            } else {
                activity.monthlyButton.setText(R.string.spc_monthly_payment);
                activity.monthlyButton.setOnClickListener(activity);
            }
        }
    }
}
