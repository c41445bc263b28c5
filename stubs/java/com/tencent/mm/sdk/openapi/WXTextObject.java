// Stand-in for the WeChat SDK's WXTextObject (com.tencent.mm.sdk.openapi, not served): a text message body.
package com.tencent.mm.sdk.openapi;

public final class WXTextObject {
    public String text;

    public WXTextObject(String text) {
        this.text = text;
    }
}
