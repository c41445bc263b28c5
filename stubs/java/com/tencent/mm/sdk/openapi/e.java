// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi.e, not served; the WeChat app is
// not rebuilt): makes the API object.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class e {
    private e() {
    }

    /** createWXAPI */
    public static b a(Context context, String appId) {
        return new b(appId);
    }
}
