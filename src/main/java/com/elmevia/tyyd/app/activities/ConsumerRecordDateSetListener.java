/*
 * Applies a date picked in the dialog to ConsumerRecordActivity as a yyyy-MM-dd string, then
 * prepares the three record lists and reloads them.
 */
package com.elmevia.tyyd.app.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

final class ConsumerRecordDateSetListener implements
		DatePickerDialog.OnDateSetListener {
	final ConsumerRecordActivity activity;

	ConsumerRecordDateSetListener(ConsumerRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		Calendar c = Calendar.getInstance();
		// DatePicker and Calendar both count months from zero, so the value passes straight
		// through; picking March 5, 2014 gives month 2 and stores "2014-03-05".
		c.set(year, monthOfYear, dayOfMonth);
		activity.today = formatter.format(c.getTime());
		// After the new date is stored, every list that already has an adapter is reset before
		// loadAll runs.
		resetList(activity.byBookList, activity.bookAdapter);
		resetList(activity.byChapterList, activity.chapterAdapter);
		resetList(activity.byMonthList, activity.monthAdapter);
		activity.loadAll();
	}

	/**
	 * Lists with no adapter yet are skipped. The others hide the footer, get the scroll listener
	 * back (the callbacks remove it at the last page or on failure) and show the empty view's
	 * first child.
	 */
	private void resetList(ListView list, com.github.ignition.core.adapters.EndlessListAdapter adapter) {
		if (adapter != null) {
			adapter.showFooter(false);
			list.setOnScrollListener(activity.scrollListener);
			((ViewFlipper) list.getEmptyView()).setDisplayedChild(0);
		}

	}
}
