// Stand-in for the Yixin SDK's YXAPIFactory (im.yixin.sdk.api.g, not served; the Yixin app is not
// rebuilt): makes the API object.
package im.yixin.sdk.api;

import android.content.Context;

public final class g {
    private g() {
    }

    /** createYXAPI */
    public static c a(Context context, String appId) {
        return new c(appId);
    }
}
