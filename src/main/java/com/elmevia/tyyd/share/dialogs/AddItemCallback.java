/*
 * On a successful request, appends the given item to the owning ShareDialog's shareItems, passes
 * that list back to the adapter and notifies the dialog's callback with a null message. A failed
 * request changes nothing.
 */
package com.elmevia.tyyd.share.dialogs;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class AddItemCallback extends BaseCallback
{
    final ShareDialog owner;
    final String item;
    
    AddItemCallback(ShareDialog d, Activity activity, HttpRequest request, String s)
    {
        super(activity, request);
        owner=d;
        item=s;
    }

    @Override
    protected final void onSuccess(HttpRequest response)
    {
        // When shareItems is null the item is dropped, but the adapter and callback are still
        // notified.
        if(owner.shareItems!=null)
        {
            owner.shareItems.add(item);
        }
        
        if(owner.adapter!=null)
        {
            owner.adapter.setItems(owner.shareItems);
        }
        
        if(owner.callback!=null)
        {
            owner.callback.handleMessage(null);
        }
    }

    @Override
    protected final void onFailure(HttpRequest response)
    {
        
    }
}
