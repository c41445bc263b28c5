/*
 * Builds the detail page's related-books list from a flat list of SeriesBook objects. setBookId
 * empties it for a new book. setDetail groups the books into a title row followed by its books,
 * the series (type 3) first and then the similar ones (type 4), and leaves out the current book.
 * Title rows use a plain text view and are disabled, while book rows use the holder layout. init
 * registers a playback listener that redraws the list on each playback update, and release removes
 * it; until release runs, the listener stays registered and holds this adapter and its activity.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.SeriesBook;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.ItemViewHolder;
import com.elmevia.tyyd.play.PlaybackListener;
import com.elmevia.tyyd.play.PlaybackManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The list under a book's detail: the books of its series (the title opens the whole series)
 * and similar books, each row with its play mark.
 */
public final class RelatedBooksAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList items = new ArrayList();
	/**
	 * notifyDataSetChanged makes getView run again for the visible rows, so each book row's play
	 * button is bound again.
	 */
	private final PlaybackListener playListener = new PlaybackListener() {
		@Override
		public void onPlaybackUpdate() {
			notifyDataSetChanged();
		}
	};
	private View.OnClickListener seriesClickListener;
	/**
	 * The book whose detail is shown; setDetail keeps it out of its own related list.
	 */
	private String bookId;

	public RelatedBooksAdapter(Activity activity) {
		this.activity = activity;
	}

	/** Starts following the player, for the play marks; release stops it. */
	public final void init() {
		PlaybackManager.getInstance().addListener(playListener);
	}

	public final void release() {
		PlaybackManager.getInstance().removeListener(playListener);
	}

	public final void setSeriesClickListener(View.OnClickListener listener) {
		seriesClickListener = listener;
	}

	/** A new book: its old rows go until its detail arrives. */
	public final void setBookId(String bookId) {
		this.bookId = bookId;
		items.clear();
		notifyDataSetChanged();
	}

	/** The related books (SeriesBook rows, type 3 = same series, 4 = similar), titled by kind. */
	public final void setDetail(List books) {
		items.clear();
		if (books != null) {
			// Two passes over the same list put every series book before every similar book,
			// whatever the input order. Example: [similar A, series B, series C] gives the rows
			// title 1, B, C, title 2, A.
			for (int type = 3; type <= 4; type++) {
				boolean titled = false;
				for (Object o : books) {
					SeriesBook b = (SeriesBook) o;
					if (b.type == type && !TextUtils.equals(b.id, bookId)) {
						// A title is added only before the first matching book, so a kind with no
						// books other than the current one gets no title. type - 2 turns 3 into
						// title 1 and 4 into title 2.
						if (!titled) {
							items.add(new RelatedBookItem(type - 2, null));
							titled = true;
						}
						items.add(new RelatedBookItem(type, b));
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// With two view types, titles and books, the list recycles only matching layouts, so
		// getView can safely read a reused book row's tag as an ItemViewHolder.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return ((RelatedBookItem) items.get(position)).type <= 2 ? 0 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Titles are not selectable; the series title still reacts through the click listener that
		// getView sets on it.
		return getItemViewType(position) == 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RelatedBookItem item = (RelatedBookItem) items.get(position);
		LayoutInflater inflater = LayoutInflater.from(activity);
		if (item.type <= 2) {
			if (view == null) {
				view = inflater.inflate(R.layout.category_text, null);
			}
			((TextView) view).setText(item.type == 1 ? R.string.series_books : R.string.similar_books);
			// The similar title gets a null listener because a recycled title view may still hold
			// the series listener.
			view.setOnClickListener(item.type == 1 ? seriesClickListener : null);
			return view;
		}
		ItemViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.expandable_list_item_4, null);
			holder = new ItemViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		holder.text1.setText(item.book.name);
		holder.text2.setText(activity.getString(R.string.format_announcer_name, item.book.announcer));
		holder.text3.setText(activity.getString(R.string.format_author_name, item.book.author));
		ImageLoader.getInstance().displayImage(item.book.coverUrl, holder.cover);
		AppUtils.bindPlayButton(item.bookId, holder.itemPlay);
		return view;
	}
}
