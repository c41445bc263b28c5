/*
 * Shows one book's download tasks from DownloadManager, sorted with TitleComparator, inside a
 * dialog opened by show. The constructor registers the adapter with DownloadManager and a
 * ChapterPlayListener with PlaybackManager, and the dialog's dismiss removes both, so the adapter
 * takes events only while the dialog is open. Tapping a done task plays the book from that
 * chapter, and tapping a failed or waiting one asks to download it again, passing a
 * DownloadRequest as the confirm dialog's tag to ConfirmClickListener. Task list events rebuild
 * the rows and state events redraw them; a ticker marks the chapter playing in this book.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadListener;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadManager;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadTask;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.skin.theme.ThemeRoundProgressBar;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.share.dialogs.CustomDialog;
import com.elmevia.tyyd.share.dialogs.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The download tasks of one book in chapter order, with the playing chapter marked: a tapped finished
 * chapter plays, a failed or stopped one is offered for download again.
 */
public final class DownloadListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		DownloadListener, DialogInterface.OnDismissListener {
	/**
	 * Held weakly so the adapter, referenced by the managers' listener lists until dismiss, does
	 * not keep the Context alive; onItemClick reads it back.
	 */
	final WeakReference contextRef;
	final String bookId;
	String playingBookId;
	/**
	 * Null while the player is not playing, so no row gets the ticker.
	 */
	String playingChapterId;
	final CustomDialog confirmDialog;
	/**
	 * Nothing in this class creates it; onDownloadStateChanged dismisses it only when it has been
	 * set.
	 */
	LoadingDialog loadingDialog;
	private final ArrayList items = new ArrayList();
	private final ChapterPlayListener playListener = new ChapterPlayListener(this);

	/** Shows the book's chapters in a dialog, for as long as it is open. */
	public static void show(Context context, Book book) {
		DownloadListAdapter adapter = new DownloadListAdapter(context, book.getId());
		// The list height set next is 280 dp turned into pixels by the screen density, so 560
		// pixels at density 2.
		ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.list_view, null);
		// a fixed height: a row's progress ring measures only once it is in the window
		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (280 * context.getResources().getDisplayMetrics().density)));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		CustomDialog dialog = new CustomDialog(context);
		dialog.setTitle(book.getName());
		dialog.setContent(listView);
		dialog.hideButtonContainer();
		// Dismissing the dialog unregisters the adapter's listeners.
		dialog.setOnDismissListener(adapter);
		dialog.show();
	}

	/** A task's progress ring and state icon. */
	static void showState(ThemeRoundProgressBar progress, ImageView status, DownloadTask t) {
		// The ring shows the share downloaded, so 3 MB of 12 MB gives 0.25; a missing task or a
		// size of zero or less gives 0, which also avoids dividing by zero.
		progress.setProgress(t == null || t.size <= 0 ? 0f : (float) t.downloaded / t.size);
		// A missing task and every state other than done or failed show the download icon.
		status.setImageResource(t == null ? R.drawable.icon_download : t.state == DownloadTask.STATE_DONE
				? R.drawable.icon_big_checked : t.state == DownloadTask.STATE_FAILED ? R.drawable.sms_login_failed
				: R.drawable.icon_download);
	}

	public DownloadListAdapter(Context context, String bookId) {
		contextRef = new WeakReference(context);
		this.bookId = bookId;
		confirmDialog = new CustomDialog(context);
		confirmDialog.setTitle(R.string.download);
		confirmDialog.setClickListener(new ConfirmClickListener(this));
		PlaybackManager.getInstance().addListener(playListener);
		// The chapter is taken only while playing, so a paused book marks no row.
		playingBookId = PlaybackManager.getInstance().getCurrentPlayInfo().bookId; // the playing chapter is marked from the start
		playingChapterId = PlaybackManager.getInstance().getState().playing ? PlaybackManager.getInstance().getCurrentPlayInfo().chapterId : null;
		DownloadManager.getInstance().addListener(this);
		// The rows are filled before show attaches the adapter to the list.
		reload();
	}

	/** Rebuilds the rows from the download tasks of the book. */
	final void reload() {
		// Rows are rebuilt from scratch, so a task that left the manager disappears from the list.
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
		showState(holder.progress, holder.status, t);
		holder.ticker.setVisibility(TextUtils.equals(bookId, playingBookId)
				&& TextUtils.equals(t.chapterId, playingChapterId) ? View.VISIBLE : View.INVISIBLE);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DownloadTask t = ((DownloadItem) items.get(position)).task;
		Context context = (Context) contextRef.get();
		// A done task plays; a failed or waiting task asks first; taps on tasks in any other state
		// do nothing.
		if (t.state == DownloadTask.STATE_DONE) {
			// The book comes from the task and its current chapter is set to the tapped one, so
			// playback starts there.
			Book book = DownloadManager.getBook(t);
			book.setCurrentChapterId(t.chapterId);
			PlaybackManager.init();
			PlaybackManager.play(context, book);
		} else if (t.state == DownloadTask.STATE_FAILED || t.state == DownloadTask.STATE_WAITING) {
			ArrayList chapters = new ArrayList();
			chapters.add(DownloadManager.getChapter(t));
			confirmDialog.setMessage(context.getString(R.string.download_again_prompt, t.chapterName));
			// The request travels as the dialog's tag to the ConfirmClickListener built with this
			// adapter.
			confirmDialog.setTag(new DownloadRequest(this, bookId, chapters));
			confirmDialog.show();
		}
	}

	@Override
	public void onDownloadsReset() {
		// The task list may have changed, so the rows are rebuilt rather than only redrawn.
		reload();
	}

	@Override
	public void onDownloadsUpdated() {
		reload();
	}

	/** The queued chapter started or ended: the loading dialog goes, the rows follow. */
	@Override
	public void onDownloadStateChanged(DownloadTask task, boolean progressOnly) {
		// Progress-only updates leave the loading dialog up; any other state change closes it.
		if (!progressOnly && loadingDialog != null) {
			loadingDialog.dismiss();
		}
		notifyDataSetChanged();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Both managers hold this adapter through its listeners until they are removed here.
		PlaybackManager.getInstance().removeListener(playListener);
		DownloadManager.getInstance().removeListener(this);
	}
}
