// Stand-in for the Tencent IM SDK's conversation; not the real SDK. There is no IM server: a
// message sent while logged in is stamped with the sender and conversation, reported sent, and
// comes back to this user's own message listeners (a loopback); logged out, sending fails.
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
        TIMManager.getInstance().deliver(msg);
    }
}
