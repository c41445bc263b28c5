// Stand-in for the Yixin SDK's YXAPIFactory (im.yixin.sdk.api, not served; the Yixin app is not
// rebuilt): makes the API object.
package im.yixin.sdk.api;

import android.content.Context;

public final class YXAPIFactory {
    private YXAPIFactory() {
    }

    public static IYXAPI createYXAPI(Context context, String appId) {
        return new IYXAPI(appId);
    }
}
