// Stand-in for the Yixin SDK's YXWebPageMessageData (im.yixin.sdk.api, not served): a web page message body.
package im.yixin.sdk.api;

public final class YXWebPageMessageData {
    public String webPageUrl;
}
