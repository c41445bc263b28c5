/*
 * Applies the audio quality chosen in a radio-group dialog: on the sure button it saves the
 * matching setting, toasts the short quality name and refreshes the quality label on the settings
 * screen from Settings.
 */
package com.elmevia.tyyd.app.activities;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.settings.Settings;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class QualityClickListener implements View.OnClickListener {

    final SettingsActivity activity;
    final RadioGroup radioGroup;

    QualityClickListener(SettingsActivity activity, RadioGroup radioGroup) {
        this.activity = activity;
        this.radioGroup = radioGroup;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.button_sure) {
            int checkID = radioGroup.getCheckedRadioButtonId();

            // Stays 0 when the checked id matches none of the three buttons, for example -1 when
            // none is checked, which skips the toast; resource ids are positive, so 0 marks no
            // match.
            int textID = 0;
            if (checkID == R.id.setting_item_quality_auto) {
                Settings.setAudioQuality(0);
                textID = R.string.quality_auto_short;
            } else if (checkID == R.id.setting_item_quality_low) {
                // Stored codes differ from button order: auto is 0, high is 1 and low is 2.
                Settings.setAudioQuality(2);
                textID = R.string.quality_low_short;
            } else if (checkID == R.id.setting_item_quality_high) {
                Settings.setAudioQuality(1);
                textID = R.string.quality_high_short;
            }

            if (textID > 0) {
                ToastHelper.makeText(activity, activity.getString(R.string.format_quality, activity.getString(textID)), Toast.LENGTH_SHORT).show();
            }

            TextView qualityText = ((TextView) activity.findViewById(R.id.settings_tone_quality).findViewById(R.id.button));

            qualityText.setVisibility(View.VISIBLE);

            // The label is read back from Settings rather than from the choice, so it reflects
            // whatever Settings holds, even when nothing was saved above.
            qualityText.setText(Settings.getAudioQualityLabel());
        }
    }

}
