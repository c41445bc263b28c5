/*
 * Lists FeatureInfo entries in the order they were added, each as an image with a name and a brief
 * text. addFeatures appends to an internal list that starts empty and then notifies the view, so
 * pages of results can be added one after another.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.FeatureInfo;

import java.util.ArrayList;

public final class FeatureAdapter extends BaseAdapter {
	private ArrayList features;
	private DisplayImageOptions displayOptions;

	public FeatureAdapter() {
		features = new ArrayList();
		// Images show a stub drawable until loaded and are cached in memory and on disk.
		displayOptions = new Builder().showStubImage(R.drawable.icon_default_feature).cacheOnDisc().cacheInMemory().build();
	}

	public final void addFeatures(ArrayList list) {
		// Entries are only appended, never replaced; a null list makes addAll throw.
		this.features.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.features.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.features.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FeatureItemHolder holder;
		if (convertView == null) {
			// The holder is built once per new row and kept in the view's tag, so recycled rows
			// skip the lookups.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_features, null);
			holder = new FeatureItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (FeatureItemHolder) convertView.getTag();
		}
		FeatureInfo feature = (FeatureInfo) getItem(position);
		// Image, name and brief are set on every bind because a recycled row still shows the
		// previous feature.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(feature.imageUrl, holder.image, this.displayOptions);
		holder.name.setText(feature.name);
		holder.brief.setText(feature.brief);

		return convertView;
	}
}
