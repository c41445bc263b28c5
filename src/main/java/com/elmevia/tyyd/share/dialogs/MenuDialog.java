/*
 * Full-width menu dialog anchored at the bottom of the screen, with a drop-up animation and cancel
 * on outside touch. Its body is the menu_layout view, which getContentView returns.
 */
package com.elmevia.tyyd.share.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elmevia.tyyd.audiobook.R;

public final class MenuDialog extends Dialog
{
    public MenuDialog(Context context)
    {
        super(context, R.style.MenuDialogNoTitleStyle);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.MenuAnimationDropDownUp);
        Window window = getWindow();
        WindowManager.LayoutParams layout = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        layout.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        layout.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layout);
    }

    public final View getContentView()
    {
        return contentView;
    }

    /**
     * Field initializers run after the Dialog constructor and before the constructor body, so this
     * view already exists when setContentView uses it.
     */
    private View contentView = getLayoutInflater().inflate(R.layout.menu_layout, null);
}
