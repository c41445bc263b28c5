package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadManager;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadTask;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.share.dialogs.CustomDialog;
import com.elmevia.tyyd.share.dialogs.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The downloaded chapters of one book in chapter order, with the playing chapter marked.
 */
public final class DownloadListAdapter extends BaseAdapter {
	final WeakReference contextRef;
	final String bookId;
	String playingBookId;
	String playingChapterId;
	final CustomDialog confirmDialog;
	LoadingDialog loadingDialog;
	private final ArrayList items = new ArrayList();
	private final ChapterPlayListener playListener = new ChapterPlayListener(this);

	public DownloadListAdapter(Context context, String bookId) {
		contextRef = new WeakReference(context);
		this.bookId = bookId;
		confirmDialog = new CustomDialog(context);
		confirmDialog.setTitle(R.string.download);
		confirmDialog.setClickListener(new ConfirmClickListener(this));
		PlaybackManager.getInstance().addListener(playListener);
		reload();
	}

	/** Rebuilds the rows from the download tasks of the book. */
	final void reload() {
		items.clear();
		for (Object o : DownloadManager.getInstance().getTasks()) {
			DownloadTask t = (DownloadTask) o;
			if (TextUtils.equals(t.bookId, bookId)) {
				items.add(new DownloadItem(t));
			}
		}
		Collections.sort(items, new TitleComparator(this));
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_download, null);
			holder = new ViewHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		DownloadTask t = ((DownloadItem) items.get(position)).task;
		holder.fileName.setText(t.chapterName);
		holder.size.setText(android.text.format.Formatter.formatFileSize(parent.getContext(), t.size));
		holder.progress.setProgress(t.size > 0 ? (float) t.downloaded / t.size : 0f);
		holder.ticker.setVisibility(TextUtils.equals(bookId, playingBookId)
				&& TextUtils.equals(t.chapterId, playingChapterId) ? View.VISIBLE : View.INVISIBLE);
		holder.status.setImageResource(t.state == DownloadTask.STATE_DONE ? R.drawable.icon_big_checked
				: R.drawable.icon_download);
		return view;
	}
}
