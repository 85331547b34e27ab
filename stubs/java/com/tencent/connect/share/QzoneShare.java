// Stand-in for the QQ open SDK's Qzone share parameter keys (com.tencent.connect.share.QzoneShare);
// not the real SDK.
package com.tencent.connect.share;

public class QzoneShare extends QQShare {
    public static final String SHARE_TO_QZONE_KEY_TYPE = "req_type";
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
}
