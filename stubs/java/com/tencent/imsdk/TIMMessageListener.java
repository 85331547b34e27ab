// Stand-in for the Tencent IM SDK's new-message listener; not the real SDK.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
