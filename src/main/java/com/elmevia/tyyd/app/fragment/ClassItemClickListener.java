/*
 * Opens the player for a tapped class row. The row's item is looked up by position, and rows with
 * no item or with an empty id are ignored.
 */
package com.elmevia.tyyd.app.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.audiobook.network.ClassDetailItem;

final class ClassItemClickListener implements AdapterView.OnItemClickListener {
    final MyClassListCallback owner;

    ClassItemClickListener(MyClassListCallback callback) {
        owner = callback;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClassDetailItem classDetailItem = (ClassDetailItem) parent.getItemAtPosition(position);
        // Either check ends the click quietly, with no message shown.
        if ((classDetailItem == null) || (TextUtils.isEmpty(classDetailItem.id)))
            return;
        PlayerActivity.start(owner.getActivity(), classDetailItem.id, 0);
    }
}
