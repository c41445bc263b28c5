/*
 * Confirms the share editor. It closes the ShareDialog, reads the text typed into edit_1 and
 * passes it to the shareController method that matches the share type at the dialog's
 * pendingIndex; types without a case are ignored.
 */
package com.elmevia.tyyd.share.dialogs;

import android.view.View;
import android.widget.EditText;

import com.elmevia.tyyd.audiobook.R;

final class EditConfirmClickListener implements View.OnClickListener
{
    final ShareDialog owner;

    EditConfirmClickListener(ShareDialog d)
    {
        owner=d;
    }
    @Override
    public final void onClick(View v)
    {
        owner.dismiss();
        EditText et = (EditText)owner.findViewById(R.id.edit_1);
        String content = et.getText().toString();
        // pendingIndex is an adapter position, not a type, so the adapter must still hold the list
        // it had when the editor was opened.
        switch(owner.adapter.getShareType(owner.pendingIndex))
        {
        case 1:
            owner.shareController.shareToSinaWeibo(content);
            break;
        case 2:
            owner.shareController.shareToTencentWeibo(content);
            break;
        case 3:
            owner.shareController.shareToRenren(content);
            break;
        // Types 6 and 9 both go to shareToQqZone. ShareMenuClickListener sends only 9 here.
        case 6:
        case 9:
            owner.shareController.shareToQqZone(content);
            break;
        default:
            break;
        }
    }
}
