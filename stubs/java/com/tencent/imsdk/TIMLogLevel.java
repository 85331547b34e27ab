// Stand-in for the Tencent IM SDK's log levels (com.tencent.imsdk.TIMLogLevel); not the real SDK.
package com.tencent.imsdk;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
