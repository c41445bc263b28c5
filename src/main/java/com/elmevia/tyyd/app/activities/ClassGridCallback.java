/*
 * Fills ManageClassActivity's class grid from a class-list response, then installs the adapter and
 * a click listener that toggles selection. Before that it marks which items start selected. The
 * ids come from the list given at construction or, when that is null, from the launching intent's
 * "order_list" extra.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.ClassItem;
import com.elmevia.tyyd.audiobook.network.ClassListRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

import java.util.ArrayList;
import java.util.List;

final class ClassGridCallback extends BaseCallback {
	final ManageClassActivity manageActivity;
	final List selectedList;
	
	ClassGridCallback(final ManageClassActivity activity, final Activity resolveActivity, final HttpRequest networkResponse, final List list) {
		super(resolveActivity, networkResponse);
		manageActivity = activity;
		selectedList = list;
	}
	
	@Override
	protected final void onSuccess(final HttpRequest request) {
		final ClassListRequest response = (ClassListRequest) request;
        final GridView gridView = (GridView)manageActivity.findViewById(R.id.gridview);
        ((ViewFlipper) gridView.getEmptyView()).setDisplayedChild(1);

        final int len = response.items.size();
        // With no list given, ids come from the intent; a missing extra leaves every item's flag
        // unchanged.
        if (selectedList == null) {
            final ArrayList<String> orderList = manageActivity.getIntent().getStringArrayListExtra("order_list");
            if (orderList != null) {
                for (int i = 0; i < len; i++) {
                    if (orderList.contains(((ClassItem) response.items.get(i)).id)) {
                        ((ClassItem) response.items.get(i)).selected = true;
                    }
                }
            }
        } else {
            // Each item is checked against every id, skipping empty ids. The inner loop stops at
            // the first match, so an id listed twice still marks its item only once.
            for (int i = 0; i < len; i++) {
                for (final String selectedId : (List<String>) selectedList) {
                    final ClassItem classItem = ((ClassItem) (response.items.get(i)));
                    final String classId = classItem.id;
                    if (!TextUtils.isEmpty(selectedId) && selectedId.equals(classId)) {
                        classItem.selected = true;
                        break;
                    }
                }
            }
        }
        manageActivity.classAdapter.setItems(response.items);
        gridView.setAdapter(manageActivity.classAdapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
	}
	
	@Override
	protected final void onFailure(final HttpRequest request) {
        manageActivity.showNetworkError();
	}
}
