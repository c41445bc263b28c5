// Stand-in for the WeChat SDK's SendMessageToWX.Req (com.tencent.mm.sdk.openapi.d, not served).
package com.tencent.mm.sdk.openapi;

public final class d {
    /** transaction */
    public String a;
    /** message */
    public WXMediaMessage b;
    /** scene: 0 chat, 1 timeline */
    public int c_3;
}
