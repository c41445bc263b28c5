/*
 * Forwards taps on a row's action buttons to MyClassFragment.handleItemButtonClick. It passes the
 * owning fragment, the tapped view's id so that one handler can tell the buttons apart, the view
 * itself and the row's ClassDetailItem.
 */
package com.elmevia.tyyd.app.fragment;

import android.view.View;

import com.elmevia.tyyd.audiobook.network.ClassDetailItem;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView.OnActionClickListener;

final class ItemButtonClickListener implements OnActionClickListener {
    final MyClassListCallback owner;
    final ActionSlideExpandableListView listView;

    ItemButtonClickListener(MyClassListCallback callback, ActionSlideExpandableListView listView) {
        owner = callback;
        this.listView = listView;
    }

    @Override
    public final void onClick(View paramView, int paramInt) {
        // The position is resolved against the list view given at construction, not against the
        // view that raised the event.
        MyClassFragment.handleItemButtonClick(owner.fragment, paramView.getId(), paramView, (ClassDetailItem) listView.getItemAtPosition(paramInt));
    }
}
