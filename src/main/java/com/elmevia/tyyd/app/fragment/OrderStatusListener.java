/*
 * Reacts to a payment result for the class shown by MyClassTagFragment. A result whose message
 * equals the fragment's classId shows its data as a toast. The subtitle then moves to an ordered,
 * unclickable state or back to a clickable payment prompt, and the order button is refreshed only
 * while the fragment is visible.
 */
package com.elmevia.tyyd.app.fragment;

import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayResult;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class OrderStatusListener implements PayListener {
    final MyClassTagFragment fragment;

    OrderStatusListener(MyClassTagFragment paramMyClassTagFragment) {
        fragment = paramMyClassTagFragment;
    }

    @Override
    public final void onResult(PayResult result) {
        // Results for other classes are ignored, and a null message never matches.
        if (result.message != null && result.message.equals(fragment.classId)) {
            ToastHelper.makeText(fragment.getActivity(), result.data, Toast.LENGTH_SHORT).show();
            if (result.success) {
                if (!fragment.isHidden()) {
                    MyClassTagFragment.refreshOrderButton(fragment);
                }
                fragment.subTitleView.setText(R.string.monthly_ordered);
                fragment.subTitleView.setClickable(false);
            } else {
                if (!fragment.isHidden()) {
                    MyClassTagFragment.refreshOrderButton(fragment);
                }
                fragment.subTitleView.setText(R.string.chl_monthly_payment);
                fragment.subTitleView.setOnClickListener(fragment);
            }
        }
    }

}
