// Stand-in for the Yixin SDK's IYXAPI (im.yixin.sdk.api, not served): answers as an installed Yixin that
// accepts every message once the app is registered, and keeps the last one sent.
package im.yixin.sdk.api;

public final class IYXAPI {
    /** The last request sent to Yixin, for tests. */
    public static volatile SendMessageToYX.Req lastSent;
    private final String appId;
    private boolean registered;

    IYXAPI(String appId) {
        this.appId = appId;
    }

    public boolean registerApp() {
        registered = appId != null;
        return registered;
    }

    public boolean isYXAppInstalled() {
        return true;
    }

    public boolean sendRequest(SendMessageToYX.Req request) {
        if (!registered) return false;
        lastSent = request;
        return true;
    }
}
