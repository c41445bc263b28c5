/*
 * Lists the chapters of DownloadSelectionActivity.BookData for the user to pick, each with a check
 * mark when it is in the selection, a label that says free, ordered or its price, its duration and
 * the state of any matching download task. toggle adds or removes a chapter and writes the new
 * count into the given TextView; setOrderedChapters and setBookData swap in data and redraw. Every
 * DownloadListener event only redraws, and each row looks up its task in DownloadManager while it
 * is drawn, so no task is held here.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmevia.tyyd.app.activities.DownloadSelectionActivity;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadListener;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadManager;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadTask;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;

import java.util.ArrayList;

/**
 * The chapters of a book to pick for download: rows with check marks; a paid chapter not ordered
 * shows its price, a downloaded one says so.
 */
public final class DownloadAdapter extends BaseAdapter implements DownloadListener {
	private final Book book;
	private final TextView selectedCount;
	/**
	 * Chapters in the order picked; membership uses Chapter.equals through contains and remove.
	 */
	private final ArrayList selected = new ArrayList();
	/**
	 * Ids of ordered chapters; while null, each paid chapter shows its price.
	 */
	private ArrayList ordered;
	private DownloadSelectionActivity.BookData data;

	public DownloadAdapter(Book book, TextView selectedCount) {
		this.book = book;
		this.selectedCount = selectedCount;
	}

	public Book getBook() {
		return book;
	}

	public ArrayList getSelectedChapters() {
		// A copy, so changes to the returned list leave the selection as it is.
		return new ArrayList(selected);
	}

	public void setOrderedChapters(ArrayList ordered) {
		this.ordered = ordered;
		notifyDataSetChanged();
	}

	public void setBookData(DownloadSelectionActivity.BookData data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void toggle(Chapter chapter) {
		// remove returns false when the chapter was absent, so one call flips its membership.
		if (!selected.remove(chapter)) {
			selected.add(chapter);
		}
		selectedCount.setText(selectedCount.getContext().getString(R.string.download_selected_format, selected.size()));
		notifyDataSetChanged();
	}

	/** Downloads go on while the screen shows: each row follows its chapter's task. */
	@Override
	public void onDownloadsReset() {
		notifyDataSetChanged();
	}

	@Override
	public void onDownloadsUpdated() {
		notifyDataSetChanged();
	}

	@Override
	public void onDownloadStateChanged(DownloadTask task, boolean progressOnly) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There are no rows until setBookData gives the chapters.
		return data == null ? 0 : data.chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return data.chapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DownloadItemHolder holder;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_download, null);
			holder = new DownloadItemHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (DownloadItemHolder) view.getTag();
		}
		Chapter c = (Chapter) data.chapters.get(position);
		holder.fileText.setText(c.getName());
		if (c.isFree()) {
			holder.priceText.setText(R.string.price_free);
		} else if (ordered != null && ordered.contains(c.getId())) {
			holder.priceText.setText(R.string.ordered);
		} else {
			holder.priceText.setText(AppUtils.formatPrice(c.getPrice()));
		}
		// The duration is divided by 1000 before formatting, so 125000 becomes 125.
		holder.sizeText.setText(AppUtils.formatDuration(c.getDuration() / 1000));
		holder.checkView.setVisibility(selected.contains(c) ? View.VISIBLE : View.INVISIBLE);
		DownloadTask task = null;
		// Every task is scanned for each row; when several match the same book and chapter, the
		// last one wins.
		for (Object o : DownloadManager.getInstance().getTasks()) {
			DownloadTask t = (DownloadTask) o;
			if (TextUtils.equals(t.bookId, c.getBookId()) && TextUtils.equals(t.chapterId, c.getId())) {
				task = t;
			}
		}
		// The ring and icon are drawn by the same helper as the per-book download dialog.
		DownloadListAdapter.showState(holder.progressBar, holder.statusIcon, task);
		// Without a task, or in any state but done, the ticker text is empty.
		boolean done = task != null && task.state == DownloadTask.STATE_DONE;
		((TextView) holder.tickerView).setText(done ? parent.getContext().getString(R.string.download_done) : "");
		return view;
	}
}
