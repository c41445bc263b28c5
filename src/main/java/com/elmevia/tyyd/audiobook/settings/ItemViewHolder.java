/*
 * Looks up a list row's cover, three text lines, item text and play icon by id once, so an adapter
 * can reuse the row without repeated findViewById calls. A view missing from the layout leaves its
 * field null.
 */
package com.elmevia.tyyd.audiobook.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;

/**
 * view holder for list item
 * 
 */
public final class ItemViewHolder {
	public ImageView cover;
	public TextView text1;
	public TextView text2;
	public TextView text3;
	public TextView textItem;
	public ImageView itemPlay;

	public ItemViewHolder(View view) {
		cover = (ImageView) view.findViewById(R.id.cover);
		text1 = (TextView) view.findViewById(R.id.text_1);
		text2 = (TextView) view.findViewById(R.id.text_2);
		text3 = (TextView) view.findViewById(R.id.text_3);
		textItem = (TextView) view.findViewById(R.id.text_item);
		itemPlay = (ImageView) view.findViewById(R.id.item_play);
	}
}
