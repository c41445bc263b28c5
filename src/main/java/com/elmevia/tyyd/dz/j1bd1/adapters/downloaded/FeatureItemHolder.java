/*
 * Caches the image, name and brief views of one feature row, so FeatureAdapter looks them up once
 * per inflated row and reuses them when the row is recycled.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;

final class FeatureItemHolder {
	ImageView image;
	TextView name;
	TextView brief;
	final FeatureAdapter adapter;

	FeatureItemHolder(FeatureAdapter adapter, View view) {
		this.adapter = adapter;
		this.image = (ImageView) view.findViewById(R.id.item_image);
		this.name = (TextView) view.findViewById(R.id.book_name);
		this.brief = (TextView) view.findViewById(R.id.book_brief);
	}
}
