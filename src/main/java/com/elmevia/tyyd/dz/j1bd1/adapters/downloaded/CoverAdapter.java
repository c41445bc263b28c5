/*
 * Shows a list of CoverImage entries as square image cells, loading each cover from its URL. The
 * constructor keeps the given list reference, so it must not be null. Later changes to that list
 * show only after the caller notifies the adapter.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elmevia.tyyd.audiobook.network.CoverImage;
import com.elmevia.tyyd.dz.j1bd1.widgets.SquareImageView;

import java.util.ArrayList;

public final class CoverAdapter extends BaseAdapter {
	private ArrayList covers;

	public CoverAdapter(ArrayList covers) {
		this.covers = covers;
	}

	@Override
	public final int getCount() {
		return this.covers.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.covers.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			// The cell is built in code with no layout file; this one ImageView is the whole cell
			// and is reused directly as convertView.
			imageView = new SquareImageView(parent.getContext());
			imageView.setAdjustViewBounds(false);
			// AbsListView.LayoutParams because the parent is an AbsListView.
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			// FIT_XY stretches the cover to fill the square without keeping its aspect ratio, and
			// adjustViewBounds is off so the view does not resize to the image.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView = imageView;
		} else {
			imageView = (ImageView) convertView;
		}
		CoverImage cover = (CoverImage) this.covers.get(position);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(cover.imageUrl, imageView);
		return convertView;
	}
}
