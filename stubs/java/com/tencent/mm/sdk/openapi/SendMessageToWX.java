// Stand-in for the WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.openapi, not served): its request.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static final class Req {
        public String transaction;
        public WXMediaMessage message;
        /** 0 chat, 1 timeline */
        public int scene;
    }
}
