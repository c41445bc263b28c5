/*
 * Whenever the dialog it listens to is dismissed, for any reason, refreshes the activity's skin
 * label with the current theme name from ThemeUtils so it matches any change made.
 */
package com.elmevia.tyyd.app.activities;

import android.content.DialogInterface;

import com.elmevia.tyyd.dz.skin.theme.ThemeUtils;

final class SkinDialogDismissListener implements DialogInterface.OnDismissListener {

    final SettingsActivity activity;

    SkinDialogDismissListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.skinText.setText(ThemeUtils.getThemeNameRes(activity));
    }

}
