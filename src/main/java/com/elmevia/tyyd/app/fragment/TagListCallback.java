/*
 * Finds the fragment's class in a class-list reply, stores its price in classPrice and sends
 * message 2 to the fragment's handler. Replies with no matching id, and failures, change nothing.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.ClassItem;
import com.elmevia.tyyd.audiobook.network.ClassListRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.settings.AppDefaults;

import java.util.Iterator;

final class TagListCallback extends BaseCallback {
    final MyClassTagFragment fragment;

    TagListCallback(MyClassTagFragment fragment, Activity activity, HttpRequest request) {
        super(activity, request);
        this.fragment = fragment;
    }

    @Override
    protected final void onSuccess(HttpRequest response) {
        Iterator classItemIterator = ((ClassListRequest) response).items.iterator();
        while (classItemIterator.hasNext()) {
            ClassItem item = (ClassItem) classItemIterator.next();
            // Only the first item whose id equals classId is used, and the loop stops after it.
            if (!item.id.equals(fragment.classId))
                continue;
            fragment.classPrice = item.price;
            // The price is stored before the message is sent, so whatever handles message 2 sees
            // it.
            fragment.handler.sendEmptyMessage(2);
            break;
        }
    }

    @Override
    protected final void onFailure(HttpRequest response) {
    }

}
