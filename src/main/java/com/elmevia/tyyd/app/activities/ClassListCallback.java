/*
 * Turns the class-list response into ManageClassActivity's initial order of ids. It then asks the
 * activity to load classes for that order, unless the activity is already destroyed.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.ClassEntry;
import com.elmevia.tyyd.audiobook.network.ClassListData;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

import java.util.ArrayList;

final class ClassListCallback extends BaseCallback {
	final ManageClassActivity manageActivity;
	
	ClassListCallback(final ManageClassActivity activity, final Activity resolveActivity, final HttpRequest response) {
		super(resolveActivity, response);
		manageActivity = activity;
	}
	
	@Override
	protected final void onSuccess(final HttpRequest response) {
		final ClassListData classListData = (ClassListData) response;
        // A new list replaces any earlier order, keeping the entries in response order.
        manageActivity.initialOrder = new ArrayList<String>();
        for (final ClassEntry item : (ArrayList<ClassEntry>) classListData.entries) {
        	manageActivity.initialOrder.add(item.id);
        }
        if (!manageActivity.destroyed) {
            manageActivity.loadClassesFor(manageActivity.initialOrder);
        }
	}

	@Override
	protected final void onFailure(final HttpRequest response) {
		// On failure a non-empty earlier order is kept. Otherwise an empty list is used, so
		// loadClassesFor still gets a non-null list.
		if (manageActivity.initialOrder == null || manageActivity.initialOrder.size() <= 0) {
			manageActivity.initialOrder = new ArrayList<String>();
		}
        if (!manageActivity.destroyed) {
            manageActivity.loadClassesFor(manageActivity.initialOrder);
        }
	}
}
