/*
 * Routes taps on a tag row's action buttons to MyClassTagFragment.handleTagItemButton. It passes
 * the button id, the row's ClassTagItem taken from the fragment's list at that position, and the
 * tapped view.
 */
package com.elmevia.tyyd.app.fragment;

import android.view.View;

import com.elmevia.tyyd.audiobook.network.ClassTagItem;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView.OnActionClickListener;

final class TagItemButtonClickListener implements OnActionClickListener {
    final TagDetailCallback callback;

    TagItemButtonClickListener(TagDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view, int paramInt) {
        MyClassTagFragment.handleTagItemButton(callback.fragment, view.getId(), (ClassTagItem) callback.fragment.listView.getItemAtPosition(paramInt), view);
    }
}
