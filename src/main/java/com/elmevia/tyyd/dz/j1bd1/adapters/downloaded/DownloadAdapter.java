package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadManager;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadTask;

import java.util.ArrayList;

/**
 * All download tasks as rows with their progress.
 */
public final class DownloadAdapter extends BaseAdapter {
	private final ArrayList items = new ArrayList();

	public DownloadAdapter() {
		for (Object o : DownloadManager.getInstance().getTasks()) {
			items.add(new DownloadItem((DownloadTask) o));
		}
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
		DownloadItemHolder holder;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_download, null);
			holder = new DownloadItemHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (DownloadItemHolder) view.getTag();
		}
		DownloadTask t = ((DownloadItem) items.get(position)).task;
		holder.fileText.setText(t.chapterName);
		holder.priceText.setText(t.price > 0 ? AppUtils.formatPrice(t.price) : "");
		holder.sizeText.setText(Formatter.formatFileSize(parent.getContext(), t.size));
		holder.progressBar.setProgress(t.size > 0 ? (float) t.downloaded / t.size : 0f);
		holder.tickerView.setVisibility(t.state == DownloadTask.STATE_RUNNING ? View.VISIBLE : View.INVISIBLE);
		holder.statusIcon.setImageResource(t.state == DownloadTask.STATE_DONE ? R.drawable.icon_big_checked
				: R.drawable.icon_download);
		return view;
	}
}
