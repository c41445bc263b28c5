// Stand-in for the Yixin SDK's YXMessage (im.yixin.sdk.api, not served).
package im.yixin.sdk.api;

public final class YXMessage {
    public final YXWebPageMessageData messageData;
    public String title, description;
    public byte[] thumbData;

    public YXMessage(YXWebPageMessageData messageData) {
        this.messageData = messageData;
    }
}
