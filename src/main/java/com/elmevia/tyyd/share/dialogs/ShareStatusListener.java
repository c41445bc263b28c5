/*
 * Reacts to order query results. When the dialog's current book is ordered, it sets promptHidden
 * and hides the prompt, and setPromptVisibility then keeps the prompt hidden.
 */
package com.elmevia.tyyd.share.dialogs;

import android.view.View;

import com.elmevia.tyyd.dz.j1bd1.http.request.OrderListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderRecord;

final class ShareStatusListener implements OrderListener {

    final ShareDialog dialog;

    ShareStatusListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onOrderResult(OrderRecord record) {
        if (record.ordered) {
            // Results for other books are ignored, such as a late reply after setBook changed the
            // book.
            if (record.bookId.equals(dialog.bookId)) {
                dialog.promptHidden = true;
                if (dialog.noPrompt || dialog.promptHidden) {
                    dialog.promptView.setVisibility(View.GONE);
                }
            }
        }
    }


}
