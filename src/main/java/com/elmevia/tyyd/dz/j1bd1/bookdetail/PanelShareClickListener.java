package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.view.View;

import com.elmevia.tyyd.app.activities.PlayerActivity;

final class PanelShareClickListener implements View.OnClickListener {
    final BookDetailPanel owner;

    PanelShareClickListener(BookDetailPanel bookDetailPanel) {
        owner = bookDetailPanel;
    }

    @Override
    public final void onClick(View v) {
        if (owner.getActivity() instanceof PlayerActivity) {
            ((PlayerActivity) owner.getActivity()).showShareDialog();
        }
    }
}
