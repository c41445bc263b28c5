/*
 * On click, asks the owning PlayPage's host activity to show its share dialog. A page hosted by
 * any activity other than PlayerActivity ignores the click.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.view.View;

import com.elmevia.tyyd.app.activities.PlayerActivity;

final class PlayPageShareClickListener implements View.OnClickListener {
    final PlayPage owner;

    PlayPageShareClickListener(PlayPage playPage) {
        owner = playPage;
    }

    @Override
    public final void onClick(View v) {
        if (owner.getActivity() instanceof PlayerActivity) {
            ((PlayerActivity) owner.getActivity()).showShareDialog();
        }
    }
}
