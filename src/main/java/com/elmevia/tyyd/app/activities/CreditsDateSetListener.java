package com.elmevia.tyyd.app.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The chosen date becomes the end of the credits history range, which is loaded again from page 1.
 */
final class CreditsDateSetListener implements DatePickerDialog.OnDateSetListener {
	final CreditsInquiryActivity activity;

	CreditsDateSetListener(CreditsInquiryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		c.set(year, monthOfYear, dayOfMonth);
		activity.today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
		activity.loadPage(1);
	}
}
