/*
 * Theme picker that shows a grid of ThemeAdapter swatches in the grid_view layout, with
 * SkinItemClickListener handling taps. The title is set on dialog_title directly, so that layout
 * must contain it.
 */
package com.elmevia.tyyd.share.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;

public final class SkinPickerDialog extends CustomDialog
{

    public SkinPickerDialog(Context context)
    {
        super(context, R.layout.grid_view);
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ((TextView)findViewById(R.id.dialog_title)).setText(R.string.settings_skin);
        GridView gv = (GridView)findViewById(R.id.gridview);
        gv.setAdapter(new ThemeAdapter(getContext()));
        gv.setOnItemClickListener(new SkinItemClickListener(this));
    }
}
