/*
 * Receives the reply text from ReplyDialog once the text passes the non-digit check.
 */
package com.elmevia.tyyd.share.dialogs;

public interface ReplyListener
{

    public abstract void onReply(String comment);

}
