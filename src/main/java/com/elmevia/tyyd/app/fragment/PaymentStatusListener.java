/*
 * Updates MyClassTagFragment from order lookups. A type 7 record is handled whatever its bookId:
 * if ordered, the subtitle shows the ordered text, and otherwise a type 8 query for the class is
 * sent through OrderManager. Other records count only when their bookId equals classId, and then
 * show either the ordered state or, if the class has a price, a clickable payment prompt.
 */
package com.elmevia.tyyd.app.fragment;

import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderManager;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderRecord;

final class PaymentStatusListener implements OrderListener {
    final MyClassTagFragment fragment;

    PaymentStatusListener(MyClassTagFragment paramMyClassTagFragment) {
        fragment = paramMyClassTagFragment;
    }

    @Override
    public final void onOrderResult(OrderRecord orderRecord) {
        if (orderRecord.type == 7) {
            if (orderRecord.ordered) {
                if (!fragment.isHidden()) {
                    MyClassTagFragment.refreshOrderButton(fragment);
                }
                fragment.subTitleView.setText(R.string.monthly_ordered);
                fragment.subTitleView.setClickable(false);
                return;
            }
            OrderManager.getInstance().queryOrdersByType(8, fragment.classId);
            return;
        } else if (!TextUtils.equals(fragment.classId, orderRecord.bookId)) {
            return;
        } else if (orderRecord.ordered) {
            if (!fragment.isHidden()) {
                MyClassTagFragment.refreshOrderButton(fragment);
            }
            fragment.subTitleView.setText(R.string.monthly_ordered);
            fragment.subTitleView.setClickable(false);
        } else if (fragment.classPrice == null || fragment.classPrice.length() == 0) {
            return;
        } else {
            if (!fragment.isHidden()) {
                MyClassTagFragment.refreshOrderButton(fragment);
            }
            fragment.subTitleView.setText(R.string.chl_monthly_payment);
            fragment.subTitleView.setOnClickListener(fragment);
        }
    }
}
