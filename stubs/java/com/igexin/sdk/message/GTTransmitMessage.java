// Stand-in for the Getui push SDK's pass-through message (com.igexin.sdk.message.GTTransmitMessage);
// not the real SDK. Its payload is the bytes the app's server pushed.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
