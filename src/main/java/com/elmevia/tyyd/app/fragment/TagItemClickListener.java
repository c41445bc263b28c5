/*
 * Opens the player for the book of a tapped row in a tag list, taking the activity from the
 * TagDetailCallback it was built with.
 */
package com.elmevia.tyyd.app.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.audiobook.network.ClassTagItem;

final class TagItemClickListener implements AdapterView.OnItemClickListener {
	final TagDetailCallback callback;

	TagItemClickListener(TagDetailCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The cast assumes every row holds a ClassTagItem. A null row or an empty id starts
		// nothing.
		ClassTagItem info = (ClassTagItem) parent.getItemAtPosition(pos);
		if (info != null && !TextUtils.isEmpty(info.id)) {
			PlayerActivity.start(callback.getActivity(), info.id, 0);
		}
	}
}
