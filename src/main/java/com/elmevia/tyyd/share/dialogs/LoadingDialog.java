package com.elmevia.tyyd.share.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/** Modal spinner shown while a request runs; the caller dismisses it (Back cancels it too). */
public class LoadingDialog extends Dialog
{

    public LoadingDialog(Context context)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
