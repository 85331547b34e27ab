// Stand-in for the Tencent IM SDK's conversation types (com.tencent.imsdk); not the real SDK.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group, System
}
