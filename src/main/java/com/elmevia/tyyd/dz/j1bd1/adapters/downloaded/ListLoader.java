/*
 * Builds the recent listening list from BookDataManager's book summaries, sorted by time with the
 * largest value first, one ListenRecord per summary. attach registers a book-data listener that
 * reloads the rows on any change and a playback listener that only redraws them; detach removes
 * both. Rows appear only once load runs, and close empties them without detaching.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.ItemViewHolder;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookChangeListener;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookDataManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookSummary;
import com.elmevia.tyyd.dz.j1bd1.play.data.ListenRecord;
import com.elmevia.tyyd.play.PlaybackListener;
import com.elmevia.tyyd.play.PlaybackManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The recent listening list: one ListenRecord row per saved book, newest first. attach follows
 * the records and the player until detach; close drops the rows.
 */
public class ListLoader extends BaseAdapter {
	protected final Context context;
	private final ArrayList records = new ArrayList();
	/**
	 * Any change to one book or to the whole list leads to a full reload and sort.
	 */
	private final BookChangeListener dataListener = new BookChangeListener() {
		@Override
		public void onBookDataChanged(BookSummary summary) {
			load();
		}

		@Override
		public void onBookListReloaded() {
			load();
		}
	};
	/**
	 * Playback updates only redraw; the records stay the same.
	 */
	private final PlaybackListener playListener = new PlaybackListener() {
		@Override
		public void onPlaybackUpdate() {
			notifyDataSetChanged();
		}
	};

	public ListLoader(Context context) {
		this.context = context;
	}

	public final void attach() {
		BookDataManager.getInstance().addListener(dataListener);
		PlaybackManager.getInstance().addListener(playListener);
	}

	public final void detach() {
		BookDataManager.getInstance().removeListener(dataListener);
		PlaybackManager.getInstance().removeListener(playListener);
	}

	public void load() {
		// Sorting a copy leaves the order of the list handed out by BookDataManager untouched.
		ArrayList summaries = new ArrayList(BookDataManager.getInstance().getBookList());
		Collections.sort(summaries, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				long ta = ((BookSummary) a).time, tb = ((BookSummary) b).time;
				// Comparing rather than subtracting avoids a long difference that would not fit
				// the int result; times 200 and 100 put 200 first, and equal times keep their
				// order.
				return ta == tb ? 0 : (ta > tb ? -1 : 1);
			}
		});
		records.clear();
		for (Object s : summaries) {
			records.add(new ListenRecord((BookSummary) s));
		}
		notifyDataSetChanged();
	}

	public final void close() {
		// The listeners stay registered, so a later data change fills the rows again.
		records.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		// A position out of range gives null instead of an exception.
		return position >= 0 && position < records.size() ? records.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.expandable_list_item_4, null);
			holder = new ItemViewHolder(view);
			// The third text line is hidden only when a row is inflated, and recycled rows keep it
			// hidden.
			holder.text3.setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.more_favorite_text)).setText(R.string.delete); // it deletes a record here
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		ListenRecord record = (ListenRecord) records.get(position);
		holder.text1.setText(record.bookName);
		holder.text2.setText(record.chapterName);
		ImageLoader.getInstance().displayImage(record.coverUrl, holder.cover);
		// The play button is bound by the record's book id, so it follows that book.
		AppUtils.bindPlayButton(record.bookId, holder.itemPlay);
		return view;
	}
}
