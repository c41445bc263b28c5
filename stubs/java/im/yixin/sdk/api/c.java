// Stand-in for the Yixin SDK's IYXAPI (im.yixin.sdk.api.c, not served): answers as an installed Yixin that
// accepts every message once the app is registered, and keeps the last one sent.
package im.yixin.sdk.api;

public final class c {
    /** The last request sent to Yixin, for tests. */
    public static volatile e lastSent;
    private final String appId;
    private boolean registered;

    c(String appId) {
        this.appId = appId;
    }

    /** registerApp */
    public boolean a() {
        registered = appId != null;
        return registered;
    }

    /** isYXAppInstalled */
    public boolean b() {
        return true;
    }

    /** sendRequest */
    public boolean a(e request) {
        if (!registered) return false;
        lastSent = request;
        return true;
    }
}
