/*
 * On the unbind dialog's sure button, reads which share platform is pending from the dialog tag,
 * unbinds it through the activity's share manager with that platform's number, resets its label to
 * the bind text and shows a confirmation toast.
 */
package com.elmevia.tyyd.app.activities;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class ShareUnbindClickListener implements View.OnClickListener {

    final ShareConfigActivity activity;

    ShareUnbindClickListener(ShareConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be an Integer string id; a value matching no case unbinds nothing yet still
        // shows the toast.
        if (v.getId() == R.id.button_sure) {

            // The dialog's tag holds the string id of the platform to unbind
            switch ((Integer) activity.unbindDialog.getTag()) {

                case R.string.share_sina_weibo:
                    // Each label view carries the platform's string resource id as its view id,
                    // which is how findViewById finds it here.
                    activity.shareManager.unbind(activity, 1);
                    ((TextView) activity.findViewById(R.string.share_sina_weibo)).setText(R.string.share_bind);
                    break;

                case R.string.share_tencent_weibo:
                    activity.shareManager.unbind(activity, 2);
                    ((TextView) activity.findViewById(R.string.share_tencent_weibo)).setText(R.string.share_bind);
                    break;

                case R.string.share_renren:
                    activity.shareManager.unbind(activity, 3);
                    ((TextView) activity.findViewById(R.string.share_renren)).setText(R.string.share_bind);
                    break;

                case R.string.share_qq_zone:
                    activity.shareManager.unbind(activity, 5);
                    ((TextView) activity.findViewById(R.string.share_qq_zone)).setText(R.string.share_bind);
                    break;

            }

            ToastHelper.makeText(activity, R.string.share_unbinded, Toast.LENGTH_SHORT).show();
        }
    }

}
