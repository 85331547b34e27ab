// The app's own practice settings, kept in the package of the vendored Tencent IM module
// (com.tencent.qcloud.sdk.Constant). Not an SDK stand-in.
package com.tencent.qcloud.sdk;

public class Constant {
    /** Set from the server's lock state of the open practice category: true while it is locked. */
    public static boolean isloking;
    /** Note letters in keyboard order; a letter's position indexes scMinnotes. */
    public static String scMaxnotes = "CDEFGAB";
    public static String[] scMinnotes = {"c", "d", "e", "f", "g", "a", "b"};
}
