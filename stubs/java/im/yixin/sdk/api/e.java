// Stand-in for the Yixin SDK's SendMessageToYX.Req (im.yixin.sdk.api.e, not served).
package im.yixin.sdk.api;

public final class e {
    /** transaction */
    public String a;
    /** message */
    public YXMessage b;
    /** scene: 0 chat, 1 timeline */
    public int c;
}
