package com.elmevia.tyyd.share.dialogs;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the dialogs that belong to the playing book, so that switching books closes them, and
 * the source of the last order prompt, which a chapter order carries into its statistics.
 */
public final class DialogManager {
	private static final ArrayList dialogs = new ArrayList();
	private static String orderSource;
	private static String orderExtra;

	/** Registers a shown dialog; dismissAll closes it. */
	public static synchronized void add(Dialog dialog) {
		dialogs.add(new WeakReference(dialog));
	}

	public static synchronized void dismissAll() {
		for (Iterator i = dialogs.iterator(); i.hasNext();) {
			Dialog d = (Dialog) ((WeakReference) i.next()).get();
			if (d != null && d.isShowing()) {
				d.dismiss();
			}
			i.remove();
		}
	}

	/** Records where an order prompt came from (a screen name) and its extra data. */
	public static synchronized void setOrderSource(String source, String extra) {
		orderSource = source;
		orderExtra = extra;
	}

	public static synchronized String getOrderSource() {
		return orderSource;
	}

	public static synchronized String getOrderExtra() {
		return orderExtra;
	}
}
