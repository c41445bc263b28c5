package com.elmevia.tyyd.dz.j1bd1.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView whose rows fade out at its top and bottom edges once setupFadeEdge is called. */
public class FadeEdgeListView extends ListView {

	public FadeEdgeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setupFadeEdge() {
		setVerticalFadingEdgeEnabled(true);
		setFadingEdgeLength((int) (24 * getResources().getDisplayMetrics().density));
	}
}
