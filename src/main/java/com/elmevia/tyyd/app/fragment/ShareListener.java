/*
 * Callback that shares the book given by its id and name.
 */
package com.elmevia.tyyd.app.fragment;

public interface ShareListener {
	public void onShare(String bookId, String bookName);
}
