/*
 * Updates the monthly button of a features pack details screen from an order record. Records with
 * a null book id or another book's id are ignored. An ordered book disables the button; otherwise
 * the button shows the payment label and the activity handles its clicks.
 */
package com.elmevia.tyyd.app.activities;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderRecord;

final class OrderResultListener implements OrderListener {
    final FeaturesPackDetailsActivity activity;

    OrderResultListener(FeaturesPackDetailsActivity featuresPackDetailsActivity) {
        super();
        activity = featuresPackDetailsActivity;
    }

    @Override
    public final void onOrderResult(OrderRecord orderRecord) {
        if (orderRecord.bookId != null && activity.bookId.equals(orderRecord.bookId))
            if (orderRecord.ordered) {
                activity.monthlyButton.setText(R.string.monthly_ordered);
                activity.monthlyButton.setClickable(false);
            } else {
                activity.monthlyButton.setText(R.string.spc_monthly_payment);
                activity.monthlyButton.setOnClickListener(activity);
            }
    }
}
