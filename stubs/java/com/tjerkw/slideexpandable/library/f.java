// Stand-in for ActionSlideExpandableListView.OnActionClickListener (com.tjerkw.slideexpandable.library,
// not served): told which action view of which row was clicked.
package com.tjerkw.slideexpandable.library;

import android.view.View;

public interface f {
    void a(View clicked, int position);
}
