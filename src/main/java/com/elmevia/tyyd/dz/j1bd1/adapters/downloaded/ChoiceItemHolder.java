/*
 * Caches the cover, check, label and mask views of one choice grid cell, so ChoiceGridAdapter
 * looks them up once per inflated cell and reuses them on each rebind.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;

final class ChoiceItemHolder {
	ImageView cover;
	ImageView check;
	TextView label;
	View mask;
	final ChoiceGridAdapter adapter;

	protected ChoiceItemHolder(ChoiceGridAdapter choiceGridAdapter, View view) {
		this.adapter = choiceGridAdapter;
		this.cover = (ImageView) view.findViewById(R.id.cover);
		this.check = (ImageView) view.findViewById(R.id.check);
		this.label = (TextView) view.findViewById(R.id.label);
		this.mask = view.findViewById(R.id.mask);
	}
}
