/*
 * Shows the version dialog and keeps the last VersionInfo in a static field, which
 * DownloadClickListener reads for the download link.
 */
package com.elmevia.tyyd.share.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.VersionInfo;

public final class VersionDialogs
{
    static VersionInfo versionInfo;

    public static VersionInfo getVersionInfo()
    {
        return versionInfo;
    }

    public static CustomDialog show(Context context, Bitmap bitmap, VersionInfo vInfo)
    {
        CustomDialog dialog;
        // A null vInfo reuses the info from an earlier call. If none was ever given, no dialog is
        // created and null is returned.
        if(vInfo != null)
        {
            versionInfo = vInfo;
        }
        if(versionInfo == null)
        {
            dialog = null;
        } else
        {
            dialog = new CustomDialog(context, R.layout.dialog_main_version);
            // Widened before show so that CustomDialog.onCreate uses 0.9 of the screen width.
            dialog.setWideWidth();
            dialog.findViewById(R.id.image_close).setOnClickListener(new DismissClickListener(dialog));
            ((ImageView)dialog.findViewById(R.id.image_back)).setImageBitmap(bitmap);
            dialog.findViewById(R.id.text_download).setOnClickListener(new DownloadClickListener(dialog, context));
            dialog.show();
        }
        return dialog;
    }

}
