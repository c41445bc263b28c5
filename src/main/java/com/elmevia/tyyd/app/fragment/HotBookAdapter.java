package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.widget.AbsListView;

import com.elmevia.tyyd.app.activities.ClassTagActivity;
import com.elmevia.tyyd.app.activities.TagActivity;
import com.elmevia.tyyd.audiobook.network.BookTag;
import com.elmevia.tyyd.audiobook.network.ClassEntry;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.BookListAdapter;

/** The home page's lists; a tag lists its books, a "more" row the books of its group's class (no price known). */
final class HotBookAdapter extends BookListAdapter {
	final HotBookFragment fragment;

	HotBookAdapter(HotBookFragment fragment, Activity activity, AbsListView listView) {
		super(activity, listView);
		this.fragment = fragment;
	}

	@Override
	public final void onTagClick(BookTag tag) {
		TagActivity.start(fragment.getActivity(), tag.classId, tag.id, tag.name);
	}

	@Override
	public final void onMoreClick(ClassEntry entry) {
		ClassTagActivity.start(fragment.getActivity(), entry.id, entry.name, "", "");
	}
}
