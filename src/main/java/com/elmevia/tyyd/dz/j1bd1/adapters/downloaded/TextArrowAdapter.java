/*
 * Endless list adapter whose rows show one text next to an arrow, taking each row's text from the
 * item itself, so items must be CharSequence values. It also keeps a checked flag and a position
 * that callers set and read; rendering uses neither.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;

public final class TextArrowAdapter extends com.github.ignition.core.adapters.EndlessListAdapter {
	private boolean checked;
	private int position;

	public TextArrowAdapter(Activity activity, AbsListView listView) {
		super(activity, listView);
	}

	@Override
	protected final View doGetView(int position, View convertView, ViewGroup parent) {
		// No holder is kept, so the text view is looked up again on every bind.
		if (convertView == null)
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_one_text_one_arrow, null);
		TextView textView = (TextView) convertView.findViewById(R.id.item_text);
		textView.setText((CharSequence) getItem(position));
		return convertView;
	}

	public final boolean isChecked() {
		return checked;
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}
}
