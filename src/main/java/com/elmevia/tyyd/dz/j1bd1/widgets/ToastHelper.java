package com.elmevia.tyyd.dz.j1bd1.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts for the whole app. A new toast replaces the one still showing instead of queueing behind
 * it. A duration above Toast.LENGTH_LONG is a time in milliseconds (MainActivity passes
 * config_toast_timeout): the toast is cancelled when it runs out.
 */
public final class ToastHelper
{

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast current;

    private static final Runnable cancelTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (current != null) current.cancel();
        }
    };

    private ToastHelper()
    {
    }

    public static Toast makeText(Context context, CharSequence text, int duration)
    {
        handler.removeCallbacks(cancelTask);
        if (current != null) current.cancel();
        boolean timed = duration > Toast.LENGTH_LONG;
        current = Toast.makeText(context.getApplicationContext(), text,
                timed ? Toast.LENGTH_LONG : duration);
        if (timed) handler.postDelayed(cancelTask, duration);
        return current;
    }

    public static Toast makeText(Context context, int resId, int duration)
    {
        return makeText(context, context.getResources().getText(resId), duration);
    }
}
