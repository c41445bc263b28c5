/*
 * Caches the views of one download list row, looked up once by id when the row is inflated, so
 * later binds skip the lookups.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.skin.theme.ThemeRoundProgressBar;

final class ViewHolder {

    public ViewHolder(DownloadListAdapter adapter, View view) {
        owner = adapter;
        fileName = (TextView) view.findViewById(R.id.file);
        // The row layout must contain this view, since it is hidden right away.
        price = (TextView) view.findViewById(R.id.price);
        // The price never takes space in the row.
        price.setVisibility(View.GONE);
        size = (TextView) view.findViewById(R.id.size);
        progress = (ThemeRoundProgressBar) view.findViewById(R.id.progress);
        status = (ImageView) view.findViewById(R.id.status);
        // Check and ticker are kept as plain views, so only generic view calls apply to them.
        check = view.findViewById(R.id.check);
        ticker = view.findViewById(R.id.ticker);
    }

    TextView fileName;
    TextView price;
    ThemeRoundProgressBar progress;
    View check;
    View ticker;
    ImageView status;
    TextView size;
    final DownloadListAdapter owner;
}
