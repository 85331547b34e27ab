// Stand-in for the Getui push SDK's user tag (com.igexin.sdk.Tag); not the real SDK.
package com.igexin.sdk;

public class Tag {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
