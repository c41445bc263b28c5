/*
 * Caches the views of one row, which are file name, price, size, round progress bar, status icon,
 * check and ticker. They are looked up once from the row view so they can be rebound without
 * repeated findViewById calls. A view absent from the layout stays null.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.skin.theme.ThemeRoundProgressBar;

/**
 * 分集列表项的控件
 */
final class DownloadItemHolder {
	View checkView;
	TextView fileText;
	TextView priceText;
	TextView sizeText;
	ThemeRoundProgressBar progressBar;
	ImageView statusIcon;
	View tickerView;
	final DownloadAdapter adapter;

	public DownloadItemHolder(DownloadAdapter adapter, View view) {
		this.adapter = adapter;
		this.fileText = (TextView) view.findViewById(R.id.file);
		this.priceText = (TextView) view.findViewById(R.id.price);
		this.sizeText = (TextView) view.findViewById(R.id.size);
		this.progressBar = (ThemeRoundProgressBar) view.findViewById(R.id.progress);
		this.statusIcon = (ImageView) view.findViewById(R.id.status);
		this.checkView = view.findViewById(R.id.check);
		this.tickerView = view.findViewById(R.id.ticker);
	}
}
