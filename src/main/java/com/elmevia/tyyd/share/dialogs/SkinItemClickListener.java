/*
 * Applies a theme picked in SkinPickerDialog. A new theme id is saved to the themePrefs
 * preferences, and a THEME_CHANGED broadcast goes to receivers registered in this app. Picking the
 * current theme only closes the dialog.
 */
package com.elmevia.tyyd.share.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.elmevia.tyyd.dz.skin.theme.ThemeUtils;

final class SkinItemClickListener implements AdapterView.OnItemClickListener
{
    final SkinPickerDialog owner;

    SkinItemClickListener(SkinPickerDialog d)
    {
        owner=d;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Object obj = parent.getItemAtPosition(position);
        // Items come from ThemeAdapter as boxed ints; any other item leaves the dialog open.
        if(obj instanceof Integer)
        {
            Context context = owner.getContext();
            int themeId = (Integer)obj;
            if(themeId != ThemeUtils.getThemeId(context))
            {
                SharedPreferences sp = context.getSharedPreferences("themePrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("themeId", themeId);
                // commit writes before the broadcast is sent, so receivers that read the
                // preference see the new id.
                editor.commit();
                Intent intent = new Intent("THEME_CHANGED");
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                // Limited to this package and to receivers registered at runtime.
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
            owner.dismiss();
        }
    }
}
