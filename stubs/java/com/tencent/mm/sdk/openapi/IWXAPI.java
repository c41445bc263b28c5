// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi, not served): answers as an installed
// WeChat that supports the timeline, accepts every message once the app is registered, and keeps the
// last one sent.
package com.tencent.mm.sdk.openapi;

public final class IWXAPI {
    /** API level of the WeChat app answering here (the first that supports the timeline). */
    public static final int SUPPORT_API = 0x21020001;
    /** The last request sent to WeChat, for tests. */
    public static volatile SendMessageToWX.Req lastSent;
    private final String appId;
    private boolean registered;

    IWXAPI(String appId) {
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        registered = appId != null && appId.equals(this.appId);
        return registered;
    }

    public boolean sendReq(SendMessageToWX.Req request) {
        if (!registered) return false;
        lastSent = request;
        return true;
    }

    public boolean isWXAppInstalled() {
        return true;
    }

    public int getWXAppSupportAPI() {
        return SUPPORT_API;
    }
}
