/*
 * Runs on the Handler's thread and routes an HttpTask outcome by its what code. 65536 reads the
 * response entity as a UTF-8 string and passes it to onResponse, 65537 calls onError, and any
 * other code does nothing.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

final class TaskResultDispatcher implements Runnable
{

    final HttpTask task;
    int what;
    Object payload;
    
    public TaskResultDispatcher(HttpTask task, int what, Object payload)
    {
        this.task = task;
        this.what = what;
        this.payload = payload;
    }
    
    public final void run()
    {
        switch(this.what)        
        {
        case 65536: 
            HttpResponse response = (HttpResponse)this.payload;
            String str = "";
            try {
                str = EntityUtils.toString(response.getEntity(), "utf-8");
            } catch (IOException e) {
                // If reading the body fails, onResponse still runs, with the empty string.
                e.printStackTrace();
            }
            this.task.onResponse(str);
            break;
        case 65537: 
            this.task.onError();
            break;
        default: 
            break;
        }
    }
}
