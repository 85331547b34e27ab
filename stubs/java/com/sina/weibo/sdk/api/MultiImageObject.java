// Stand-in for the old Weibo SDK's multi-image part of a message
// (com.sina.weibo.sdk.api.MultiImageObject). The app only creates an empty one.
package com.sina.weibo.sdk.api;

public class MultiImageObject {
}
