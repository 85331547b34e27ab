// Stand-in for the Tencent IM SDK's message element base class; not the real SDK.
package com.tencent.imsdk;

public class TIMElem {
}
