// Stand-in for the Tencent IM SDK's conversation; not the real SDK. There is no IM server: a
// message sent while logged in is stamped with the sender and conversation and reported sent (the
// sender's own device is not sent its own message again); logged out, sending fails as the SDK does.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        msg.conversation = this;
        msg.sender = user;
        callBack.onSuccess(msg);
    }
}
