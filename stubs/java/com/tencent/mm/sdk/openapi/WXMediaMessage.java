// Stand-in for the WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.openapi, not served).
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {
    public Object mediaObject;
    public String description;
}
