/*
 * Toggles the selected flag of the class item at the tapped position in ManageClassActivity's
 * adapter. It then notifies the adapter so the grid redraws with the new state.
 */
package com.elmevia.tyyd.app.activities;

import android.view.View;
import android.widget.AdapterView;

import com.elmevia.tyyd.audiobook.network.ClassItem;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
	final ClassGridCallback gridCallback;
	
	GridItemClickListener(final ClassGridCallback callback) {
		gridCallback = callback;
	}
	
	@Override
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        final Object obj = gridCallback.manageActivity.classAdapter.getItem(position);
        // Positions whose adapter item is not a ClassItem are ignored.
        if (obj instanceof ClassItem) {
            final ClassItem cItem = (ClassItem) obj;
            cItem.selected = !cItem.selected;
            gridCallback.manageActivity.classAdapter.notifyDataSetChanged();
        }
	}
}
