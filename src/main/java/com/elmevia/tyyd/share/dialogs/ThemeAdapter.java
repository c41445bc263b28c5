/*
 * Supplies the theme swatches for SkinPickerDialog. Each position maps to one theme id and one
 * drawable at the same index in two parallel arrays, and getItem returns the id that
 * SkinItemClickListener saves.
 */
package com.elmevia.tyyd.share.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elmevia.tyyd.audiobook.R;

public final class ThemeAdapter extends BaseAdapter
{

    /**
     * Display order of the themes. It must stay the same length as THEME_DRAWABLES, because
     * getCount uses this array and getView indexes the other. Example: position 2 gives id 5 and
     * theme_blue.
     */
    private static final int THEME_IDS[] = {
        1, 2, 5, 8, 4, 9, 7, 3, 6
    };
    private static final int THEME_DRAWABLES[] = {
        R.drawable.theme_grass_green, R.drawable.theme_orange, R.drawable.theme_blue, R.drawable.theme_cyan, R.drawable.theme_green, R.drawable.theme_old_blue, 
        R.drawable.theme_purple, R.drawable.theme_red, R.drawable.theme_yellow
    };
    private LayoutInflater inflater;

    public ThemeAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount()
    {
        return THEME_IDS.length;
    }

    @Override
    public final Object getItem(int position)
    {
        return THEME_IDS[position];
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView iv;
        if(convertView == null)
        {
            // A recycled ImageView is reused when given, so the root of the item layout must be an
            // ImageView.
            iv = (ImageView)inflater.inflate(R.layout.theme_selection_item, null);
        } else
        {
            iv = (ImageView)convertView;
        }
        iv.setImageResource(THEME_DRAWABLES[position]);
        return iv;
    }

}
