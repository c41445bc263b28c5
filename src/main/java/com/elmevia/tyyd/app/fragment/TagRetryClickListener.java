/*
 * Retries loading a MyClassTagFragment after an error. On the first page it empties the list and
 * shows the footer and the empty view's second child. It then asks again for page 1 of the class,
 * and for the tags when no class price is known.
 */
package com.elmevia.tyyd.app.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ViewFlipper;

final class TagRetryClickListener implements View.OnClickListener {
	final MyClassTagFragment fragment;

	TagRetryClickListener(MyClassTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.error.setVisibility(View.GONE);
		if(fragment.error != null){
			fragment.error.setVisibility(View.GONE);
		}
		
		if (fragment.pageNumber == 1) {
			fragment.adapter.clear();
			fragment.adapter.showFooter(true);
			ViewFlipper flipper = (ViewFlipper) fragment.listView.getEmptyView();
			flipper.setDisplayedChild(1);
		}
		// The fragment's own empty view goes back on the list before the reload begins.
		fragment.listView.setEmptyView(fragment.emptyView);
		if (!TextUtils.isEmpty(fragment.classId)) {
			fragment.loadPage(fragment.classId, 1);
		}
		if (TextUtils.isEmpty(fragment.classPrice)) {
			fragment.requestTags();
		}
	}
}
