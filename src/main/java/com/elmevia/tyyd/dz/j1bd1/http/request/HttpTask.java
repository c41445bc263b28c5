/*
 * Runs one HTTP GET on whatever thread calls run and delivers the outcome on the Handler's thread
 * through TaskResultDispatcher. A 200 response is handed on for onResponse; any other status, or
 * any exception, leads to onError. The Handler is held weakly, so once it is collected the outcome
 * is not delivered. Subclasses supply onResponse and onError.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.audiobook.settings.NetworkUtils;

import java.lang.ref.WeakReference;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class HttpTask implements Runnable
{
    private WeakReference handlerRef;
    private String url;

    public HttpTask(Handler handler, String url)
    {
        handlerRef = new WeakReference(handler);
        this.url = url;
    }

    public void run() {
        // Read once at the start; if it is already null the request still runs, but nothing is
        // posted.
        Handler handler = (Handler)handlerRef.get();
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        Context appCtx = TytsApplication.getInstance();
        // The default proxy route is set only when NetworkUtils reports the network connected and
        // isCtwapProxy returns true; otherwise the client uses its normal route.
        if (NetworkUtils.isNetworkConnected(appCtx) && NetworkUtils.isCtwapProxy(appCtx)) {
            client.getParams().setParameter("http.route.default-proxy", new HttpHost("10.0.0.200", 80));
            Log.d("Debug", "Set up proxy for ctwap!");
        }
        HttpResponse response;
        try {
            response = client.execute(get);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only status 200 counts as success; a 404 or 500, for example, posts 65537 with
            // RequestError.FAILED, which the dispatcher maps to onError.
            if (statusCode != HttpStatus.SC_OK) {
                if (handler != null) handler.post(new TaskResultDispatcher(this, 65537, RequestError.FAILED));
                return;
            }

            if (handler == null) return;

        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) handler.post(new TaskResultDispatcher(this, 65537, RequestError.FAILED));
            return;
        }
        // The body is not read here; TaskResultDispatcher reads it later on the handler's thread.
        handler.post(new TaskResultDispatcher(this, 65536, response));
    }

    protected abstract void onResponse(String body);

    protected abstract void onError();
}
