// Stand-in for the Yixin SDK's SendMessageToYX (im.yixin.sdk.api, not served): its request.
package im.yixin.sdk.api;

public final class SendMessageToYX {
    private SendMessageToYX() {
    }

    public static final class Req {
        public String transaction;
        public YXMessage message;
        /** 0 chat, 1 timeline */
        public int scene;
    }
}
